/*
 * Mutable holder for fetched tips and alerts; both lists are empty by default.
 */
package com.obmetia.a3m_filtrete_android.tips

import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.Tip

data class TipResponse(
    var tips: List<Tip> = mutableListOf(),
    var alerts: List<Alert> = mutableListOf()
)
