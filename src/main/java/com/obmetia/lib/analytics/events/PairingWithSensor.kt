/*
 * Models each pairing outcome as a singleton subclass that fixes its error text and completion
 * flag. Each outcome is sent as a PAIRING_WITH_SENSOR event with both keys.
 */
package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.properties.AnalyticsProperties

sealed class PairingWithSensor(
    pairingError: String? = null,
    complete: Boolean = false
) : Event(
    AnalyticsEventTypes.PAIRING_WITH_SENSOR,
    AnalyticsProperties.PAIRING_WITH_SENSOR_PAIRING_COMPLETE to complete,
    AnalyticsProperties.PAIRING_WITH_SENSOR_ERROR to pairingError
) {

    object Cancelled: PairingWithSensor("Cancelled", false)
    object BluetoothError : PairingWithSensor("Bluetooth error", false)
    object LostConnection : PairingWithSensor("Lost connection", false)
    object GuidApiError : PairingWithSensor("GUID API error", false)
    /**
     * Completed keeps the default null error, so a successful pairing sends a null error value
     * along with complete set to true.
     */
    object Completed : PairingWithSensor(complete = true)
}
