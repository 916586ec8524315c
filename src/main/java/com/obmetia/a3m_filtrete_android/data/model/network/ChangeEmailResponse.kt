/*
 * Reports whether a change-email message was sent and how long its code stays valid.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

data class ChangeEmailResponse(
    val emailSent: Boolean,
    val codeValidDuration: Int
)
