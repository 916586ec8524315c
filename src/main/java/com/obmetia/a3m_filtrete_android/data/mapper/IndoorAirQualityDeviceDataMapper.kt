/*
 * Declares the ModelMapper contract that converts a network IndoorAirQualityDeviceDataResponse
 * into an IndoorDevice model.
 */
package com.obmetia.a3m_filtrete_android.data.mapper

import com.obmetia.a3m_filtrete_android.data.model.network.IndoorAirQualityDeviceDataResponse
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice

interface IndoorAirQualityDeviceDataMapper : ModelMapper<IndoorAirQualityDeviceDataResponse, IndoorDevice>
