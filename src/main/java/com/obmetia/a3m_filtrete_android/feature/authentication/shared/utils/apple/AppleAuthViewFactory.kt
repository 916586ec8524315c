/*
 * Builds the explicit Intent that opens the Apple sign-in screen.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.apple

import android.content.Context
import android.content.Intent

class AppleAuthViewFactory {

    fun intent(context: Context): Intent = Intent(context, AppleAuthActivity::class.java)
}
