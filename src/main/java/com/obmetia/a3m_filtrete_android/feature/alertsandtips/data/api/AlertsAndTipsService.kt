/*
 * Declares the Rx contract for fetching tips and alerts and for updating one alert's status, each
 * call emitting one response or one error.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.api

import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.network.AlertsResponse
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.network.TipsResponse
import io.reactivex.Single

interface AlertsAndTipsService {

    fun getTips(): Single<TipsResponse>

    fun getAlerts(): Single<AlertsResponse>

    fun updateAlertStatus(alertId: String): Single<UpdateAlertResponse>
}
