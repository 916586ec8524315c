/*
 * Holds a device's reported state: fan speed, light, auto and power modes, timer, remaining filter
 * life and online status.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.data.model.enums.AutoMode
import com.obmetia.a3m_filtrete_android.data.model.enums.LightMode
import com.obmetia.a3m_filtrete_android.data.model.enums.PowerMode

/**
 * Every field is nullable, so callers must handle each property being absent.
 */
data class DevicePropertiesResponse(
    val fanSpeed: Int?,
    val lightMode: LightMode?,
    val autoMode: AutoMode?,
    val powerMode: PowerMode?,
    val timer: Int?,
    val filterLifeRemaining: Int?,
    val onlineStatus: Boolean?
)
