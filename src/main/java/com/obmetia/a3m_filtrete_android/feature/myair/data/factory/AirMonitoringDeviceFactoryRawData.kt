/*
 * Holds a device response of any type along with its optional air quality ranges and dashboard
 * response; both default to null, so callers may pass the response alone.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.data.factory

import com.obmetia.a3m_filtrete_android.data.model.AirQualityRanges
import com.obmetia.a3m_filtrete_android.data.model.network.DashboardResponse

data class AirMonitoringDeviceFactoryRawData<T>(
    val deviceResponse: T,
    val ranges: AirQualityRanges? = null,
    val dashboardResponse: DashboardResponse? = null
)
