/*
 * Creates a new TipsFragment each time createView is called.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips.tips

import androidx.fragment.app.Fragment

class TipsViewFactory {
    fun createView(): Fragment = TipsFragment()
}
