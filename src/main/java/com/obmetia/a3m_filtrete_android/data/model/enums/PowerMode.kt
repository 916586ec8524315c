/*
 * Power switch serialised by Gson as "on" or "off", built from a boolean.
 */
package com.obmetia.a3m_filtrete_android.data.model.enums

import com.google.gson.annotations.SerializedName

enum class PowerMode {
    @SerializedName("on")
    ON,
    @SerializedName("off")
    OFF;

    companion object {
        fun fromBoolean(isOn: Boolean): PowerMode {
            return if (isOn) ON else OFF
        }
    }
}
