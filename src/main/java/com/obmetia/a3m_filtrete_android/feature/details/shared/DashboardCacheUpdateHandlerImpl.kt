/*
 * Reads and rewrites the dashboard response held in DashboardResponseCache. Lookups search the
 * cached indoor device list by device id, RAP serial number or PurpleAir sensor id. Each write
 * reads the current response through getDefaultCache, builds a changed copy and stores it back
 * with set, so nothing happens when the cache is empty. activateDrs and
 * updateBarcodeDeviceReplacementValues both go through updateFilter with a transform lambda.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared

import com.obmetia.a3m_filtrete_android.data.cache.DashboardResponseCache
import com.obmetia.a3m_filtrete_android.data.model.FilterDevice
import com.obmetia.a3m_filtrete_android.data.model.network.DashboardResponse
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorDeviceResponse
import com.obmetia.a3m_filtrete_android.feature.details.shared.DashboardCacheUpdateHandler.DeviceType

class DashboardCacheUpdateHandlerImpl(
    private val dashboardResponseCache: DashboardResponseCache
) : DashboardCacheUpdateHandler {

    /**
     * Counts indoor devices flagged isRap, e.g. three devices with two RAPs gives 2; with no
     * cached response the result is 0.
     */
    override fun getAirPurifiersQuantity(): Int =
        getDefaultCache()?.indoorDeviceList?.filter { it.isRap }?.size ?: 0

    override fun getIndoorDeviceResponse(id: String): IndoorDeviceResponse? =
        getDefaultCache()?.indoorDeviceList?.firstOrNull { it.deviceId == id }

    override fun getRapDeviceResponse(serial: String): IndoorDeviceResponse? =
        getDefaultCache()?.indoorDeviceList?.firstOrNull {
            it.rapInfo?.serialNumber == serial
        }

    override fun getPurpleAirDeviceResponse(sensorId: String): IndoorDeviceResponse? =
        getDefaultCache()?.indoorDeviceList?.firstOrNull {
            it.purpleAirInfo?.sensorId == sensorId
        }

    override fun updateIndoorDevice(id: String, indoor: IndoorDeviceResponse) {
        getDefaultCache()?.let { indoorResponse ->
            val deviceToReplaceIndex =
                indoorResponse.indoorDeviceList!!.indexOfFirst { it.deviceId == id }
            // A negative index means no device has this id, so the cache is left as it was.
            if (deviceToReplaceIndex < 0) return
            val newDeviceList = indoorResponse.indoorDeviceList.toMutableList().apply {
                set(deviceToReplaceIndex, indoor)
            }
            dashboardResponseCache.set(
                indoorResponse.copy(indoorDeviceList = newDeviceList)
            )
        }
    }

    /**
     * Returns a copy of the response without the matching entry, and leaves the receiver as it
     * was.
     */
    private fun DashboardResponse.removeDeviceFromCache(
        deviceId: String,
        deviceType: DeviceType
    ) = when (deviceType) {
        // RAP and INDOOR devices both live in indoorDeviceList, so they share one branch.
        DeviceType.RAP, DeviceType.INDOOR ->
            copy(indoorDeviceList = indoorDeviceList!!.filter { it.deviceId != deviceId })
        DeviceType.OUTDOOR ->
            copy(outdoorDeviceList = outdoorDeviceList!!.filter { it.deviceId != deviceId })
        // Filters are matched on filterId, not deviceId.
        DeviceType.FILTER ->
            copy(
                filterList =
                filterList!!.filter { it.filterId != deviceId }.toMutableList()
            )
    }

    override fun activateDrs(filterId: String) {
        updateFilter(filterId) {
            it.copy(drsActive = true)
        }
    }

    override fun updateBarcodeDeviceReplacementValues(
        id: String,
        replacementDate: String
    ) {
        updateFilter(id) {
            it.copy(
                barcodeFilterValue = it.barcodeFilterValue?.copy(
                    replacementDate = replacementDate
                )
            )
        }
    }

    override fun removeDevice(id: String, type: DeviceType) {
        getDefaultCache()?.let {
            dashboardResponseCache.set(it.removeDeviceFromCache(id, type))
        }
    }

    /**
     * The update lambda receives the filter currently cached and may return null to cancel the
     * write.
     */
    override fun updateFilter(id: String, update: (FilterDevice) -> FilterDevice?) {
        getDefaultCache()?.let { cache ->
            val filterToUpdateIndex =
                cache.filterList!!.indexOfFirst { it.filterId == id }
            // An unknown filter id leaves the cache as it was.
            if (filterToUpdateIndex < 0) return
            val filterDevice = update(cache.filterList!![filterToUpdateIndex]) ?: return

            // The list is changed at the index found above, so the filter keeps its position, and
            // the response copy holding that list is what gets stored.
            val newFilterList = (cache.filterList as MutableList<FilterDevice>).apply {
                set(filterToUpdateIndex, filterDevice)
            }

            dashboardResponseCache.set(
                cache.copy(filterList = newFilterList)
            )
        }
    }

    /**
     * Returns null when nothing is cached, which every caller above checks first.
     */
    override fun getDefaultCache() =
        dashboardResponseCache.get()
}
