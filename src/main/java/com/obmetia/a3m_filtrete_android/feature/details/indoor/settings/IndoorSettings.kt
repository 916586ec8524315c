/*
 * Holds one indoor device's identity, name, network and location as a Parcelable value, so it can
 * be placed in Bundles; locationId may be null.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.settings

import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import kotlinx.android.parcel.Parcelize

@Parcelize
data class IndoorSettings(
    val id: String,
    val serial: String,
    val name: String,
    val ssid: String,
    val location: String,
    val locationId: String?,
    val deviceType: DeviceType
) : Parcelable
