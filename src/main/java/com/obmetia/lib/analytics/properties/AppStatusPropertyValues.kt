/*
 * Plain string values, not Properties keys, for two app states.
 */
package com.obmetia.lib.analytics.properties

enum class AppStatusPropertyValues(val value: String){
    BACKGROUND("background"),
    COLD_START("cold start")
}
