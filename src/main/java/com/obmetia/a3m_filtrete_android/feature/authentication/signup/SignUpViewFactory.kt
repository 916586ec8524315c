/*
 * Returns a new SignUpFragment on each call, typed as a plain Fragment.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.signup

import androidx.fragment.app.Fragment

class SignUpViewFactory {
    fun createView(): Fragment {
        return SignUpFragment()
    }
}
