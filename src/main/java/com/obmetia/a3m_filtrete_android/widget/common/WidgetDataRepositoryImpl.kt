package com.obmetia.a3m_filtrete_android.widget.common

import android.content.Context

import com.obmetia.a3m_filtrete_android.data.api.DeviceListService
import com.obmetia.a3m_filtrete_android.data.api.FilterService
import com.obmetia.a3m_filtrete_android.data.api.IndoorAirQualityDeviceDataService
import com.obmetia.a3m_filtrete_android.data.api.IndoorDeviceService
import com.obmetia.a3m_filtrete_android.data.api.OutdoorDeviceService
import com.obmetia.a3m_filtrete_android.data.model.FilterDevice
import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.data.model.enums.AutoMode
import com.obmetia.a3m_filtrete_android.data.model.enums.PowerMode
import com.obmetia.a3m_filtrete_android.data.model.network.ErrorResponse
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorDeviceUpdateResponse
import com.obmetia.a3m_filtrete_android.data.model.network.OutdoorAirQualityDataValuesRequest
import com.obmetia.a3m_filtrete_android.data.model.network.OutdoorDeviceListRequest
import com.obmetia.a3m_filtrete_android.data.model.network.OutdoorInfoResponse
import com.obmetia.a3m_filtrete_android.data.model.network.UpdateIndoorRequest
import com.obmetia.a3m_filtrete_android.feature.myair.data.factory.AirMonitoringDeviceFactoryRawData
import com.obmetia.a3m_filtrete_android.feature.myair.data.factory.DeviceFactory
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.shared.provider.LocationProvider
import com.obmetia.a3m_filtrete_android.widget.filter.FilterWidgetWorkInfo
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorDeviceItem
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidget
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidgetFan
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidgetWorkInfo
import com.obmetia.a3m_filtrete_android.widget.model.AppWidgetFilter
import com.obmetia.a3m_filtrete_android.widget.outdoor.OutdoorWidgetWorkInfo
import com.obmetia.a3m_filtrete_android.widget.outdoor.search.OutdoorWidgetSearchItem

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Optional

import retrofit2.HttpException

private const val INVALID_INPUT_CODE = 1

class WidgetDataRepositoryImpl(
    private val outdoorDeviceService: OutdoorDeviceService,
    internal val indoorAirQualityDeviceService: IndoorAirQualityDeviceDataService,
    private val indoorDeviceService: IndoorDeviceService,
    private val deviceListService: DeviceListService,
    private val filterService: FilterService,
    private val deviceFactory: DeviceFactory<AirMonitoringDeviceFactoryRawData<OutdoorInfoResponse>, OutdoorDevice>,
    internal val widgetDataMapper: WidgetDataMapper,
    private val locationProvider: LocationProvider,
    private val widgetPreferences: WidgetPreferences
) : WidgetDataRepository {

    // Outdoor widget data
    override fun loadOutdoorDevice(coordinates: LocationCoordinates): Single<OutdoorDevice> =
        outdoorDeviceService.getAirQualityDataValues(
            OutdoorAirQualityDataValuesRequest.ByCoordinates(
                coordinates.latitude,
                coordinates.longitude
            )
        ).map { deviceResponseData ->
            deviceFactory.create(
                AirMonitoringDeviceFactoryRawData(deviceResponseData)
            )
        }

    override fun loadOutdoorDeviceList(coordinates: LocationCoordinates?): Single<List<OutdoorDevice>> =
        outdoorDeviceService.getOutdoorDeviceList(OutdoorDeviceListRequest(coordinates))
            .toObservable()
            .flatMapIterable { devicesData ->
                devicesData
            }
            .map { deviceResponseData ->
                deviceFactory.create(
                    AirMonitoringDeviceFactoryRawData(deviceResponseData)
                )
            }
            .toList()

    override fun loadCurrentLocationDevice(): Single<OutdoorDevice> =
        locationProvider.locationSingle
            .onErrorReturn {
                locationProvider.lastKnownLocation
            }
            .observeOn(Schedulers.io())
            .flatMap { loadOutdoorDevice(it) }

    override fun searchOutdoorDevice(searchQuery: String): Single<List<OutdoorWidgetSearchItem>> =
        outdoorDeviceService.searchLocation(searchQuery)
            .toObservable()
            .flatMapIterable { devices ->
                devices
            }
            .map { device ->
                OutdoorWidgetSearchItem(
                    "${device.city}, ${device.state}",
                    LocationCoordinates(device.latitude, device.longitude)
                )
            }
            .toList()

    // Filter widget data
    override fun getFilterWidgetData(
        filterWidgetWorkInfo: FilterWidgetWorkInfo
    ): Single<FilterWidgetData> {
        return simpleGetFilterWidgetData(filterWidgetWorkInfo)
            .flatMap { filterWidgetData ->
                if (filterWidgetData is FilterWidgetData.DeviceMissing) {
                    retryGetFilterWidgetData(filterWidgetWorkInfo, filterWidgetData)
                } else {
                    Single.just(filterWidgetData)
                }
            }
    }

    private fun retryGetFilterWidgetData(
        filterWidgetWorkInfo: FilterWidgetWorkInfo,
        filterWidgetData: FilterWidgetData
    ) =
        tryGetFilterWidgetWorkInfo(filterWidgetWorkInfo)
            .flatMap { optionalFilterWidgetWorkInfo ->
                if (optionalFilterWidgetWorkInfo.isPresent) {
                    simpleGetFilterWidgetData(optionalFilterWidgetWorkInfo.get())
                } else {
                    Single.just(filterWidgetData)
                }
            }

    private fun simpleGetFilterWidgetData(filterWidgetWorkInfo: FilterWidgetWorkInfo) =
        when (filterWidgetWorkInfo.type) {
            AppWidgetFilter.Type.SMART_FILTER,
            AppWidgetFilter.Type.AIR_PURIFIER,
            AppWidgetFilter.Type.FILTER -> {
                handleFilter(filterWidgetWorkInfo)
            }
            AppWidgetFilter.Type.SMART_AIR_PURIFIER -> {
                handleSmartAirPurifier(filterWidgetWorkInfo)
            }
        }

    private fun handleSmartAirPurifier(filterWidgetWorkInfo: FilterWidgetWorkInfo) =
        indoorAirQualityDeviceService.getIndoorAirQualityDeviceDataBySerialNumber(filterWidgetWorkInfo.deviceId)
            .map { Optional.of(it) }
            // An HTTP 400 error with reason 1 yields an empty result; other errors are rethrown
            .onErrorReturn { throwable ->
                if (throwable !is HttpException) {
                    throw throwable
                }
                val errorResponse = ErrorResponse.create(throwable)
                if (!errorResponse.checkErrorReason(400, INVALID_INPUT_CODE)) {
                    throw throwable
                }
                return@onErrorReturn Optional.empty()
            }
            .map { airQualityDeviceDataOptional ->
                var airQualityDeviceData = airQualityDeviceDataOptional.takeIf { it.isPresent }?.get()

                return@map if (airQualityDeviceData != null) {
                    FilterWidgetData.IndoorDeviceData(
                        filterWidgetWorkInfo.copy(
                            label = airQualityDeviceData.deviceLabel
                        ),
                        airQualityDeviceData
                    )
                } else {
                    FilterWidgetData.DeviceMissing(filterWidgetWorkInfo)
                }
            }

    private fun tryGetFilterWidgetWorkInfo(filterWidgetWorkInfo: FilterWidgetWorkInfo) =
        deviceListService.getDeviceList(outdoorDevices = false)
            .map { deviceListResponse ->
                widgetDataMapper.mapToFilterWidgetWorkInfo(
                    deviceListResponse,
                    filterWidgetWorkInfo.widgetId
                )
            }.map { filters ->
                Optional.ofNullable(
                    filters.firstOrNull {
                        it.label == filterWidgetWorkInfo.label &&
                            it.locationId == filterWidgetWorkInfo.locationId
                    }
                )
            }

    private fun handleFilter(localWorkInfo: FilterWidgetWorkInfo) =
        filterService.getFilterInfo().map { filterInfo ->
            var device: FilterDevice? =
                filterInfo.filterList?.firstOrNull { it.filterId == localWorkInfo.deviceId }

            if (device == null) {
                device = filterInfo.filterList?.firstOrNull {
                    it.filterLabel == localWorkInfo.label &&
                        it.locationId == localWorkInfo.locationId
                }
            }

            val workInfo = device?.let {
                localWorkInfo.copy(
                    deviceId = it.filterId,
                    label = it.filterLabel,
                    locationLabel = it.locationLabel,
                    locationId = it.locationId
                )
            }

            return@map if (workInfo != null) {
                FilterWidgetData.FilterDeviceData(workInfo, device!!)
            } else {
                FilterWidgetData.DeviceMissing(localWorkInfo)
            }
        }

    override fun getFilterList(widgetId: Int): Single<List<AppWidgetFilter>> {
        return deviceListService.getDeviceList(outdoorDevices = false)
            .map { deviceListResponse ->
                widgetDataMapper.mapToAppWidgetFilters(deviceListResponse, widgetId)
            }
    }

    // Outdoor Work info
    override fun addOutdoorWidgetWorkInfo(workInfo: OutdoorWidgetWorkInfo) {
        widgetPreferences.addOutdoorWidgetWorkInfo(workInfo)
    }

    override fun deleteOutdoorWidgetWorkInfo(widgetId: Int) {
        widgetPreferences.deleteOutdoorWidgetWorkInfo(widgetId)
    }

    override fun loadOutdoorWidgetWorkInfo(widgetId: Int): OutdoorWidgetWorkInfo? =
        widgetPreferences.loadOutdoorWidgetWorkInfo(widgetId)

    // Filter Work Info
    override fun addFilterWidgetWorkInfo(info: FilterWidgetWorkInfo) {
        widgetPreferences.addFilterWidgetWorkInfo(info)
    }

    override fun deleteFilterWidgetWorkInfo(widgetId: Int) {
        widgetPreferences.deleteFilterWidgetWorkInfo(widgetId)
    }

    override fun loadFilterWidgetWorkInfo(widgetId: Int): FilterWidgetWorkInfo? {
        return widgetPreferences.loadFilterWidgetWorkInfo(widgetId)
    }

    override fun loadFilterWidgetWorkInfoList(): List<FilterWidgetWorkInfo> {
        return widgetPreferences.loadFilterWidgetWorkInfoList()
    }

    override fun loadOutdoorWidgetWorkInfoList(): List<OutdoorWidgetWorkInfo> {
        return widgetPreferences.loadOutdoorWidgetWorkInfoList()
    }

    override fun loadIndoorWidgetData(
        appContext: Context,
        widgetId: Int,
        serialNumber: String
    ): Single<IndoorWidget> {
        return loadIndoorDevices(widgetId)
            .toObservable()
            .flatMapIterable { devices -> devices }
            .filter { device ->
                serialNumber == device.serialNumber
            }
            .firstOrError()
            .flatMap { device ->
                indoorAirQualityDeviceService.getIndoorAirQualityDeviceDataBySerialNumber(serialNumber)
                    .map { indoorDevice ->
                        widgetDataMapper.mapToIndoorWidget(appContext, widgetId, device.name, indoorDevice)
                    }
            }
    }

    override fun loadIndoorDevices(widgetId: Int): Single<List<IndoorDeviceItem>> {
        return deviceListService.getDeviceList(
            outdoorDevices = false,
            indoorDevices = true,
            filterDevices = false
        ).map { deviceListResponse ->
            mutableListOf<IndoorDeviceItem>().also { deviceList ->
                deviceListResponse.indoorDeviceList?.forEach { device ->
                    widgetDataMapper.mapToIndoorDeviceItem(widgetId, device)?.let {
                        deviceList += it
                    }
                }
            }
        }
    }

    override fun updateFanSpeed(
        serialNumber: String,
        fanState: IndoorWidgetFan.FanState
    ): Single<IndoorDeviceUpdateResponse> = when (fanState) {
        IndoorWidgetFan.FanState.AUTO -> {
            indoorDeviceService.updateIndoorDevice(
                UpdateIndoorRequest(
                    serialNumber = serialNumber,
                    powerMode = PowerMode.ON,
                    autoMode = AutoMode.ON
                )
            )
        }
        IndoorWidgetFan.FanState.OFF -> {
            indoorDeviceService.updateIndoorDevice(
                UpdateIndoorRequest(
                    serialNumber = serialNumber,
                    powerMode = PowerMode.OFF
                )
            )
        }
        else -> {
            indoorDeviceService.updateIndoorDevice(
                UpdateIndoorRequest(
                    serialNumber = serialNumber,
                    fanSpeed = fanState.speed,
                    autoMode = AutoMode.OFF,
                    powerMode = PowerMode.ON
                )
            )
        }
    }

    override fun addIndoorWidgetWorkInfo(workInfo: IndoorWidgetWorkInfo) {
        widgetPreferences.addIndoorWidgetWorkInfo(workInfo)
    }

    override fun deleteIndoorWidgetWorkInfo(widgetId: Int) {
        widgetPreferences.deleteIndoorWidgetWorkInfo(widgetId)
    }

    override fun loadIndoorWidgetWorkInfo(widgetId: Int): IndoorWidgetWorkInfo? {
        return widgetPreferences.loadIndoorWidgetWorkInfo(widgetId)
    }

    override fun loadIndoorWidgetWorkInfoList(): List<IndoorWidgetWorkInfo> {
        return widgetPreferences.loadIndoorWidgetWorkInfoList()
    }
}
