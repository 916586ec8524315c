/*
 * Response whose JSON keys differ from the property names. It carries a SAS token with its expiry,
 * a nested bus access token, and the topic, subscription, resource group and namespace names.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.google.gson.annotations.SerializedName

data class RapBusInfoResponse(
    @SerializedName("RAPServiceBusSASToken")
    val sasToken: String,
    @SerializedName("SASTokenExpires_at")
    val sasTokenExpirationTimestamp: Long,
    @SerializedName("RAPserviceBusAccessToken")
    val busAccessToken: RapBussAccessToken,
    val topicName: String,
    val subscriptionId: String,
    val resourceGroupName: String,
    val namespaceName: String
)
