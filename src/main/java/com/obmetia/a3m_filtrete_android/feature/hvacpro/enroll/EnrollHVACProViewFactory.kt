/*
 * Builds the explicit intent that starts the enrollment activity.
 */
package com.obmetia.a3m_filtrete_android.feature.hvacpro.enroll

import android.content.Context
import android.content.Intent

class EnrollHVACProViewFactory {
    fun intent(context: Context): Intent = Intent(context, EnrollHVACProActivity::class.java)
}
