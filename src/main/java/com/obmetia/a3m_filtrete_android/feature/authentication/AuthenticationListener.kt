/*
 * Callbacks the tab fragments use to share an entered email and switch tabs.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication

interface AuthenticationListener {
    fun registerSignUpEmail(email: String)

    fun getSavedEmail(): String

    fun hasSignUpEmail(): Boolean

    fun redirectToLogin()

    fun redirectToSignUp()
}
