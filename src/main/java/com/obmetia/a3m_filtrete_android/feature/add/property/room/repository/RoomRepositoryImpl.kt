/*
 * Builds room names from the cached dashboard response and returns empty lists when nothing is
 * cached. getDevicesRooms turns indoor devices and filters into DeviceRoom entries, chosen by
 * device type. The public methods then filter those entries by location or device id and map them
 * to names.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.room.repository

import com.obmetia.a3m_filtrete_android.data.cache.DashboardResponseCache
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType

class RoomRepositoryImpl(
    private val dashboardResponseCache: DashboardResponseCache
) : RoomRepository {

    /**
     * A null type reaches the else branch, which merges all labelled indoor devices with all
     * filters.
     */
    override fun getRooms(): List<String> = getDevicesRooms(deviceType = null)
        .map { it.roomName }

    /**
     * Finds the device's location and then lists every room there, including the device's own
     * label; an unknown id gives an empty list.
     */
    override fun getRoomsByDeviceId(deviceId: String, deviceType: DeviceType): List<String> =
        getDevicesRooms(deviceType)
            .firstOrNull {
                it.deviceId == deviceId
            }
            ?.let { getRoomsByLocationId(it.locationId, deviceType) }
            ?: emptyList()

    override fun getRoomsByLocationId(locationId: String, deviceType: DeviceType): List<String> =
        getDevicesRooms(deviceType)
            .filter {
                it.locationId == locationId
            }
            .map {
                it.roomName
            }

    private fun getDevicesRooms(deviceType: DeviceType?): List<DeviceRoom> {
        val response = dashboardResponseCache.get() ?: return emptyList()

        return when (deviceType) {
            is DeviceType.Indoor -> response.indoorDeviceList
                .filter { deviceType.type.deviceName == it.deviceType &&
                    it.deviceLabel.isNotBlank() &&
                    it.locationId != null }
                .map {
                    DeviceRoom(it.deviceLabel, it.deviceId, it.locationId!!)
                }
            is DeviceType.Filter -> response.filterList.map {
                DeviceRoom(it.filterLabel, it.filterId, it.locationId)
            }
            else -> response.indoorDeviceList
                .filter { it.deviceLabel.isNotBlank() }
                .map { DeviceRoom(it.deviceLabel) } +
                response.filterList.map { DeviceRoom(it.filterLabel) }
        }
    }

    /**
     * The default empty ids fill the entries built in the else branch.
     */
    private data class DeviceRoom(
        val roomName: String,
        val deviceId: String = "",
        val locationId: String = ""
    )
}
