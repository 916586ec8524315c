/*
 * Holds one non-null flag that says whether an email was validated.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

data class ValidateEmailResponse(
    val emailValidated: Boolean
)
