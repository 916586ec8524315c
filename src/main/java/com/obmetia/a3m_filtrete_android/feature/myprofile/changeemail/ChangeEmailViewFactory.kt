/*
 * Builds the explicit Intent that opens ChangeEmailActivity from any Context.
 */
package com.obmetia.a3m_filtrete_android.feature.myprofile.changeemail

import android.content.Context
import android.content.Intent

class ChangeEmailViewFactory {
    fun intent(context: Context): Intent {
        return Intent(context, ChangeEmailActivity::class.java)
    }
}
