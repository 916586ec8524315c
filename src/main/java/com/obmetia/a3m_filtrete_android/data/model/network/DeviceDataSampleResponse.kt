/*
 * Holds one timestamped sensor reading: the time comes from the JSON key dataTS, and dataValue is
 * read and written through RoundedDownIntDeserializerSerializer instead of Gson's default Int
 * handling.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.data.serialization.RoundedDownIntDeserializerSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.Date

data class DeviceDataSampleResponse(

    @SerializedName("dataTS")
    val timestamp: Date,

    @JsonAdapter(RoundedDownIntDeserializerSerializer::class)
    val dataValue: Int

)
