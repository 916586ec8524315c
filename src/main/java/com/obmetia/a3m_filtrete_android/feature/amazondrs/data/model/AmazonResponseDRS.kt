/*
 * Gson model carrying the boolean orderPlaced field of a JSON response.
 */
package com.obmetia.a3m_filtrete_android.feature.amazondrs.data.model

import com.google.gson.annotations.SerializedName

data class AmazonResponseDRS(
    @SerializedName("orderPlaced")
    var orderPlaced: Boolean
)
