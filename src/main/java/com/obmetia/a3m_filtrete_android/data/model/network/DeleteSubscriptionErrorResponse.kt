/*
 * Holds the code and message that describe a failed subscription deletion.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

data class DeleteSubscriptionErrorResponse(
    val code: String,
    val message: String
)
