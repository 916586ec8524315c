/*
 * Gson maps this reply from the widget endpoint: optional filter details, plus optional indoor and
 * outdoor readings, each with a value, its units and a range name.
 */
package com.obmetia.a3m_filtrete_android.widget.api

import com.google.gson.annotations.SerializedName

data class WidgetInfoResponse(
    val filterInfo: FilterInfo?,
    val indoorDeviceInfo: InOutInfo?,
    val outdoorDeviceInfo: InOutInfo?
) {
    data class InOutInfo(
        val dataValue: Double?,
        val dataUnits: String,
        val rangeName: String?
    )

    /**
     * rapEnabled needs SerializedName because its JSON key, RAPEnabled, differs from the Kotlin
     * property name.
     */
    data class FilterInfo(
        val percentRemaining: Int?,
        val daysRemaining: Int?,
        @SerializedName("RAPEnabled") val rapEnabled: Boolean,
        val size: String?,
        val width: String?,
        val length: String?,
        val depth: String?
    )
}
