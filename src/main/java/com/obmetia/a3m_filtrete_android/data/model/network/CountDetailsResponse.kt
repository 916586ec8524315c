/*
 * Response body carrying five separate message counts, one integer field for each message
 * category.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

data class CountDetailsResponse(
    val activeMessageCount: Int,
    val deadLetterMessageCount: Int,
    val scheduledMessageCount: Int,
    val transferMessageCount: Int,
    val transferDeadLetterMessageCount: Int
)
