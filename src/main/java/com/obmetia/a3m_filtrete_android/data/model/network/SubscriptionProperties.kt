/*
 * Subscription settings; the defaults turn batching off and set auto-delete after one idle month
 * (ISO 8601 duration P1M).
 */
package com.obmetia.a3m_filtrete_android.data.model.network

data class SubscriptionProperties(
        val enableBatchedOperations: Boolean = false,
        val autoDeleteOnIdle: String = "P1M"
)
