/*
 * Holds a mutable list of OutdoorDevice items, empty by default.
 */
package com.obmetia.a3m_filtrete_android.core.repository

import com.obmetia.a3m_filtrete_android.model.OutdoorDevice

data class OutdoorDeviceRepository(
        val outdoors: MutableList<OutdoorDevice> = arrayListOf()
)
