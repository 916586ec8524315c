/*
 * Supplies the room names already in use, either for all devices or for the location of a device
 * or location id.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.room.repository

import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType

interface RoomRepository {

    fun getRooms(): List<String>
    fun getRoomsByDeviceId(deviceId: String, deviceType: DeviceType): List<String>
    fun getRoomsByLocationId(locationId: String, deviceType: DeviceType): List<String>
}
