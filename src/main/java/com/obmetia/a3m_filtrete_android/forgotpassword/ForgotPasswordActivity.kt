/*
 * Screen where a user asks for a password reset by email. A tap on the send button or the
 * keyboard's Go action hides any old warning, shows the progress indicator and hands the trimmed
 * email to ForgotPasswordPresenter, together with one callback per outcome. The presenter calls
 * back to flag an invalid email, to show a server error as a snackbar, or to report success. On
 * success the email goes back to the calling activity as a RESULT_OK extra and the screen closes.
 * The presenter is destroyed in onDestroy.
 */
package com.obmetia.a3m_filtrete_android.forgotpassword

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import androidx.appcompat.app.AppCompatActivity
import android.view.inputmethod.EditorInfo
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.core.EMAIL_FORGOT_PASSWORD
import com.obmetia.a3m_filtrete_android.login.LoginActivity
import com.obmetia.a3m_filtrete_android.util.getColorCompat
import com.obmetia.a3m_filtrete_android.util.hideKeyboard
import com.obmetia.a3m_filtrete_android.util.setBackgroundTintListCompat
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.shared.extensions.showSnackbar
import kotlinx.android.synthetic.main.activity_forgot_password.*

class ForgotPasswordActivity : AppCompatActivity() {

    private val presenter = ForgotPasswordPresenter()

    // Read from the input on each access, so success returns whatever the field holds at that
    // moment, with surrounding spaces trimmed.
    private val email: String
        get() {
            return forgotPasswordEmailInput.text.toString().trim()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        initView()
    }

    private fun initView() {
        progressIndicator.setVisible(false)
        emailWarning.setVisible(false)

        //Toolbar Config
        toolbar.setTitleTextColor(getColorCompat(R.color.default_white))
        title = getString(R.string.forgot_password)
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.icon_arrow_back)
        }

        initViewActions()
    }

    private fun initViewActions() {
        sendButtonForgotPassword.setOnClickListener { sendRequestForNewPassword() }
        // Returns true only for IME_ACTION_GO, marking that action as handled; every other editor
        // action is left to default handling.
        forgotPasswordEmailInput.setOnEditorActionListener { _, actionId: Int, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                sendRequestForNewPassword()
                true
            } else {
                false
            }
        }
    }

    private fun sendRequestForNewPassword() {
        // Resets the warning and the grey tint before each attempt, so a retry never shows the
        // error state from a previous try.
        progressIndicator.setVisible(true)
        emailWarning.setVisible(false)
        forgotPasswordEmailInput.setBackgroundTintListCompat(ColorStateList.valueOf(getColorCompat(R.color.slate_grey)))

        // Every callback is a method reference on this activity. onFinally only hides the spinner,
        // which the error paths also do themselves.
        presenter.forgotPasswordFlow(
            context = this,
            email = email,
            displayErrorEmailMessage = this::displayErrorEmailMessage,
            displayErrorServerEmailMessage = this::displayErrorServerEmailMessage,
            displayErrorMessage = this::displayErrorMessage,
            successRequestPassword = this::successRequestPassword,
            onFinally = {
                progressIndicator.setVisible(false)
            }
        )
    }

    private fun successRequestPassword() {
        emailWarning.setVisible(false)

        //Go to login
        val intent = Intent(this, LoginActivity::class.java)
        val bundle = Bundle()
        bundle.putString(EMAIL_FORGOT_PASSWORD, email)
        intent.putExtras(bundle)
        // The intent is only a result carrier: the caller reads EMAIL_FORGOT_PASSWORD from it in
        // its result callback, and it is never used to start LoginActivity.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun displayErrorEmailMessage() {
        emailWarning.setVisible(true)
        progressIndicator.setVisible(false)
        forgotPasswordEmailInput.setBackgroundTintListCompat(ColorStateList.valueOf(getColorCompat(R.color.red_error)))
    }

    // hasError picks the path: true shows errorId as a snackbar, false treats the reply as an
    // invalid email and tints the field red.
    private fun displayErrorServerEmailMessage(errorId: Int, hasError: Boolean) {
        if (hasError) {
            displayErrorMessage(errorId)
        } else {
            displayErrorEmailMessage()
        }
    }

    private fun displayErrorMessage(errorId: Int) {
        progressIndicator.setVisible(false)
        createSnackbar(errorId, R.color.red_error)
    }

    private fun createSnackbar(msgId: Int, color: Int, msg: String = "") {
        // A positive id wins; with msgId 0 or less the literal msg is used, e.g. createSnackbar(0,
        // color, "Timeout") shows "Timeout".
        val message = if (msgId > 0) getString(msgId) else msg

        hideKeyboard(forgotPasswordContainer)
        // color is a color resource id, resolved against the current theme before being passed on.
        forgotPasswordContainer.showSnackbar(
                message,
                null,
                color = ResourcesCompat.getColor(resources, color, theme)
        )
    }


    override fun onDestroy() {
        // The presenter is released before the superclass teardown runs.
        presenter.destroy()
        super.onDestroy()
    }

}
