/*
 * Models the device a screen deals with: an indoor device of some IndoorDeviceType, the single
 * outdoor device, or a filter whose FilterType may be missing. Each variant can be written into a
 * Parcel, the boolean properties test the variant and indoor type directly, and toDeviceTypeName
 * maps a variant onto an analytics name.
 */
package com.obmetia.a3m_filtrete_android.shared.utils

import android.os.Parcel
import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.data.model.FilterType
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import kotlinx.android.parcel.Parcelize
import com.obmetia.lib.analytics.events.DeviceTypeName

sealed class DeviceType(val name: String): Parcelable {
    val isIndoor: Boolean
        get() = this is Indoor

    val isOutdoor: Boolean
        get() = this is Outdoor

    val isFilter: Boolean
        get() = this is Filter

    val isPurpleair: Boolean
        get() {
            return this is Indoor && type == IndoorDeviceType.PURPLE_AIR
        }

    val isRap: Boolean
        get() {
            return this is Indoor && type == IndoorDeviceType.RAP
        }

    @Parcelize
    data class Indoor(val type: IndoorDeviceType = IndoorDeviceType.RAP) : DeviceType(INDOOR_DEVICE)

    @Parcelize
    object Outdoor : DeviceType(OUTDOOR_DEVICE)

    @Parcelize
    data class Filter(val type: FilterType? = null) : DeviceType("") {
        /**
         * False when type is null.
         */
        val isSmart: Boolean
            get() = type == FilterType.SENSOR
    }
}

// DeviceType strings
private const val INDOOR_DEVICE = "indoor"
private const val OUTDOOR_DEVICE = "outdoor"

/**
 * Indoor types other than RAP and PURPLE_AIR map to null, so callers get a nullable name.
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
