/*
 * Carries five string identifiers that together locate one Azure topic subscription.
 */
package com.obmetia.a3m_filtrete_android.data.model

data class AzureSubscriptionInfo(
    val subscriptionId: String,
    val resourceGroup: String,
    val namespaceName: String,
    val topicName: String,
    val subscriptionName: String,
)
