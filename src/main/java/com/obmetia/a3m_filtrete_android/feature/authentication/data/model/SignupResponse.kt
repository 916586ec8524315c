/*
 * Holds a signup outcome as a created flag and an integer status code.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.data.model

data class SignupResponse(val created: Boolean, val statusCode: Int)
