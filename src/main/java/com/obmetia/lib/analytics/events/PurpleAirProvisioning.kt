/*
 * Defines the analytics events of the Purple Air provisioning flow. Each nested class passes a
 * fixed event type from AnalyticsEventTypes and a set of property-name/value pairs to Event's
 * constructor, mixing constructor arguments with constants for device type and flow. No state is
 * shared between events and none depends on an order of construction; each instance is built whole
 * in its constructor.
 */
package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.properties.AnalyticsProperties

/**
 * Groups the events as nested classes, which extend Event rather than this class. Property sets
 * differ per event: Cancelled omits DEVICE_TYPE, DeviceCreated omits FLOW, and only Error and
 * CallSupportOnError carry ERROR_TYPE, taken from ProvisioningErrorType.value. Reports filtered by
 * one of those properties will therefore not include every event here.
 */
sealed class PurpleAirProvisioning {

    /**
     * Started event is sent when purple air provisioning starts
     */
    class Started : Event(
        eventType = AnalyticsEventTypes.PROVISIONING_STARTED,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.PURPLE_AIR.value,
        AnalyticsProperties.FLOW to Flow.PURPLE_AIR_PROVISIONING.value,
    )

    /**
     * Cancel purple air provisioning
     */
    class Cancelled(pageName: PageName) : Event(
        eventType = AnalyticsEventTypes.PROVISIONING_CANCELLED,
        AnalyticsProperties.PAGE_NAME to pageName.value,
        AnalyticsProperties.FLOW to Flow.PURPLE_AIR_PROVISIONING.value,
    )

    /**
     * Help Needed
     */
    class HelpNeeded(pageName: PageName) : Event(
        eventType = AnalyticsEventTypes.PROVISIONING_HELP_NEEDED,
        AnalyticsProperties.PAGE_NAME to pageName.value,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.PURPLE_AIR.value,
        AnalyticsProperties.FLOW to Flow.PURPLE_AIR_PROVISIONING.value,
    )

    /**
     * Call support
     */
    class CallSupport(pageName: PageName) : Event(
        eventType = AnalyticsEventTypes.PROVISIONING_CALL_SUPPORT,
        AnalyticsProperties.PAGE_NAME to pageName.value,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.PURPLE_AIR.value,
        AnalyticsProperties.FLOW to Flow.PURPLE_AIR_PROVISIONING.value,
    )

    /**
     * Call Support on an error
     */
    class CallSupportOnError(
        errorType: ProvisioningErrorType
    ) : Event(
        eventType = AnalyticsEventTypes.CALL_SUPPORT_ON_ERROR,
        AnalyticsProperties.ERROR_TYPE to errorType.value,
        AnalyticsProperties.FLOW to Flow.PURPLE_AIR_PROVISIONING.value,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.PURPLE_AIR.value,
    )

    /**
     * When the general error occurs during the provisioning process
     */
    class Error(
        errorType: ProvisioningErrorType,
    ) : Event(
        eventType = AnalyticsEventTypes.PROVISIONING_ERROR,
        AnalyticsProperties.ERROR_TYPE to errorType.value,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.PURPLE_AIR.value,
        AnalyticsProperties.FLOW to Flow.PURPLE_AIR_PROVISIONING.value,
    )

    /**
     * Device creation event; the apiSuccess attribute tells whether the
     * creation request succeeded.
     */
    class DeviceCreated(apiSuccess: Boolean) : Event(
        eventType = AnalyticsEventTypes.DEVICE_CREATED,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.PURPLE_AIR.value,
        AnalyticsProperties.API_SUCCESS to apiSuccess,
    )

}
