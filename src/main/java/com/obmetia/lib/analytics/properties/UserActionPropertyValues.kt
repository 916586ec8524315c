package com.obmetia.lib.analytics.properties

/**
 * NO_ACTION carries "No action". The value field, not the constant name, holds the text.
 */
enum class UserActionPropertyValues(val value: String) {

    TAPPED("Tapped"), DISMISSED("Dismissed"), NO_ACTION("No action")
}
