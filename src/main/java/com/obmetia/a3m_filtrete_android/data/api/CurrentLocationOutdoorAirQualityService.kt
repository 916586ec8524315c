/*
 * Declares one call that fetches outdoor air-quality data for a pair of coordinates over a given
 * SpeckPeriod, returned as a single reactive result.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.data.model.enums.SpeckPeriod
import com.obmetia.a3m_filtrete_android.data.model.network.CurrentOutdoorDeviceResponse

import io.reactivex.Single

interface CurrentLocationOutdoorAirQualityService {

    fun getCurrentLocationOutdoorAirQuality(locationCoordinates: LocationCoordinates, period: SpeckPeriod): Single<CurrentOutdoorDeviceResponse>

}
