/*
 * Holds the current tips, an empty list until one is assigned.
 */
package com.obmetia.a3m_filtrete_android.core.repository

import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.Tip

class TipRepository(
    var tips: List<Tip> = emptyList()
)
