/*
 * Builds intents that open the onboarding screen, optionally with the last logged email, which the
 * activity passes on to the sign-on dialog.
 */
package com.obmetia.a3m_filtrete_android.feature.onboarding

import android.content.Context
import android.content.Intent

class OnboardingViewFactory {
    fun intent(context: Context): Intent = Intent(context, OnboardingActivity::class.java)

    fun intent(context: Context, lastLoggedEmail: String): Intent {
        val intent = intent(context)
        intent.putExtra(OnboardingActivity.LAST_LOGGED_EMAIL_KEY, lastLoggedEmail)
        return intent
    }
}
