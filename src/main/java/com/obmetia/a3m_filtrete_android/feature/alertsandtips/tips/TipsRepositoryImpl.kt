/*
 * Fetches tips from the remote service and keeps the latest successful response in a cache under
 * one default key. The synchronous cache read returns whatever is stored under that same key.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips.tips

import com.obmetia.a3m_filtrete_android.data.cache.TIPS_CACHE_DEFAULT_KEY
import com.obmetia.a3m_filtrete_android.data.cache.TipsCache
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.api.AlertsAndTipsService
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.network.TipsResponse
import io.reactivex.Single

class TipsRepositoryImpl(
    private val alertsAndTipsService: AlertsAndTipsService,
    private val tipsCache: TipsCache
) : TipsRepository {

    override fun getTipsFromApi(): Single<TipsResponse> =
        alertsAndTipsService.getTips()
            .doAfterSuccess {
                // The cache is written only after a successful response, so a failed request
                // leaves the previous cached copy in place.
                tipsCache.set(TIPS_CACHE_DEFAULT_KEY, it)
            }

    override fun getTipsFromLocalCache(): TipsResponse? = tipsCache.get(TIPS_CACHE_DEFAULT_KEY)
}
