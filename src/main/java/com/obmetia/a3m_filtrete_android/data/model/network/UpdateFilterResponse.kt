package com.obmetia.a3m_filtrete_android.data.model.network

import com.google.gson.annotations.SerializedName

/**
 * @property filterId The unique identifier of the updated filter
 */
data class UpdateFilterResponse(
    @SerializedName("filterID")
    val filterId: String
)
