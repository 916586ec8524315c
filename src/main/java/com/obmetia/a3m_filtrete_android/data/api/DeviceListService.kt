/*
 * Declares listing devices with three flags that all default to true, so a bare call sends all
 * three as true.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.model.network.DeviceListResponse

import io.reactivex.Single

interface DeviceListService {

    fun getDeviceList(filterDevices: Boolean = true, indoorDevices: Boolean = true, outdoorDevices: Boolean = true): Single<DeviceListResponse>

}
