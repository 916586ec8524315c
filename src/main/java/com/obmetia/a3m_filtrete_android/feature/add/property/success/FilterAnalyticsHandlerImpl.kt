/*
 * Sends one filter added or filter replaced analytics event per call, built from state the caller
 * sets first; the lateinit properties throw UninitializedPropertyAccessException if read while
 * unset. Each call stamps the last added or replaced date, and also the first added date while the
 * device preference says no filter was added. It then branches on isReplacement to send the
 * matching event and increment the matching counter. Event fields come mostly from filterResponse,
 * with lot, box and manufacturing data from newFilter.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.success

import com.obmetia.a3m_filtrete_android.data.model.FilterType
import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.data.model.network.FilterResponse
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.a3m_filtrete_android.feature.add.shared.FlowEntryPoint
import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.SensorOldData
import com.obmetia.lib.analytics.properties.AnalyticsEventEntryPoint
import com.obmetia.lib.analytics.properties.FilterTypePropertyValues
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.log

import java.util.Date

/**
 * A helper to manage filters analytics. It will set necessary properties and trigger "Filter added" or "Filter replaced" event
 */
class FilterAnalyticsHandlerImpl(
    private val analyticsTrigger: AnalyticsTrigger,
    private val devicePreferences: DevicePreferences
) : FilterAnalyticsHandler {

    override lateinit var newFilter: NewFilter
    override lateinit var filterResponse: FilterResponse
    override lateinit var entryPoint: FlowEntryPoint
    /**
     * Null is allowed: the replacement event then sends a null subtitle and an empty old name, and
     * any switch to a SENSOR filter counts as coming from a non-smart one.
     */
    override var oldSensorData: SensorOldData? = null

    override fun triggerAnalyticsEvents(percentage: Int, isReplacement: Boolean, isProblematicSensor: Boolean) {
        updateFilterProperties()
        if (isReplacement) {
            triggerFilterReplacementAnalyticsEvent(percentage, isProblematicSensor)
            analyticsTrigger.incrementNumberOfFiltersReplacedProperty()
        } else {
            triggerFilterAddedAnalyticsEvent(percentage, isProblematicSensor)
            analyticsTrigger.incrementNumberOfFiltersAddedProperty()
        }
    }

    private fun updateFilterProperties() {
        analyticsTrigger.updateLastFilterAddedOrReplacedProperty(Date())
        // The preference is only read here, so the first added date is written again on every call
        // while it stays false.
        if (!devicePreferences.firstFilterAdded) {
            analyticsTrigger.updateFirstFilterAddedProperty(Date())
        }
    }

    /**
     * The filter name argument joins location name and filter name, e.g. location Hallway and name
     * Upstairs give "Hallway Upstairs"; if either is null or empty an empty string is sent.
     */
    private fun triggerFilterAddedAnalyticsEvent(percentage: Int, isProblematicSensor: Boolean) {
        // Inside with, filterId, familyName, mpr, upc, filterModel, size and the dimensions come
        // from filterResponse; a null width, length or depth is sent as an empty string.
        with(filterResponse) {
            analyticsTrigger.eventFilterAdded(
                resolveFilterType(),
                toAnalyticsEntryPoint(entryPoint),
                filterId,
                newFilter.location.name,
                resolverFilterName(newFilter.name, newFilter.location.name),
                familyName,
                mpr,
                upc,
                filterModel,
                width ?: "",
                length ?: "",
                depth ?: "",
                size,
                newFilter.lotNumber,
                newFilter.boxNumber,
                newFilter.manufacturingDate,
                Date(),
                percentage,
                isProblematicSensor
            )
        }
    }

    private fun triggerFilterReplacementAnalyticsEvent(oldPercentage: Int, isProblematicSensor: Boolean) {
        // The check is also true when oldSensorData is null, so this extra event is sent before
        // the replacement event whenever a SENSOR filter replaces anything not known to be smart.
        if (isSmart(newFilter) && oldSensorData?.isSmart != true) {
            analyticsTrigger.eventFilterReplacedWithSmartFilter()
        }

        with(filterResponse) {
            // The old percentage comes from oldSensorData when it has one, else from
            // oldPercentage; the name is built from the old sensor's subtitle then title.
            analyticsTrigger.eventFilterReplaced(
                resolveFilterType(),
                toAnalyticsEntryPoint(entryPoint),
                familyName,
                mpr,
                oldSensorData?.percentage ?: oldPercentage,
                width ?: "",
                length ?: "",
                depth ?: "",
                size,
                oldSensorData?.subtitle,
                resolverFilterName(oldSensorData?.title, oldSensorData?.subtitle),
                filterId,
                upc,
                filterModel,
                newFilter.lotNumber,
                newFilter.boxNumber,
                newFilter.manufacturingDate,
                isProblematicSensor
            )
        }
    }

    /**
     * Smart is checked first, so a SENSOR filter is reported as SMART even when
     * filterResponse.rapEnabled is true.
     */
    private fun resolveFilterType(): FilterTypePropertyValues = when {
        isSmart(newFilter) -> FilterTypePropertyValues.SMART
        filterResponse.rapEnabled -> FilterTypePropertyValues.RAP_BARCODE
        else -> FilterTypePropertyValues.HVAC_BARCODE
    }

    private fun resolverFilterName(title: String?, subtitle: String?): String {
        return if (subtitle.isNullOrEmpty() || title.isNullOrEmpty()) {
            ""
        } else "$subtitle $title"
    }

    /**
     * With no else branch, every FlowEntryPoint value needs its own case here; UNKNOWN is logged
     * before being mapped.
     */
    private fun toAnalyticsEntryPoint(entryPoint: FlowEntryPoint): AnalyticsEventEntryPoint =
        when (entryPoint) {
            FlowEntryPoint.ADD_DEVICE -> AnalyticsEventEntryPoint.ADD_DEVICE_NEW_FILTER
            FlowEntryPoint.ADD_DEVICE_REPLACEMENT -> AnalyticsEventEntryPoint.ADD_DEVICE_REPLACE_FILTER
            FlowEntryPoint.FILTER_DETAILS -> AnalyticsEventEntryPoint.FILTER_DETAILS_PAIR_REPLACEMENT
            FlowEntryPoint.UNKNOWN -> {
                entryPoint.log("Unknown entry point!")
                AnalyticsEventEntryPoint.UNKNOWN
            }
        }

    private fun isSmart(filter: NewFilter): Boolean {
        return filter.filterType == FilterType.SENSOR
    }
}
