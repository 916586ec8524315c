/*
 * Groups a replaceable list of readings with a last-update time string.
 */
package com.obmetia.a3m_filtrete_android.model

data class DataSamplesByPeriod(
    val lastUpdateTime: String,
    var values: List<DataSample>
)
