/*
 * Automatic mode switch, serialised by Gson as "on" or "off".
 */
package com.obmetia.a3m_filtrete_android.data.model.enums

import com.google.gson.annotations.SerializedName

enum class AutoMode {
    @SerializedName("on")
    ON,
    @SerializedName("off")
    OFF
}
