/*
 * Turns device-list and indoor air-quality responses into the models that home-screen widgets show
 * and store. Filter-style devices become AppWidgetFilter entries or FilterWidgetWorkInfo records.
 * Their widget type comes from the shared filter-type rule in getFilterType. Indoor devices are
 * mapped only when flagged RAP, except in mapToIndoorDeviceItem, which also accepts Purple Air.
 * mapToIndoorWidget builds the display model: it looks up the AQ range from AppPropertiesManager,
 * wraps the last AQI upload in a one-sample bucket to pick the matching range, and resolves
 * temperature text through the temperature factory against the given Context.
 */
package com.obmetia.a3m_filtrete_android.widget.common

import android.content.Context

import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.model.FilterDevice
import com.obmetia.a3m_filtrete_android.data.model.FilterType
import com.obmetia.a3m_filtrete_android.data.model.MeasureRange
import com.obmetia.a3m_filtrete_android.data.model.RangeInfo
import com.obmetia.a3m_filtrete_android.data.model.enums.AutoMode
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.data.model.enums.PowerMode
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceListResponse
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorAirQualityDeviceDataResponse
import com.obmetia.a3m_filtrete_android.feature.details.shared.utils.DataChartHelper
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.ParticleMeasurementBucket
import com.obmetia.a3m_filtrete_android.shared.WidgetTemperatureResourceFactory
import com.obmetia.a3m_filtrete_android.widget.filter.FilterWidgetWorkInfo
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorDeviceItem
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidget
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidgetFan
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidgetWorkInfo
import com.obmetia.a3m_filtrete_android.widget.model.AppWidgetFilter
import com.obmetia.lib.utils.extensions.toDefaultUpperCase

/**
 * The temperature factory is used only by mapToIndoorWidget; the properties manager only supplies
 * the AQ range there.
 */
class WidgetDataMapperImpl(
    private val temperatureFactory: WidgetTemperatureResourceFactory,
    private val appPropertiesManager: AppPropertiesManager,
) : WidgetDataMapper {

    /**
     * Yields null when the filter type is unrecognised or the work info cannot be built, so
     * callers can drop such devices.
     */
    override fun mapToFilter(
        widgetId: Int,
        filterDevice: DeviceListResponse.FilterDevice
    ): AppWidgetFilter? {
        val filterId = filterDevice.filterId
        val filterLabel = "${filterDevice.filterLabel}, ${filterDevice.locationLabel}"
        val filterType: AppWidgetFilter.Type? = mapToFilterType(filterDevice)

        return if (filterType != null) {
            // This return leaves the whole function, not just the if branch, so a null work info
            // discards the filter.
            val info = mapToFilterInfo(
                widgetId,
                filterDevice
            ) ?: return null // return null when some property is null

            AppWidgetFilter(
                id = filterId,
                name = filterLabel,
                type = filterType,
                filterInfo = info
            )
        } else null
    }

    /**
     * Indoor devices are always typed SMART_AIR_PURIFIER here, and the caller-supplied serial
     * number becomes the id.
     */
    override fun mapToFilter(
        widgetId: Int,
        serialNumber: String,
        indoorDevice: DeviceListResponse.IndoorDevice
    ): AppWidgetFilter {
        return AppWidgetFilter(
            id = serialNumber,
            name = "${indoorDevice.deviceLabel}, ${indoorDevice.locationLabel}",
            type = AppWidgetFilter.Type.SMART_AIR_PURIFIER,
            filterInfo = mapToFilterInfo(widgetId, serialNumber, indoorDevice)
        )
    }

    /**
     * Never null, unlike the filter overloads, because the type is fixed and not derived.
     */
    override fun mapToFilterInfo(
        widgetId: Int,
        serialNumber: String,
        device: DeviceListResponse.IndoorDevice
    ): FilterWidgetWorkInfo {
        val deviceLabel = device.deviceLabel
        val locationLabel = device.locationLabel
        val locationId = device.locationId
        val type = AppWidgetFilter.Type.SMART_AIR_PURIFIER

        return FilterWidgetWorkInfo(
            widgetId = widgetId,
            deviceId = serialNumber,
            type = type,
            label = deviceLabel,
            locationLabel = locationLabel,
            locationId = locationId
        )
    }

    /**
     * Same shape as the FilterDevice overload below; only the source of the RAP flag differs,
     * inside mapToFilterType.
     */
    override fun mapToFilterInfo(
        widgetId: Int, filter: DeviceListResponse.FilterDevice
    ): FilterWidgetWorkInfo? {
        val filterId = filter.filterId
        val filterLabel = filter.filterLabel
        val locationLabel = filter.locationLabel
        val locationId = filter.locationId

        val filterType: AppWidgetFilter.Type =
            mapToFilterType(filter) ?: return null // return null when some property is null

        return FilterWidgetWorkInfo(
            widgetId = widgetId,
            deviceId = filterId,
            type = filterType,
            label = filterLabel,
            locationLabel = locationLabel,
            locationId = locationId
        )
    }

    override fun mapToFilterInfo(
        widgetId: Int, filter: FilterDevice
    ): FilterWidgetWorkInfo? {
        val filterId = filter.filterId
        val filterLabel = filter.filterLabel
        val locationLabel = filter.locationLabel
        val locationId = filter.locationId

        val filterType: AppWidgetFilter.Type =
            mapToFilterType(filter) ?: return null // return null when some property is null

        return FilterWidgetWorkInfo(
            widgetId = widgetId,
            deviceId = filterId,
            type = filterType,
            label = filterLabel,
            locationLabel = locationLabel,
            locationId = locationId
        )
    }

    /**
     * The RAP flag comes from the optional barcode value; a missing barcode value counts as not
     * RAP.
     */
    private fun mapToFilterType(filter: FilterDevice): AppWidgetFilter.Type? {
        val apiFilterType = filter.filterType
        val isFilterRAPAPI = filter.barcodeFilterValue?.rapEnabled ?: false
        return getFilterType(apiFilterType, isFilterRAPAPI)
    }

    private fun mapToFilterType(filter: DeviceListResponse.FilterDevice): AppWidgetFilter.Type? {
        val apiFilterType = filter.filterType
        val isFilterRapAPI = filter.isRapEnabled
        return getFilterType(apiFilterType, isFilterRapAPI)
    }

    /**
     * Example: a BARCODE filter with the RAP flag set maps to AIR_PURIFIER, while the same filter
     * without it maps to FILTER. The RAP flag only matters for BARCODE. A null or unknown type
     * string gives null, which makes every caller skip the device.
     */
    private fun getFilterType(
        apiFilterType: String?,
        isFilterRapAPI: Boolean
    ) = when (apiFilterType) {
        FilterType.SENSOR.value -> AppWidgetFilter.Type.SMART_FILTER
        FilterType.BARCODE.value -> if (
            isFilterRapAPI
        ) AppWidgetFilter.Type.AIR_PURIFIER else AppWidgetFilter.Type.FILTER

        FilterType.TIMER.value -> AppWidgetFilter.Type.FILTER
        else -> null
    }

    /**
     * Filter devices are added first, then RAP indoor devices. A null list is skipped. Unmappable
     * filters, non-RAP indoor devices and RAP devices without a serial number are left out.
     */
    override fun mapToAppWidgetFilters(
        deviceListResponse: DeviceListResponse, widgetId: Int
    ): ArrayList<AppWidgetFilter> {
        return mutableListOf<AppWidgetFilter>().run {
            // map to filters
            deviceListResponse.filterDeviceList?.forEach { filterDevice ->
                mapToFilter(
                    widgetId,
                    filterDevice
                )?.let { this.add(it) }
            }
            // map to indoors
            deviceListResponse.indoorDeviceList?.forEach { device ->
                when {
                    device.isRap -> device.serialNumber?.let {
                        mapToFilter(
                            widgetId,
                            it,
                            device
                        )
                    }

                    else -> null // we are not mapping purple air here
                }?.let { this.add(it) }
            }
            // The run block ends by returning this ArrayList, which satisfies the declared
            // ArrayList return type.
            ArrayList(this)
        }
    }

    /**
     * Mirrors mapToAppWidgetFilters with the same order and skip rules, but produces work-info
     * records instead of display entries.
     */
    override fun mapToFilterWidgetWorkInfo(
        deviceListResponse: DeviceListResponse, widgetId: Int
    ): ArrayList<FilterWidgetWorkInfo> {
        return mutableListOf<FilterWidgetWorkInfo>().run {
            deviceListResponse.filterDeviceList?.forEach { filterDevice ->
                mapToFilterInfo(
                    widgetId,
                    filterDevice
                )?.let { this.add(it) }
            }
            deviceListResponse.indoorDeviceList?.forEach { device ->
                when {
                    device.isRap -> device.serialNumber?.let {
                        mapToFilterInfo(
                            widgetId,
                            it,
                            device
                        )
                    }

                    else -> null // we are not mapping purple air here
                }?.let { this.add(it) }
            }
            ArrayList(this)
        }
    }

    /**
     * The type name is compared after passing both sides through toDefaultUpperCase. A type other
     * than RAP or Purple Air throws IllegalArgumentException, so callers must handle that failure.
     */
    override fun mapToIndoorWidget(
        appContext: Context,
        widgetId: Int,
        deviceName: String,
        deviceData: IndoorAirQualityDeviceDataResponse
    ): IndoorWidget {
        // map to IndoorWidget.Type
        val type: IndoorWidget.Type = when (deviceData.indoorDeviceType.toDefaultUpperCase()) {
            IndoorDeviceType.RAP.deviceName.toDefaultUpperCase() -> IndoorWidget.Type.SMART_RAP

            IndoorDeviceType.PURPLE_AIR.deviceName.toDefaultUpperCase() -> IndoorWidget.Type.PURPLE_AIR

            else -> throw IllegalArgumentException("Unknown indoor device type ${deviceData.indoorDeviceType}")
        }

        // get the AQ measure range
        val aqRange = appPropertiesManager.loadPollutantRange(Pollutant.AQ)

        // fit the range
        val fittingRange = getFittingRange(aqRange, getBuckets(aqRange, deviceData))

        // map fan data
        val fanSpeed = deviceData.rapInfo?.fanSpeed

        // get temperature data
        val temperatureResource = temperatureFactory.createResource(deviceData.temperature.toFloat())

        // map fan state
        val state = when {
            // The order sets precedence. Power OFF wins over auto mode, auto wins over a speed,
            // and a missing rapInfo falls through to OFF. Example: power on, auto ON and speed 3
            // give AUTO.
            deviceData.rapInfo?.powerMode == PowerMode.OFF -> IndoorWidgetFan.FanState.OFF
            deviceData.rapInfo?.autoMode == AutoMode.ON -> IndoorWidgetFan.FanState.AUTO
            // The non-null assertion means a positive speed with no matching state throws
            // NullPointerException.
            fanSpeed != null && fanSpeed > 0 -> IndoorWidgetFan.stateOf(fanSpeed)!!
            else -> IndoorWidgetFan.FanState.OFF
        }

        // rangeName and rangeColor stay null when no range fits or no AQ range is stored. Humidity
        // is truncated by toInt, so 45.7 shows as "45%". The timer falls back to 0 without
        // rapInfo.
        return IndoorWidget(
            widgetId = widgetId,
            deviceId = deviceData.deviceId,
            widgetTypeName = type.name,
            deviceName = deviceName,
            airQualityValue = deviceData.lastUploadAQI.toString(),
            pmOneValue = deviceData.lastUploadPmOne.toString(),
            pmTwoPointFiveValue = deviceData.lastUploadPmTwoPointFive.toString(),
            pmTenValue = deviceData.lastUpdloadPmTen.toString(),
            humidity = "${deviceData.humidity.toInt()}%",
            temperature = temperatureResource.valueText.resolve(appContext),
            temperatureUnit = temperatureResource.unitText.resolve(appContext),
            fan = IndoorWidgetFan(fanState = state),
            rangeName = fittingRange?.name,
            rangeColor = fittingRange?.startColor,
            isOffline = !deviceData.onlineStatus,
            timer = deviceData.rapInfo?.timer ?: 0
        )
    }

    override fun mapToIndoorDeviceItem(
        widgetId: Int, indoorDevice: DeviceListResponse.IndoorDevice
    ): IndoorDeviceItem? {
        // Purple Air is checked first, so a device flagged as both becomes PURPLE_AIR.
        val type: IndoorDeviceItem.Type? = when {
            indoorDevice.isPurpleAir -> IndoorDeviceItem.Type.PURPLE_AIR
            indoorDevice.isRap -> IndoorDeviceItem.Type.SMART_RAP
            else -> null
        }

        return if (type != null) {
            // Purple Air devices are identified by sensorId and RAP devices by serialNumber. The
            // non-null assertion after this when throws if the chosen id is missing.
            val deviceId = when (type) {
                IndoorDeviceItem.Type.PURPLE_AIR -> indoorDevice.sensorId
                IndoorDeviceItem.Type.SMART_RAP -> indoorDevice.serialNumber
            }!!

            // The same id and "label, location" name feed both the list item and its stored work
            // info, so the two stay matched.
            return IndoorDeviceItem(
                serialNumber = deviceId,
                name = "${indoorDevice.deviceLabel}, ${indoorDevice.locationLabel}",
                type = type,
                workInfo = IndoorWidgetWorkInfo(
                    serialNumber = deviceId,
                    widgetId = widgetId,
                    widgetTypeName = type.name,
                    deviceName = "${indoorDevice.deviceLabel}, ${indoorDevice.locationLabel}",
                )
            )
        } else null
    }

    /**
     * The bucket holds only the last upload. With no stored range, an empty range list and an
     * empty unit are used.
     */
    private fun getBuckets(
        rangeInfo: RangeInfo?, rawData: IndoorAirQualityDeviceDataResponse
    ): ParticleMeasurementBucket {
        return DataChartHelper.createNewIndoorBucket(
            rawData.lastUploadAQI,
            rawData.lastUploadTS,
            rangeInfo?.measureRanges?.toList() ?: emptyList(),
            rangeInfo?.measureUnit.orEmpty(),
        )
    }

    // Range matching the value of the first sample in the bucket
    private fun getFittingRange(
        rangeInfo: RangeInfo?, iaqBucket: ParticleMeasurementBucket
    ): MeasureRange? = iaqBucket.samples.firstOrNull()?.let { rangeInfo?.fittingRangeFor(it.dataValue) }
}
