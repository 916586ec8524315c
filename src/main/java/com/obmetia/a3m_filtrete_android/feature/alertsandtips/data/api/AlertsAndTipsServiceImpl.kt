/*
 * Implements the service by handing each call to a Retrofit interface that initService builds with
 * version "4.0". updateAlertStatus wraps the id in a request body before sending it as a PUT. The
 * nested Api interface holds each relative endpoint path in its annotation.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.network.AlertsResponse
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.network.TipsResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

class AlertsAndTipsServiceImpl(
    private val tipsAndAlertsApi: Api = initService(Api::class.java, version = "4.0")
) : AlertsAndTipsService {

    override fun getTips() = tipsAndAlertsApi.getTips()

    override fun getAlerts() = tipsAndAlertsApi.getAlerts()

    override fun updateAlertStatus(alertId: String) = tipsAndAlertsApi.setAlerts(UpdateAlertRequest(alertId))

    interface Api {
        @GET("GetTips")
        fun getTips(): Single<TipsResponse>

        @GET("GetAlerts")
        fun getAlerts(): Single<AlertsResponse>

        @PUT("SetAlert")
        fun setAlerts(@Body alertRequest: UpdateAlertRequest): Single<UpdateAlertResponse>
    }
}
