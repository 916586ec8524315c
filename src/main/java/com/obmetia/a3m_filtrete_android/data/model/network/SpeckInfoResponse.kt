/*
 * Models a reading summary parsed by Gson: the last uploaded PM2.5 value, nullable and turned into
 * an Int by a custom adapter, plus its list of samples.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.data.serialization.RoundedDownIntDeserializerSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class SpeckInfoResponse(
    @SerializedName("lastUploadPM2_5Value") @JsonAdapter(RoundedDownIntDeserializerSerializer::class) val lastUploadedPmTwoPointFiveValue: Int?,
    @SerializedName("PM2_5List") val pmTwoPointFiveSamples: List<DeviceDataSampleResponse>
)
