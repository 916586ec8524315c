/*
 * Defines the analytics events of RAP provisioning, shared by first-time setup and the change-wifi
 * flow. Most events take a Boolean, named isFromChangeWifiFlow or isChangeWifi, that toFlow turns
 * into the FLOW property; it defaults to false, so callers that omit it report the provisioning
 * flow. Each event passes a fixed type and property pairs to Event's constructor, and no event
 * depends on another or on call order.
 */
package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.properties.AnalyticsProperties

/**
 * Nested events extend Event rather than this class. Canceled leaves out DEVICE_TYPE, while
 * DeviceCreated and FoundRapModel take no flag and send no FLOW, so they cannot tell the two flows
 * apart. NetworkConnection's errorType defaults to null, in which case the ERROR_TYPE pair is
 * still passed with a null value.
 */
sealed class RapProvisioning {
    /**
     * Started event is sent when RAP Provisioning starts
     */
    class Started(
        isFromChangeWifiFlow: Boolean = false
    ) : Event(
        eventType = AnalyticsEventTypes.PROVISIONING_STARTED,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.RAP.value,
        AnalyticsProperties.FLOW to isFromChangeWifiFlow.toFlow(),
    )

    /**
     * Help Needed
     */
    class HelpNeeded(pageName: PageName, isFromChangeWifiFlow: Boolean = false) : Event(
        eventType = AnalyticsEventTypes.PROVISIONING_HELP_NEEDED,
        AnalyticsProperties.PAGE_NAME to pageName.value,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.RAP.value,
        AnalyticsProperties.FLOW to isFromChangeWifiFlow.toFlow(),
    )

    /**
     * Call support
     */
    class CallSupport(
        pageName: PageName,
        isFromChangeWifiFlow: Boolean = false
    ) : Event(
        eventType = AnalyticsEventTypes.PROVISIONING_CALL_SUPPORT,
        AnalyticsProperties.PAGE_NAME to pageName.value,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.RAP.value,
        AnalyticsProperties.FLOW to isFromChangeWifiFlow.toFlow(),
    )

    /**
     * Cancel RAP provisioning
     */
    class Canceled(pageName: PageName, isFromChangeWifiFlow: Boolean = false) : Event(
        eventType = AnalyticsEventTypes.PROVISIONING_CANCELLED,
        AnalyticsProperties.PAGE_NAME to pageName.value,
        AnalyticsProperties.FLOW to isFromChangeWifiFlow.toFlow(),
    )

    /**
     * When the general error occurs during the provisioning process
     */
    class Error(
        errorType: ProvisioningErrorType,
        isFromChangeWifiFlow: Boolean = false
    ) : Event(
        eventType = AnalyticsEventTypes.PROVISIONING_ERROR,
        AnalyticsProperties.ERROR_TYPE to errorType.value,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.RAP.value,
        AnalyticsProperties.FLOW to isFromChangeWifiFlow.toFlow(),
    )

    /**
     * Number of available networks.
     */
    class NetworksAvailable(
        quantity: Int,
        isFromChangeWifiFlow: Boolean = false
    ) : Event(
        eventType = AnalyticsEventTypes.NETWORKS_AVAILABLE,
        AnalyticsProperties.QUANTITY to quantity,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.RAP.value,
        AnalyticsProperties.FLOW to isFromChangeWifiFlow.toFlow(),
    )

    /**
     * Network selected, with its SSID and network type
     */
    class NetworkSelected(
        ssid: String,
        networkType: String,
        isFromChangeWifiFlow: Boolean = false
    ) : Event(
        eventType = AnalyticsEventTypes.NETWORK_SELECTED,
        AnalyticsProperties.SSID to ssid,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.RAP.value,
        AnalyticsProperties.NETWORK_TYPE to networkType,
        AnalyticsProperties.FLOW to isFromChangeWifiFlow.toFlow(),
    )

    /**
     * Result of a network connection attempt
     */
    class NetworkConnection(
        connected: Boolean,
        isFromChangeWifiFlow: Boolean = false,
        errorType: NetworkErrorType? = null
    ) : Event(
        eventType = AnalyticsEventTypes.NETWORK_CONNECTION,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.RAP.value,
        AnalyticsProperties.CONNECTED to connected,
        AnalyticsProperties.ERROR_TYPE to errorType?.value,
        AnalyticsProperties.FLOW to isFromChangeWifiFlow.toFlow(),
    )

    /**
     * Reports the found flag of the BLE search step; the flag is named isChangeWifi here but maps
     * through toFlow the same way.
     */
    class Searching(
        found: Boolean,
        isChangeWifi: Boolean = false,
    ) : Event(
        eventType = AnalyticsEventTypes.PROVISIONING_FLOW_BLE_SEARCHING,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.RAP.value,
        AnalyticsProperties.FOUND to found,
        AnalyticsProperties.FLOW to isChangeWifi.toFlow(),
    )

    /**
     * Serial number and firmware version are nullable and passed as-is, so a null value still
     * yields a pair under SERIAL_NUMBER or FIRMWARE_VERSION.
     */
    class BleConnecting(
        connected: Boolean,
        serialNumber: String?,
        firmwareVersion: String?,
        isChangeWifi: Boolean = false,
    ) : Event(
        eventType = AnalyticsEventTypes.PROVISIONING_FLOW_BLE_CONNECTING,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.RAP.value,
        AnalyticsProperties.CONNECTED to connected,
        AnalyticsProperties.SERIAL_NUMBER to serialNumber,
        AnalyticsProperties.FIRMWARE_VERSION to firmwareVersion,
        AnalyticsProperties.FLOW to isChangeWifi.toFlow(),
    )

    /**
     * Call support on a certain error
     */
    class CallSupportOnError(
        errorType: ProvisioningErrorType,
        isChangeWifi: Boolean = false
    ) : Event(
        eventType = AnalyticsEventTypes.CALL_SUPPORT_ON_ERROR,
        AnalyticsProperties.ERROR_TYPE to errorType.value,
        AnalyticsProperties.FLOW to isChangeWifi.toFlow(),
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.RAP.value,
    )

    /**
     * Device creation event; the apiSuccess attribute tells whether the
     * creation request succeeded.
     */
    class DeviceCreated(
        deviceModel: String?,
        deviceProgram: String?,
        apiSuccess: Boolean
    ) : Event(
        eventType = AnalyticsEventTypes.DEVICE_CREATED,
        AnalyticsProperties.DEVICE_TYPE to DeviceTypeName.RAP.value,
        AnalyticsProperties.DEVICE_MODEL to deviceModel,
        AnalyticsProperties.DEVICE_PROGRAM to deviceProgram,
        AnalyticsProperties.API_SUCCESS to apiSuccess,
    )

    /**
     * Carries only RAP_MODEL, with no device type or flow.
     */
    class FoundRapModel(
        rapModel: String,
    ) : Event(
        eventType = AnalyticsEventTypes.PROVISIONING_FOUND_RAP_MODEL,
        AnalyticsProperties.RAP_MODEL to rapModel,
    )

}

/**
 * Maps the change-wifi flag to a flow name: true gives Flow.RAP_CHANGE_WIFI.value and false gives
 * Flow.RAP_PROVISIONING.value, so Started() reports RAP provisioning and Started(true) the
 * change-wifi flow. Being internal, it can be called on any Boolean within the module.
 */
internal fun Boolean.toFlow() = if (this) Flow.RAP_CHANGE_WIFI.value else Flow.RAP_PROVISIONING.value
