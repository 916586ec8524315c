/*
 * Sign-up reply: whether the account was created, plus a status code.
 */
package com.obmetia.a3m_filtrete_android.signup

data class SignupResponse(val created: Boolean,
        val statusCode: Int)
