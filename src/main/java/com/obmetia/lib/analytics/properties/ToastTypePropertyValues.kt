package com.obmetia.lib.analytics.properties

/**
 * Each text is the constant name in sentence case, e.g. CONNECTION_ERROR carries "Connection
 * error".
 */
enum class ToastTypePropertyValues(val value: String) {

    UPDATING("Updating"), CONNECTION_ERROR("Connection error"), PROBLEM("Problem")
}
