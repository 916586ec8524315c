/*
 * Light setting serialised by Gson as on, off or dim, ranked by level and mapped to analytics
 * brightness.
 */
package com.obmetia.a3m_filtrete_android.data.model.enums

import com.obmetia.lib.analytics.events.Brightness
import com.google.gson.annotations.SerializedName

enum class LightMode {
    @SerializedName("on")
    ON,
    @SerializedName("off")
    OFF,
    @SerializedName("dim")
    DIM;

    /**
     * OFF is 0, DIM is 1 and ON is 2, so a higher level means brighter.
     */
    fun getLevel() : Int {
        return when (this) {
            ON -> 2
            DIM -> 1
            OFF -> 0
        }
    }

    fun toAnalytics(): Brightness {
        return when (this) {
            ON -> Brightness.HIGH
            DIM -> Brightness.MEDIUM
            OFF -> Brightness.OFF
        }
    }
}
