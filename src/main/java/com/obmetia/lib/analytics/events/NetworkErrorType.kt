/*
 * Maps each kind of network failure to the readable string sent as its analytics value.
 */
package com.obmetia.lib.analytics.events

enum class NetworkErrorType(val value: String) {
    WRONG_PASSWORD("Wrong password"),
    WIFI_FAILURE("Wi-fi failure"),
    CLOUD_FAILURE("Cloud failure")
}
