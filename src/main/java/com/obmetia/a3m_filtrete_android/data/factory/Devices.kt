/*
 * Holds the four device lists built from one dashboard response, grouped by device type so they
 * travel together as one value. rapList holds AirPurifierDevice items.
 */
package com.obmetia.a3m_filtrete_android.data.factory

import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirPurifierDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.FilterDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice

data class Devices(
    val rapList: List<AirPurifierDevice>,
    val indoorList: List<IndoorDevice>,
    val outdoorList: List<OutdoorDevice>,
    val filterList: List<FilterDevice>
)
