/*
 * Declares loading of one indoor device's data by id, returned either as an air purifier or as a
 * PurpleAir sensor.
 */
package com.obmetia.a3m_filtrete_android.data.repository

import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirPurifierDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.PurpleairDevice
import io.reactivex.Single

interface IndoorAirQualityDeviceDataRepository {
    fun loadSRAP(deviceId: String): Single<AirPurifierDevice>
    fun loadPurpleAir(deviceId: String): Single<PurpleairDevice>
}
