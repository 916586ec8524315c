/*
 * Maps deep-link strings from push payloads to known destinations, each with a name used for
 * analytics. fromValue returns NONE for any unrecognised string: "ffs-setup" gives FFS, but
 * "settings" gives NONE.
 */
package com.obmetia.a3m_filtrete_android.feature.pushnotification

enum class PushNotificationDeepLinkType(
    val value: String,
    val analyticsName: String
) {
    SOFT_ASK_LOCATION("soft-ask-location", "Location Soft Ask"),
    ALERT("alerts-list", "Alerts List"),
    FFS("ffs-setup", "FFS"),
    NONE("none", "None");

    companion object {
        fun fromValue(value: String) =
            PushNotificationDeepLinkType.values().find { it.value == value } ?: NONE
    }
}
