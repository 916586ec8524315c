/*
 * Maps each pairing-flow screen where cancelling can happen to the label in screenId.
 */
package com.obmetia.lib.analytics.properties

enum class AnalyticsEventsFilterPairingCancelledScreen(val screenId: String) {
    SEARCHING("Searching"),
    PAIRING("Pairing"),
    PROPERTY("Property"),
    ROOM("Room"),
    PAIRING_ERROR("Pairing error"),
    UPLOAD_ERROR("Upload error")
}
