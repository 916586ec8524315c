/*
 * Turns home-screen widget events into analytics calls and reports how many widgets of each size
 * and type are installed. The three public trigger methods map their widget's size and type enums
 * to fixed label strings, then all funnel into one private dispatcher that picks the
 * AnalyticsTrigger call from the event type. The three count methods seed every people property at
 * zero, walk the widget records loaded from WidgetDataRepository, bump the bucket matching each
 * record's size and type name, and send the whole map in one update. forceUpdate only passes a
 * flush through to the trigger.
 */
package com.obmetia.a3m_filtrete_android.widget.common

import android.content.Context
import android.util.Log
import android.widget.RemoteViews
import androidx.work.ListenableWorker
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidget.Type
import com.obmetia.a3m_filtrete_android.widget.indoor.getIndoorWidgetSize
import com.obmetia.a3m_filtrete_android.widget.indoor.provider.BaseIndoorWidgetProvider.IndoorWidgetSize
import com.obmetia.a3m_filtrete_android.widget.model.AppWidgetFilter
import com.obmetia.a3m_filtrete_android.widget.model.AppWidgetFilter.Type.AIR_PURIFIER
import com.obmetia.a3m_filtrete_android.widget.model.AppWidgetFilter.Type.FILTER
import com.obmetia.a3m_filtrete_android.widget.model.AppWidgetFilter.Type.SMART_AIR_PURIFIER
import com.obmetia.a3m_filtrete_android.widget.model.AppWidgetFilter.Type.SMART_FILTER
import com.obmetia.a3m_filtrete_android.widget.outdoor.OutdoorWidgetRefreshWorker.OutdoorWidgetType
import com.obmetia.a3m_filtrete_android.widget.outdoor.OutdoorWidgetRefreshWorker.OutdoorWidgetType.ADDED_LOCATION
import com.obmetia.a3m_filtrete_android.widget.outdoor.OutdoorWidgetRefreshWorker.OutdoorWidgetType.CURRENT_LOCATION
import com.obmetia.a3m_filtrete_android.widget.outdoor.OutdoorWidgetRefreshWorker.OutdoorWidgetType.SEARCHED_LOCATION
import com.obmetia.a3m_filtrete_android.widget.outdoor.getOutdoorWidgetSize
import com.obmetia.a3m_filtrete_android.widget.outdoor.provider.BaseOutdoorWidgetProvider.OutdoorWidgetSize
import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.properties.AnalyticsPeopleProperties
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

/**
 * WidgetAnalytics is responsible for unifying all aspects of widget analytics.
 */
class WidgetAnalytics(
    private val analyticsTrigger: AnalyticsTrigger,
    private val widgetDataRepository: WidgetDataRepository
) {

    companion object {
        /**
         * Log tag shared by every log line in this class, taken from the class's simple name.
         */
        private val TAG = WidgetAnalytics::class.java.simpleName
    }

    /**
     * Sends no button type or result. WIDGET_BUTTON_ACTIVATION therefore has to come through
     * triggerIndoorWidgetEvent, because the dispatcher's `!!` needs both values. A null widgetType
     * is still reported, with an empty configuration string.
     */
    fun triggerOutdoorWidgetEvent(
        eventType: AnalyticsEventTypes,
        widgetType: OutdoorWidgetType?,
        size: OutdoorWidgetSize
    ) {
        triggerWidgetEvent(
            eventType,
            getOutdoorWidgetFamily(size),
            WidgetKind.OUTDOOR,
            getOutdoorWidgetConfiguration(widgetType)
        )
    }

    /**
     * buttonResult is the text of a worker result. It is converted to "Success", "Fail" or ""
     * before dispatch. Left null, it stays null, which suits every event except
     * WIDGET_BUTTON_ACTIVATION.
     */
    fun triggerIndoorWidgetEvent(
        eventType: AnalyticsEventTypes,
        widgetType: Type?,
        size: IndoorWidgetSize,
        buttonResult: String? = null
    ) {
        // buttonType is passed as "Fan speed" on every indoor event, but the dispatcher reads it
        // only for WIDGET_BUTTON_ACTIVATION. Lifecycle events ignore it.
        triggerWidgetEvent(
            eventType,
            getIndoorWidgetFamily(size),
            WidgetKind.INDOOR,
            getIndoorWidgetConfiguration(widgetType),
            // The type of indoor widget only has fan speed button
            buttonType = "Fan speed",
            buttonResult = buttonResult?.let { getButtonResult(it) },
        )
    }

    /**
     * Filter widgets take no size argument, so every filter event is reported with the "Small"
     * family. This matches the small-only keys counted in sendNumberOfFilterWidgets.
     */
    fun triggerFilterWidgetEvent(eventType: AnalyticsEventTypes, widgetType: AppWidgetFilter.Type?) {
        triggerWidgetEvent(
            eventType,
            "Small",
            WidgetKind.FILTER,
            getFilterWidgetConfiguration(widgetType = widgetType),
        )
    }

    /**
     * Single funnel for all widget events. It logs the resolved labels first, so the log shows
     * what was attempted even when the event type is then rejected.
     */
    private fun triggerWidgetEvent(
        eventType: AnalyticsEventTypes,
        widgetFamily: String,
        widgetKind: WidgetKind,
        configurationType: String,
        buttonType: String? = null,
        buttonResult: String? = null
    ) {
        Log.d(
            TAG,
            "triggerWidgetEvent: event: $eventType family: $widgetFamily kind: $widgetKind configuration: $configurationType "
        )
        // The three lifecycle events share one argument shape: kind name, family, configuration.
        // Any event type other than the four handled here sends nothing and only logs an error.
        when (eventType) {
            AnalyticsEventTypes.WIDGET_ADDED -> analyticsTrigger.eventWidgetAdded(
                widgetKind.analyticsName,
                widgetFamily,
                configurationType
            )
            AnalyticsEventTypes.WIDGET_ACTIVATION -> analyticsTrigger.eventWidgetActivation(
                widgetKind.analyticsName,
                widgetFamily,
                configurationType
            )
            AnalyticsEventTypes.WIDGET_UNINSTALL -> analyticsTrigger.eventWidgetUninstall(
                widgetKind.analyticsName,
                widgetFamily,
                configurationType
            )
            // Precondition: both buttonType and buttonResult must be non-null here. The `!!`
            // throws a NullPointerException otherwise, before anything is sent or logged.
            AnalyticsEventTypes.WIDGET_BUTTON_ACTIVATION -> {
                analyticsTrigger.eventWidgetButtonActivation(
                    widgetKind.analyticsName, buttonType!!,
                    widgetFamily, configurationType, buttonResult!!
                )
                Log.d(TAG, "buttonType: $buttonType button result:$buttonResult")
            }
            else -> {
                Log.e(TAG, "triggerWidgetEvent: Not a supported AnalyticsEventTypes!")
            }
        }
    }

    /**
     * The `when` is exhaustive over the enum and is used as the return value. Adding a new
     * OutdoorWidgetSize constant stops this compiling until it is given a family label.
     */
    private fun getOutdoorWidgetFamily(widgetSize: OutdoorWidgetSize): String {
        return when (widgetSize) {
            OutdoorWidgetSize.SMALL -> "Small"
            OutdoorWidgetSize.MEDIUM -> "Medium"
        }
    }

    /**
     * Same mapping as the outdoor one. For example, IndoorWidgetSize.MEDIUM returns "Medium", and
     * a new constant must be mapped before the code compiles.
     */
    private fun getIndoorWidgetFamily(widgetSize: IndoorWidgetSize): String {
        return when (widgetSize) {
            IndoorWidgetSize.SMALL -> "Small"
            IndoorWidgetSize.MEDIUM -> "Medium"
        }
    }

    /**
     * The early return handles null, which lets the `when` below match the non-null type
     * exhaustively. For example, Type.SMART_RAP is reported as "Smart air purifier", and null as
     * "".
     */
    private fun getIndoorWidgetConfiguration(indoorWidgetType: Type?): String {
        if (indoorWidgetType == null)
            return ""
        return when (indoorWidgetType) {
            Type.PURPLE_AIR -> "PurpleAir monitor"
            Type.SMART_RAP -> "Smart air purifier"
        }
    }

    /**
     * Null yields an empty configuration. Each of the four filter types has its own label, for
     * example SMART_AIR_PURIFIER gives "Smart air purifier filter".
     */
    private fun getFilterWidgetConfiguration(widgetType: AppWidgetFilter.Type?): String {
        if (widgetType == null)
            return ""
        return when (widgetType) {
            SMART_FILTER -> "Smart air filter"
            FILTER -> "Air filter"
            SMART_AIR_PURIFIER -> "Smart air purifier filter"
            AIR_PURIFIER -> "Air purifier filter"
        }
    }

    /**
     * Null yields "". ADDED_LOCATION is labelled "App added location", matching the
     * APP_ADDED_LOCATION people-property keys counted below.
     */
    private fun getOutdoorWidgetConfiguration(outdoorWidgetType: OutdoorWidgetType?): String {
        if (outdoorWidgetType == null)
            return ""
        return when (outdoorWidgetType) {
            CURRENT_LOCATION -> "Current location"
            SEARCHED_LOCATION -> "Searched location"
            ADDED_LOCATION -> "App added location"
        }
    }

    /**
     * Matches by comparing the incoming text to the toString of freshly built success and failure
     * results. Text equal to the success one gives "Success", equal to the failure one gives
     * "Fail". Anything else, such as a retry result's text, gives an empty string.
     */
    private fun getButtonResult(result: String): String {
        return if (result == ListenableWorker.Result.success().toString()) {
            "Success"
        } else if (result == ListenableWorker.Result.failure().toString()) {
            "Fail"
        } else {
            ""
        }
    }

    /**
     * Seeds all six outdoor size/location keys with 0. Combinations that have no widgets are then
     * still sent, as zero, instead of being left out of the map.
     */
    fun sendNumberOfOutdoorWidgets(context: Context) {
        val numberOfWidgetPropertiesMap = mutableMapOf(
            AnalyticsPeopleProperties.NUMBER_OF_WIDGET_OUTDOOR_SMALL_CURRENT_LOCATION.propertyName to 0,
            AnalyticsPeopleProperties.NUMBER_OF_WIDGET_OUTDOOR_SMALL_SEARCHED_LOCATION.propertyName to 0,
            AnalyticsPeopleProperties.NUMBER_OF_WIDGET_OUTDOOR_SMALL_APP_ADDED_LOCATION.propertyName to 0,
            AnalyticsPeopleProperties.NUMBER_OF_WIDGET_OUTDOOR_MEDIUM_CURRENT_LOCATION.propertyName to 0,
            AnalyticsPeopleProperties.NUMBER_OF_WIDGET_OUTDOOR_MEDIUM_SEARCHED_LOCATION.propertyName to 0,
            AnalyticsPeopleProperties.NUMBER_OF_WIDGET_OUTDOOR_MEDIUM_APP_ADDED_LOCATION.propertyName to 0
        )
        // Built once before the loop and used only as the receiver of getOutdoorWidgetSize for
        // each widget id.
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_outdoor)

        for (widgetInfo in widgetDataRepository.loadOutdoorWidgetWorkInfoList()) {
            val widgetSize = remoteViews.getOutdoorWidgetSize(context, widgetInfo.widgetId)
            val widgetType = widgetInfo.widgetTypeName

            // Matches the stored type name string against each enum constant's name. A record
            // whose name or size fits none of the six branches is skipped without being counted.
            // Because every key is seeded, the lookup is never null and the `?: 1` fallback is not
            // reached. For example, two small current-location widgets and one medium searched one
            // produce 2 and 1 in those keys, and 0 everywhere else.
            if (widgetSize == OutdoorWidgetSize.SMALL && widgetType == CURRENT_LOCATION.name) {
                val numOfCurrentLocationWidgets =
                    numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_OUTDOOR_SMALL_CURRENT_LOCATION.propertyName]
                numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_OUTDOOR_SMALL_CURRENT_LOCATION.propertyName] =
                    numOfCurrentLocationWidgets?.plus(1) ?: 1
            } else if (widgetSize == OutdoorWidgetSize.SMALL && widgetType == SEARCHED_LOCATION.name) {
                val numOfSearchedLocationWidgets =
                    numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_OUTDOOR_SMALL_SEARCHED_LOCATION.propertyName]
                numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_OUTDOOR_SMALL_SEARCHED_LOCATION.propertyName] =
                    numOfSearchedLocationWidgets?.plus(1) ?: 1
            } else if (widgetSize == OutdoorWidgetSize.SMALL && widgetType == ADDED_LOCATION.name) {
                val numOfAppAddedLocationWidgets =
                    numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_OUTDOOR_SMALL_APP_ADDED_LOCATION.propertyName]
                numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_OUTDOOR_SMALL_APP_ADDED_LOCATION.propertyName] =
                    numOfAppAddedLocationWidgets?.plus(1) ?: 1
            } else if (widgetSize == OutdoorWidgetSize.MEDIUM && widgetType == CURRENT_LOCATION.name) {
                val numOfCurrentLocationWidgets =
                    numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_OUTDOOR_MEDIUM_CURRENT_LOCATION.propertyName]
                numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_OUTDOOR_MEDIUM_CURRENT_LOCATION.propertyName] =
                    numOfCurrentLocationWidgets?.plus(1) ?: 1
            } else if (widgetSize == OutdoorWidgetSize.MEDIUM && widgetType == SEARCHED_LOCATION.name) {
                val numOfSearchedLocationWidgets =
                    numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_OUTDOOR_MEDIUM_SEARCHED_LOCATION.propertyName]
                numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_OUTDOOR_MEDIUM_SEARCHED_LOCATION.propertyName] =
                    numOfSearchedLocationWidgets?.plus(1) ?: 1
            } else if (widgetSize == OutdoorWidgetSize.MEDIUM && widgetType == ADDED_LOCATION.name) {
                val numOfAppAddedLocationWidgets =
                    numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_OUTDOOR_MEDIUM_APP_ADDED_LOCATION.propertyName]
                numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_OUTDOOR_MEDIUM_APP_ADDED_LOCATION.propertyName] =
                    numOfAppAddedLocationWidgets?.plus(1) ?: 1
            }
        }

        // The complete map, zeros included, goes out in a single property update.
        analyticsTrigger.updateNumberOfWidgetProperties(numberOfWidgetPropertiesMap)
    }

    /**
     * Same counting scheme as the outdoor version, with four keys: small and medium sizes, each
     * for the smart air purifier and PurpleAir monitor types.
     */
    fun sendNumberOfIndoorWidgets(context: Context) {
        val numberOfWidgetPropertiesMap = mutableMapOf(
            AnalyticsPeopleProperties.NUMBER_OF_WIDGET_INDOOR_SMALL_SMART_AIR_PURIFIER.propertyName to 0,
            AnalyticsPeopleProperties.NUMBER_OF_WIDGET_INDOOR_SMALL_PURPLE_AIR_MONITOR.propertyName to 0,
            AnalyticsPeopleProperties.NUMBER_OF_WIDGET_INDOOR_MEDIUM_SMART_AIR_PURIFIER.propertyName to 0,
            AnalyticsPeopleProperties.NUMBER_OF_WIDGET_INDOOR_MEDIUM_PURPLE_AIR_MONITOR.propertyName to 0
        )
        // Serves only as the receiver for getIndoorWidgetSize. It is created once rather than once
        // per widget.
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_indoor)

        for (widgetInfo in widgetDataRepository.loadIndoorWidgetWorkInfoList()) {
            val widgetSize = remoteViews.getIndoorWidgetSize(context, widgetInfo.widgetId)
            val widgetType = widgetInfo.widgetTypeName

            // SMART_RAP records are counted under the SMART_AIR_PURIFIER keys and PURPLE_AIR
            // records under the PURPLE_AIR_MONITOR keys. The comparison is by enum name text.
            if (widgetSize == IndoorWidgetSize.SMALL && widgetType == Type.SMART_RAP.name) {
                val numOfSmartAirPurifierWidgets =
                    numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_INDOOR_SMALL_SMART_AIR_PURIFIER.propertyName]
                numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_INDOOR_SMALL_SMART_AIR_PURIFIER.propertyName] =
                    numOfSmartAirPurifierWidgets?.plus(1) ?: 1
            } else if (widgetSize == IndoorWidgetSize.SMALL && widgetType == Type.PURPLE_AIR.name) {
                val numOfPurpleAirWidgets =
                    numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_INDOOR_SMALL_PURPLE_AIR_MONITOR.propertyName]
                numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_INDOOR_SMALL_PURPLE_AIR_MONITOR.propertyName] =
                    numOfPurpleAirWidgets?.plus(1) ?: 1
            } else if (widgetSize == IndoorWidgetSize.MEDIUM && widgetType == Type.SMART_RAP.name) {
                val numOfSmartAirPurifierWidgets =
                    numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_INDOOR_MEDIUM_SMART_AIR_PURIFIER.propertyName]
                numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_INDOOR_MEDIUM_SMART_AIR_PURIFIER.propertyName] =
                    numOfSmartAirPurifierWidgets?.plus(1) ?: 1
            } else if (widgetSize == IndoorWidgetSize.MEDIUM && widgetType == Type.PURPLE_AIR.name) {
                val numOfPurpleAirWidgets =
                    numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_INDOOR_MEDIUM_PURPLE_AIR_MONITOR.propertyName]
                numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_INDOOR_MEDIUM_PURPLE_AIR_MONITOR.propertyName] =
                    numOfPurpleAirWidgets?.plus(1) ?: 1
            }
        }

        // Sends all four indoor counts at once, including any that stayed at 0.
        analyticsTrigger.updateNumberOfWidgetProperties(numberOfWidgetPropertiesMap)
    }

    /**
     * Needs no Context, because no size lookup is done. Every filter widget is counted under a
     * SMALL key, matching the fixed "Small" family used for filter events.
     */
    fun sendNumberOfFilterWidgets() {
        val numberOfWidgetPropertiesMap = mutableMapOf(
            AnalyticsPeopleProperties.NUMBER_OF_WIDGET_FILTER_SMALL_SMART_AIR_FILTER.propertyName to 0,
            AnalyticsPeopleProperties.NUMBER_OF_WIDGET_FILTER_SMALL_SMART_AIR_PURIFIER_FILTER.propertyName to 0,
            AnalyticsPeopleProperties.NUMBER_OF_WIDGET_FILTER_SMALL_AIR_FILTER.propertyName to 0,
            AnalyticsPeopleProperties.NUMBER_OF_WIDGET_FILTER_SMALL_AIR_PURIFIER_FILTER.propertyName to 0
        )

        for (widgetInfo in widgetDataRepository.loadFilterWidgetWorkInfoList()) {
            val widgetType = widgetInfo.type

            // The key names differ from the enum names. SMART_FILTER maps to SMART_AIR_FILTER,
            // FILTER to AIR_FILTER, and AIR_PURIFIER to AIR_PURIFIER_FILTER, so a new type needs a
            // key chosen by hand. Each branch reads and writes the same key in one expression, so
            // a count of 3 becomes 4.
            when (widgetType) {
                SMART_FILTER -> {
                    numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_FILTER_SMALL_SMART_AIR_FILTER.propertyName] =
                        numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_FILTER_SMALL_SMART_AIR_FILTER.propertyName]?.plus(
                            1
                        ) ?: 1
                }
                SMART_AIR_PURIFIER -> {
                    numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_FILTER_SMALL_SMART_AIR_PURIFIER_FILTER.propertyName] =
                        numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_FILTER_SMALL_SMART_AIR_PURIFIER_FILTER.propertyName]?.plus(
                            1
                        ) ?: 1
                }
                FILTER -> {
                    numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_FILTER_SMALL_AIR_FILTER.propertyName] =
                        numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_FILTER_SMALL_AIR_FILTER.propertyName]?.plus(
                            1
                        ) ?: 1
                }
                AIR_PURIFIER -> {
                    numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_FILTER_SMALL_AIR_PURIFIER_FILTER.propertyName] =
                        numberOfWidgetPropertiesMap[AnalyticsPeopleProperties.NUMBER_OF_WIDGET_FILTER_SMALL_AIR_PURIFIER_FILTER.propertyName]?.plus(
                            1
                        ) ?: 1
                }
            }
        }

        // Pushes all four filter counts together, including zeros.
        analyticsTrigger.updateNumberOfWidgetProperties(numberOfWidgetPropertiesMap)
    }

    /**
     * Delegates straight to analyticsTrigger.flush. Nothing in this class calls it, so callers
     * decide when queued analytics are flushed.
     */
    fun forceUpdate() {
        analyticsTrigger.flush()
    }

    /**
     * analyticsName is the first argument of every AnalyticsTrigger event call, so each kind's
     * text is what identifies the widget in sent events.
     */
    private enum class WidgetKind(val analyticsName: String) {
        OUTDOOR("Outdoor air quality"),
        INDOOR("Indoor air quality"),
        FILTER("Filter life"),
    }
}
