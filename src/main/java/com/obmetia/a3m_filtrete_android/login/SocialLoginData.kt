/*
 * Profile from a social sign-in; only email has no default.
 */
package com.obmetia.a3m_filtrete_android.login

data class SocialLoginData(
    val email: String,
    val firstName: String = "",
    val lastName: String = "",
    val picture: String = ""
)
