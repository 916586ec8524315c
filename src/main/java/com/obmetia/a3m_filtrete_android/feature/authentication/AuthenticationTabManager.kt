/*
 * Lets a caller switch the authentication pager to its sign-up tab.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication

interface AuthenticationTabManager {

    fun changeTabToSignUp()

}
