/*
 * Fetches an indoor device's data from the service, converts it through the mapper, then casts it
 * to the device type the caller asked for.
 */
package com.obmetia.a3m_filtrete_android.data.repository

import com.obmetia.a3m_filtrete_android.data.api.IndoorAirQualityDeviceDataService
import com.obmetia.a3m_filtrete_android.data.mapper.IndoorAirQualityDeviceDataMapper
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirPurifierDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.PurpleairDevice
import io.reactivex.Single

class IndoorAirQualityDeviceDataRepositoryImpl(
    private val service: IndoorAirQualityDeviceDataService,
    private val mapper: IndoorAirQualityDeviceDataMapper
) : IndoorAirQualityDeviceDataRepository {

    /**
     * If the mapper returns anything other than an AirPurifierDevice, the cast throws inside map,
     * so the Single fails with ClassCastException.
     */
    override fun loadSRAP(deviceId: String): Single<AirPurifierDevice> = service
        .getIndoorAirQualityDeviceData(deviceId)
        .map { mapper.map(it) }
        .map { it as AirPurifierDevice }

    /**
     * Same request and mapping as loadSRAP; only the expected result type differs.
     */
    override fun loadPurpleAir(deviceId: String): Single<PurpleairDevice> = service
        .getIndoorAirQualityDeviceData(deviceId)
        .map { mapper.map(it) }
        .map { it as PurpleairDevice }
}
