/*
 * Indoor device kinds, each pairing a fixed device name with a string resource for display.
 */
package com.obmetia.a3m_filtrete_android.data.model.enums

import com.obmetia.a3m_filtrete_android.R

enum class IndoorDeviceType(val deviceName: String, val deviceReadableName: Int) {
    SPECK("Speck", R.string.indoor_device_speck),
    RAP("RAP", R.string.indoor_device_srap),
    PURPLE_AIR("PurpleAir", R.string.indoor_device_purpleair)
}
