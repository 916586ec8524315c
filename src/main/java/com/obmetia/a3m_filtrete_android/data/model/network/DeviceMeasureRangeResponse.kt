/*
 * Holds one named value range with start and end colors, read from JSON by Gson. minValue and
 * maxValue are parsed through the adapter classes named in their JsonAdapter annotations.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.data.serialization.RoundedDownIntDeserializerSerializer
import com.obmetia.a3m_filtrete_android.data.serialization.RoundedUpIntDeserializerSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class DeviceMeasureRangeResponse(
    @SerializedName("rangeName")
    val name: String,
    @JsonAdapter(RoundedUpIntDeserializerSerializer::class)
    @SerializedName("rangeMinValue")
    val minValue: Int,
    @JsonAdapter(RoundedDownIntDeserializerSerializer::class)
    @SerializedName("rangeMaxValue")
    val maxValue: Int,
    @SerializedName("rangeStartColor")
    val startColor: String,
    @SerializedName("rangeEndColor")
    val endColor: String
) {
    /**
     * Both bounds are inclusive: with minValue 10 and maxValue 20, fits(10) and fits(20) are true
     * and fits(21) is false. A range whose min exceeds its max fits no value.
     */
    fun fits(value: Int) = minValue <= value && maxValue >= value
}
