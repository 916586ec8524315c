@file:JvmName("DeviceTypeKt")

package com.obmetia.a3m_filtrete_android.shared.utils

import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.lib.analytics.events.DeviceTypeName

// DeviceType strings
private const val INDOOR_DEVICE = "indoor"
private const val OUTDOOR_DEVICE = "outdoor"

/**
 * Indoor types other than RAP and PURPLE_AIR map to null.
 */
fun DeviceType.toDeviceTypeName() = when (this) {
    is DeviceType.Filter -> DeviceTypeName.FILTER
    is DeviceType.Indoor -> when (type) {
        IndoorDeviceType.RAP -> DeviceTypeName.RAP
        IndoorDeviceType.PURPLE_AIR -> DeviceTypeName.PURPLE_AIR
        else -> null
    }
    is DeviceType.Outdoor -> DeviceTypeName.OUTDOOR
}
