/*
 * Supplies a new MyAirFragment, typed as a plain Fragment, on every createView call.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.data.factory

import androidx.fragment.app.Fragment

import com.obmetia.a3m_filtrete_android.feature.myair.MyAirFragment

class MyAirViewFactory {
    fun createView(): Fragment {
        return MyAirFragment()
    }
}
