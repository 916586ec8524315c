/*
 * Carries built devices, whether to show the data-gap prompt, and gap days.
 */
package com.obmetia.a3m_filtrete_android.data.manager

import com.obmetia.a3m_filtrete_android.data.factory.Devices

data class DevicesWithDataGap(
    val devices: Devices,
    val hasDataGap: Boolean,
    val dataGapInDays: Long
)
