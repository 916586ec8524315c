/*
 * Gson model of the DRS link response, reporting whether an order was placed.
 */
package com.obmetia.a3m_filtrete_android.amazon

import com.google.gson.annotations.SerializedName

data class AmazonResponseDRS (
    @SerializedName(
        value = "orderPlaced"
    )
    var orderPlaced: Boolean
)
