/*
 * Maps a power state to the "On" or "Off" string used in analytics.
 */
package com.obmetia.lib.analytics.events

enum class Power(val value: String) {
    ON("On"),
    OFF("Off")
}
