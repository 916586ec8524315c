/*
 * Declares the operations for outdoor air-quality devices: reading one device's data, listing
 * devices, searching places by text, and creating and deleting a device. Each result is an RxJava
 * Single, so callers get one value or one error per request.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.model.network.CreateOutdoorDeviceRequest
import com.obmetia.a3m_filtrete_android.data.model.network.CreateOutdoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.DeleteOutdoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.OutdoorAirQualityDataValuesRequest
import com.obmetia.a3m_filtrete_android.data.model.network.OutdoorDeviceListRequest
import com.obmetia.a3m_filtrete_android.data.model.network.OutdoorInfoResponse
import com.obmetia.a3m_filtrete_android.data.model.network.SearchOutdoorDeviceResponse
import io.reactivex.Single

interface OutdoorDeviceService {

    /**
     * The request type decides whether the device is looked up by its id or by coordinates.
     */
    fun getAirQualityDataValues(
        request: OutdoorAirQualityDataValuesRequest
    ): Single<OutdoorInfoResponse>

    fun getOutdoorDeviceList(request: OutdoorDeviceListRequest): Single<List<OutdoorInfoResponse>>

    fun searchLocation(searchString: String): Single<List<SearchOutdoorDeviceResponse>>

    fun createOutdoor(createOutdoorRequest: CreateOutdoorDeviceRequest): Single<CreateOutdoorDeviceResponse>

    fun removeOutdoor(outdoorDeviceId: String): Single<DeleteOutdoorDeviceResponse>
}
