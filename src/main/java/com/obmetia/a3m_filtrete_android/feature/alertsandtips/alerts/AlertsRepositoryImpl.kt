package com.obmetia.a3m_filtrete_android.feature.alertsandtips.alerts

import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.api.AlertsAndTipsService
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.api.UpdateAlertResponse
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.network.AlertsResponse
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.shared.ALERTS_CACHE_DEFAULT_KEY
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.shared.AlertsCache
import io.reactivex.Single

class AlertsRepositoryImpl(
    private val alertsAndTipsService: AlertsAndTipsService,
    private val alertsCache: AlertsCache,
) : AlertsRepository {
    override fun getAlertsFromApi(): Single<AlertsResponse> {
        // The cache is written only after a successful fetch. A failed call leaves the previously
        // cached response in place.
        return alertsAndTipsService.getAlerts().doAfterSuccess {
            alertsCache[ALERTS_CACHE_DEFAULT_KEY] = it
        }
    }

    override fun getAlertsFromLocalCache(): AlertsResponse? {
        return alertsCache[ALERTS_CACHE_DEFAULT_KEY]
    }

    override fun updateAlertStatus(id: String): Single<UpdateAlertResponse> {
        return alertsAndTipsService.updateAlertStatus(id).doAfterSuccess { response ->
            alertsCache[ALERTS_CACHE_DEFAULT_KEY]?.let {
                alertsCache[ALERTS_CACHE_DEFAULT_KEY] = it.copy(badgeCount = response.badgeCount)
            }
        }
    }
}
