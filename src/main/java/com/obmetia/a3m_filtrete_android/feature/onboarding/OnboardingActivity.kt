/*
 * Shows the onboarding screen and hands its events to a presenter that Koin injects with this
 * activity as its view. onCreate inflates the layout, lets the presenter choose the screen state,
 * then wires the start button. The presenter calls back into showWelcomeBackState or
 * showSignOnModal.
 */
package com.obmetia.a3m_filtrete_android.feature.onboarding

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.signon.SignOnOptionsDialog
import com.obmetia.a3m_filtrete_android.shared.base.BaseActivity
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class OnboardingActivity : BaseActivity<OnboardingContract.Presenter>(), OnboardingContract.View {
    companion object {
        /**
         * Extra key set by OnboardingViewFactory; it reaches the sign-on dialog because
         * showSignOnModal passes on all intent extras.
         */
        const val LAST_LOGGED_EMAIL_KEY = "LAST_LOGGED_EMAIL_KEY"
    }

    override val presenter: OnboardingContract.Presenter by inject { parametersOf(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        // Must run after setContentView, because showWelcomeBackState looks up views in the
        // inflated layout.
        presenter.handleOnboardingState()

        findViewById<Button>(R.id.buttonStart).setOnClickListener {
            presenter.startAction()
        }
    }

    override fun showWelcomeBackState() {
        findViewById<TextView>(R.id.textViewTitle).setText(R.string.onboarding_welcome_back_title)
        findViewById<Button>(R.id.buttonStart).setText(R.string.onboarding_start_sign_in_text)
    }

    override fun showSignOnModal() {
        val signOnOptionsDialog = SignOnOptionsDialog()
        // The extras may be null when the activity starts without an email.
        signOnOptionsDialog.arguments = intent.extras

        signOnOptionsDialog.show(supportFragmentManager, "")
    }
}
