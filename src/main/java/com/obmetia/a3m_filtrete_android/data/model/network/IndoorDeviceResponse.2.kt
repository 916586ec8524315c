package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType

/**
 * Convenience function to split a collection into individual IndoorDeviceResponse groups.
 */
fun List<IndoorDeviceResponse>.filterRap() = filter { it.isRap }
/**
 * RAP is excluded first, so a device flagged both RAP and Speck or PurpleAir never counts as
 * indoor.
 */
fun List<IndoorDeviceResponse>.filterIndoor() = filterNot { it.isRap }.filter { it.isSpeck || it.isPurpleAir }
fun List<IndoorDeviceResponse>.filterSpeck() = filterNot { it.isRap }.filter { it.isSpeck }

/**
 * Returns one of our supported IndoorDeviceTypes. If it is not a known value, then it defaults to RAP.
 */
fun String.toDeviceType(): DeviceType = when {
    // Exact, case-sensitive match; any other name, including an empty string, falls through to
    // RAP.
    this == IndoorDeviceType.SPECK.deviceName -> DeviceType.Indoor(IndoorDeviceType.SPECK)
    this == IndoorDeviceType.PURPLE_AIR.deviceName -> DeviceType.Indoor(IndoorDeviceType.PURPLE_AIR)
    else -> DeviceType.Indoor(IndoorDeviceType.RAP)
}

/**
 * Constants.
 */
private const val FFS_LABEL = "FFS"
