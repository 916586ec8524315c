/*
 * Builds a fresh LoginFragment on each call, typed only as Fragment.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.login

import androidx.fragment.app.Fragment

class LoginViewFactory {

    fun createView(): Fragment = LoginFragment()
}
