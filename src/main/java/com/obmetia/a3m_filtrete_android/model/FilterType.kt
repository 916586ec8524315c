/*
 * Filter kinds; Gson reads and writes each as the lowercase string also stored in value.
 */
package com.obmetia.a3m_filtrete_android.model

import com.google.gson.annotations.SerializedName

enum class FilterType(val value: String) {
    @SerializedName("sensor")
    SENSOR("sensor"),

    @SerializedName("barcode")
    BARCODE("barcode"),

    @SerializedName("timer")
    TIMER("timer");
}
