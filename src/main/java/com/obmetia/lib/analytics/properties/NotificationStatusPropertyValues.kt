/*
 * Two string values for notification permission state, via value.
 */
package com.obmetia.lib.analytics.properties

enum class NotificationStatusPropertyValues(val value: String) {

    GRANTED("Granted"), NOT_GRANTED("Not granted")
}
