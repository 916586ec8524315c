/*
 * Filter dimensions and replacement date, all kept as raw strings.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

data class TimerFilterInfo(
    val width: String,
    val length: String,
    val depth: String,
    val replacementDate: String
)
