/*
 * Wraps a subscription deletion result, with error null when none is reported.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

data class DeleteSubscriptionResponse(
    val error: DeleteSubscriptionErrorResponse? = null
)
