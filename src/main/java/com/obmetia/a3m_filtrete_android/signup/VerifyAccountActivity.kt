/*
 * Shows the verify-your-account screen for the email passed in through intent(). On creation it
 * records that email in AuthenticationRepository and renders the formatted message as HTML. The
 * button simply goes back.
 */
package com.obmetia.a3m_filtrete_android.signup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.error.RequiresInternetActivity
import com.obmetia.a3m_filtrete_android.login.AuthenticationRepository
import com.obmetia.a3m_filtrete_android.util.setHtmlText

class VerifyAccountActivity : RequiresInternetActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_account)
        initView()
    }

    private fun initView() {
        // Expects to be started through intent(), which puts EXTRA_EMAIL into the extras.
        val email = intent.extras.getString(EXTRA_EMAIL)
        AuthenticationRepository.updateEmailFromCurrentLogin(email)
        val emailMessage = findViewById<TextView>(R.id.emailMessage)
        val emailText = getString(R.string.verify_account_email_text, email)
        emailMessage.setHtmlText(emailText)
        findViewById<Button>(R.id.goToLoginButton).setOnClickListener { onBackPressed() }
    }

    override fun onPause() {
        // Finishing on every pause means that leaving the screen in any way closes it, so it is
        // not kept behind other screens.
        finish()
        super.onPause()
    }

    companion object {
        private const val EXTRA_EMAIL = "VerifyAccountActivity.EXTRA_EMAIL"

        fun intent(context: Context, email: String): Intent {
            return Intent(context, VerifyAccountActivity::class.java)
                    .apply { putExtra(EXTRA_EMAIL, email) }
        }
    }
}
