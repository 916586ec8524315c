/*
 * Welcome screen that starts the first-run sequence: its start button tells the presenter to
 * finish onboarding, then opens sign-up for a result. A successful sign-up continues to
 * MainActivity carrying the first-time flag, and any other result closes this screen.
 */
package com.obmetia.a3m_filtrete_android.onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.widget.Button

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.addfilter.signup.NewSignUpActivity
import com.obmetia.a3m_filtrete_android.core.EXTRA_FIRST_TIME_IN_APP
import com.obmetia.a3m_filtrete_android.core.REQUEST_FIRST_TIME_IN_APP
import com.obmetia.a3m_filtrete_android.main.MainActivity
import com.obmetia.a3m_filtrete_android.util.launchActivity
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult

class OnboardingActivity : AppCompatActivity() {

    /**
     * Lazy, so the repository is built from this activity only on the first click of the start
     * button, after the activity exists.
     */
    private val presenter: OnboardingPresenter by lazy { OnboardingPresenter(SetupRepository.create(this)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        initializeViews()
    }

    private fun initializeViews() {
        findViewById<Button>(R.id.startButton).setOnClickListener {
            // Runs before sign-up opens, so what it records stands even if sign-up is later
            // cancelled.
            presenter.finishOnboarding()
            startSignUpScreen()
        }
    }

    private fun startSignUpScreen() {
        launchActivityForResult(NewSignUpActivity.intent(this), REQUEST_FIRST_TIME_IN_APP)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {

        if (requestCode == REQUEST_FIRST_TIME_IN_APP && resultCode == Activity.RESULT_OK) {

            // A missing result intent and a missing extra both yield false.
            val firstTime = intent?.getBooleanExtra(EXTRA_FIRST_TIME_IN_APP, false) ?: false

            val newIntent = Intent(this, MainActivity::class.java)
                    .apply { putExtra(EXTRA_FIRST_TIME_IN_APP, firstTime) }
            launchActivity(newIntent, true)
        } else {
            // Reached when sign-up is cancelled or fails, and for any other request code.
            finish()
        }
    }

    companion object {
        fun intent(context: Context) = Intent(context, OnboardingActivity::class.java)
    }
}
