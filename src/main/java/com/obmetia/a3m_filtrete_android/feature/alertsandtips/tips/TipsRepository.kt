/*
 * Contract for tip sources: an asynchronous network fetch plus a synchronous cached copy, which
 * may be null.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips.tips

import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.network.TipsResponse
import io.reactivex.Single

interface TipsRepository {
    fun getTipsFromApi(): Single<TipsResponse>

    fun getTipsFromLocalCache(): TipsResponse?
}
