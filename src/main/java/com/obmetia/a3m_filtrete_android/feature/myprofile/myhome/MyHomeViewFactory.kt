/*
 * Creates a fresh MyHomeFragment instance on each call.
 */
package com.obmetia.a3m_filtrete_android.feature.myprofile.myhome

import androidx.fragment.app.Fragment

class MyHomeViewFactory {
    fun createView(): Fragment {
        return MyHomeFragment()
    }
}
