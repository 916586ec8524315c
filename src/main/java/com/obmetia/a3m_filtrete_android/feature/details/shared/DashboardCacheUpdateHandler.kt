/*
 * Declares operations that read and modify a cached dashboard response, looking devices up by id,
 * serial or sensor id and updating or removing single entries.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared

import com.obmetia.a3m_filtrete_android.data.model.FilterDevice
import com.obmetia.a3m_filtrete_android.data.model.network.DashboardResponse
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorDeviceResponse

interface DashboardCacheUpdateHandler {
    /**
     * Kind of device passed to removeDevice along with its id.
     */
    enum class DeviceType {
        RAP, INDOOR, OUTDOOR, FILTER
    }

    fun updateBarcodeDeviceReplacementValues(id: String, replacementDate: String)
    fun getDefaultCache(): DashboardResponse?
    fun updateIndoorDevice(id: String, indoor: IndoorDeviceResponse)
    fun getPurpleAirDeviceResponse(sensorId: String): IndoorDeviceResponse?
    fun getRapDeviceResponse(serial: String): IndoorDeviceResponse?
    fun getIndoorDeviceResponse(id: String): IndoorDeviceResponse?
    fun activateDrs(filterId: String)
    fun getAirPurifiersQuantity(): Int
    /**
     * The caller supplies a function that maps the current filter to its replacement.
     */
    fun updateFilter(id: String, update: (FilterDevice) -> FilterDevice?)
    fun removeDevice(id: String, type: DeviceType)
}
