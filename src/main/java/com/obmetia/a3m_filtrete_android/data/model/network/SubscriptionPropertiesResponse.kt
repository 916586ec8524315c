/*
 * Holds the subscription properties the server sends back, mapped from JSON field by field.
 * Durations and timestamps stay raw strings, and the per-category counts are nested in
 * CountDetailsResponse. Gson fills fields reflectively, so a missing key can still leave a
 * non-null property null.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

data class SubscriptionPropertiesResponse(
        val lockDuration: String,
        val requiresSession: Boolean,
        val defaultMessageTimeToLive: String,
        val deadLetteringOnMessageExpiration: Boolean,
        val deadLetteringOnFilterEvaluationExceptions: Boolean,
        val messageCount: Int,
        val maxDeliveryCount: Int,
        val status: String,
        val enableBatchedOperations: Boolean,
        val createdAt: String,
        val updatedAt: String,
        val accessedAt: String,
        val countDetails: CountDetailsResponse,
        val autoDeleteOnIdle: String,
        val forwardTo: String,
        val forwardDeadLetteredMessagesTo: String
)
