/*
 * Declares the device-loading contract: a remote load that returns a DashboardResponse, a step
 * that turns that response into DevicesWithDataGap, and a local load of Devices. It also declares
 * synchronous reads of each kind of cached device and a flag for whether any are cached. The two
 * module-internal constants hold an hour count and a second count.
 */
package com.obmetia.a3m_filtrete_android.data.manager

import com.obmetia.a3m_filtrete_android.data.factory.Devices
import com.obmetia.a3m_filtrete_android.data.model.network.DashboardResponse
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirPurifierDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.FilterDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import io.reactivex.Single

internal const val REFRESH_TIME_IN_HOURS = 1L
internal const val TIMEOUT_IN_SECONDS = 120L

interface DevicesManager {
    fun captureLocationAndLoadDevicesRemotely(): Single<DashboardResponse>

    fun createDevicesWithDataGap(dashboardResponse: DashboardResponse): Single<DevicesWithDataGap>

    fun loadDevicesLocally(): Single<Devices>

    fun loadCachedFilters(): List<FilterDevice>

    fun loadCachedRaps(): List<AirPurifierDevice>

    fun loadCachedOutdoorDevices(): List<OutdoorDevice>

    fun loadCachedIndoors(): List<IndoorDevice>

    val hasCachedDevices: Boolean
}
