package com.obmetia.a3m_filtrete_android.feature.alertsandtips.alerts

import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.api.UpdateAlertResponse
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.network.AlertsResponse
import io.reactivex.Single

interface AlertsRepository {
    fun getAlertsFromApi() : Single<AlertsResponse>
    /**
     * Returns null when nothing has been cached yet. It never goes to the network.
     */
    fun getAlertsFromLocalCache() : AlertsResponse?
    fun updateAlertStatus(id: String) : Single<UpdateAlertResponse>
}
