/*
 * Declares fetching indoor or outdoor data values for one device over a SpeckPeriod; both calls
 * return the same response type.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.model.enums.SpeckPeriod
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataValuesResponse

import io.reactivex.Single

interface DeviceDataValuesService {

    fun getIndoorDataValues(deviceId: String, period: SpeckPeriod): Single<DeviceDataValuesResponse>
    fun getOutdoorDataValues(deviceId: String, period: SpeckPeriod): Single<DeviceDataValuesResponse>

}
