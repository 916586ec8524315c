/*
 * Lists three filter kinds; Gson maps each lowercase JSON string to its constant.
 */
package com.obmetia.a3m_filtrete_android.data.model

import com.google.gson.annotations.SerializedName

enum class FilterType(val value: String) {
    @SerializedName("sensor")
    SENSOR("sensor"),

    @SerializedName("barcode")
    BARCODE("barcode"),

    @SerializedName("timer")
    TIMER("timer")
}
