/*
 * Builds the analytics events for the graph screen, each one an Event made from a fixed event type
 * plus key-value property pairs. The outer sealed class only groups them: every nested class
 * extends Event directly rather than Graph, and forwards its constructor arguments straight into
 * Event's constructor. The device type is read as the nullable deviceType?.value, so a null device
 * type still adds the DEVICE_TYPE pair, with a null value. Plain and cached variants share one
 * event type and differ only in which keys they send.
 */
package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.properties.AnalyticsProperties

sealed class Graph {
    /**
     * Shares GRAPH_OPENED with OpenedWithFailure. The two differ by API_SUCCESS true versus false,
     * and this one also adds POLLUTANT_INDEX as a decimal string, so 42 is sent as "42".
     */
    class OpenedWithSuccess(
        deviceType: DeviceTypeName?,
        pollutantShortName: String,
        pollutantValue: Int
    ) : Event(
        AnalyticsEventTypes.GRAPH_OPENED,
        AnalyticsProperties.DEVICE_TYPE to deviceType?.value,
        AnalyticsProperties.POLLUTANT to pollutantShortName,
        AnalyticsProperties.POLLUTANT_INDEX to pollutantValue.toString(),
        AnalyticsProperties.API_SUCCESS to true,
    )

    class OpenedWithFailure(
        deviceType: DeviceTypeName?,
        pollutantShortName: String
    ) : Event(
        AnalyticsEventTypes.GRAPH_OPENED,
        AnalyticsProperties.DEVICE_TYPE to deviceType?.value,
        AnalyticsProperties.POLLUTANT to pollutantShortName,
        AnalyticsProperties.API_SUCCESS to false,
    )

    class GraphView(
        deviceType: DeviceTypeName?,
        pollutantShortName: String
    ) : Event(
        AnalyticsEventTypes.GRAPH_VIEW_DURATION,
        AnalyticsProperties.DEVICE_TYPE to deviceType?.value,
        AnalyticsProperties.POLLUTANT to pollutantShortName
    )

    /**
     * TabView and CachedTabView share GRAPH_TAB_VIEW. The cached form leaves out the API_SUCCESS
     * key instead of sending a value, so the two can only be told apart by whether that key is
     * present.
     */
    class TabView(
        deviceType: DeviceTypeName?,
        pollutantShortName: String,
        periodValue: String,
        success: Boolean
    ) : Event(
        AnalyticsEventTypes.GRAPH_TAB_VIEW,
        AnalyticsProperties.DEVICE_TYPE to deviceType?.value,
        AnalyticsProperties.POLLUTANT to pollutantShortName,
        AnalyticsProperties.TAB_VIEW to periodValue,
        AnalyticsProperties.API_SUCCESS to success
    )

    class CachedTabView(
        deviceType: DeviceTypeName?,
        pollutantShortName: String,
        periodValue: String
    ) : Event(
        AnalyticsEventTypes.GRAPH_TAB_VIEW,
        AnalyticsProperties.DEVICE_TYPE to deviceType?.value,
        AnalyticsProperties.POLLUTANT to pollutantShortName,
        AnalyticsProperties.TAB_VIEW to periodValue
    )

    class Tapping(
        deviceType: DeviceTypeName?,
        pollutantShortName: String,
        periodValue: String
    ) : Event(
        AnalyticsEventTypes.GRAPH_TAPPING,
        AnalyticsProperties.DEVICE_TYPE to deviceType?.value,
        AnalyticsProperties.POLLUTANT to pollutantShortName,
        AnalyticsProperties.TAB_VIEW to periodValue
    )

    class PollutantSelected(
        deviceType: DeviceTypeName?,
        pollutantShortName: String,
    ) : Event(
        AnalyticsEventTypes.POLLUTANT_SELECTED,
        AnalyticsProperties.DEVICE_TYPE to deviceType?.value,
        AnalyticsProperties.POLLUTANT to pollutantShortName,
    )

    /**
     * Like the tab pair, DataPageView and CachedDataPageView share GRAPH_PAGE_VIEW and differ only
     * by API_SUCCESS. PAGE_INDEX is passed as an Int here, unlike the index that OpenedWithSuccess
     * turns into a string.
     */
    class DataPageView(
        deviceType: DeviceTypeName?,
        pollutantShortName: String,
        periodValue: String,
        success: Boolean,
        pageIndex: Int
    ) : Event(
        AnalyticsEventTypes.GRAPH_PAGE_VIEW,
        AnalyticsProperties.DEVICE_TYPE to deviceType?.value,
        AnalyticsProperties.POLLUTANT to pollutantShortName,
        AnalyticsProperties.TAB_VIEW to periodValue,
        AnalyticsProperties.PAGE_INDEX to pageIndex,
        AnalyticsProperties.API_SUCCESS to success
    )

    class CachedDataPageView(
        deviceType: DeviceTypeName?,
        pollutantShortName: String,
        periodValue: String,
        pageIndex: Int
    ) : Event(
        AnalyticsEventTypes.GRAPH_PAGE_VIEW,
        AnalyticsProperties.DEVICE_TYPE to deviceType?.value,
        AnalyticsProperties.POLLUTANT to pollutantShortName,
        AnalyticsProperties.TAB_VIEW to periodValue,
        AnalyticsProperties.PAGE_INDEX to pageIndex
    )
}
