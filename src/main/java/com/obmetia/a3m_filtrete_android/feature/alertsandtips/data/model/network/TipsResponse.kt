/*
 * Wraps the tip list from the network so the whole response can be stored as a Cacheable.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.network

import com.obmetia.a3m_filtrete_android.data.cache.base.Cacheable
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.Tip

data class TipsResponse(
    val tips: ArrayList<Tip>
) : Cacheable
