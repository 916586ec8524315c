/*
 * Body of the enroll and unenroll PUT calls, carrying only the pro id.
 */
package com.obmetia.a3m_filtrete_android.feature.hvacpro.data.model

data class HVACProRequest(
    val serviceProID: Int
)
