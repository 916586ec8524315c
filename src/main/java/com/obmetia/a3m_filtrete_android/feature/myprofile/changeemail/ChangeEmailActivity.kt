/*
 * Screen where the user types a new email address. It forwards every input event (done button,
 * keyboard done action, text edits, back and up) to the presenter and carries out the UI commands
 * the presenter sends back. It opens the verify-email and no-internet screens for a result: an OK
 * from verification closes this screen with RESULT_OK, and any return from the no-internet screen
 * resubmits the current text. The presenter is injected with this activity as its view and is
 * disposed in onDestroy.
 */
package com.obmetia.a3m_filtrete_android.feature.myprofile.changeemail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.myprofile.verifyemail.VerifyEmailViewFactory
import com.obmetia.a3m_filtrete_android.feature.nointernet.NoInternetViewFactory
import com.obmetia.a3m_filtrete_android.shared.base.BaseActivity
import com.obmetia.a3m_filtrete_android.shared.extensions.finishWithSlideTransition
import com.obmetia.a3m_filtrete_android.shared.extensions.getColorCompat
import com.obmetia.a3m_filtrete_android.shared.extensions.hideKeyboard
import com.obmetia.a3m_filtrete_android.shared.extensions.launchActivityForResult
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.shared.extensions.showGenericErrorDialog
import kotlinx.android.synthetic.main.activity_change_email.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Request codes tell onActivityResult which child screen returned, so the two values must differ.
 */
private const val REQUEST_CODE_NO_INTERNET = 0
private const val REQUEST_CODE_SUCCESS = 1

class ChangeEmailActivity : BaseActivity<ChangeEmailContract.Presenter>(), ChangeEmailContract.View {
    /**
     * Koin builds the presenter lazily and passes this activity as its parameter, so the
     * presenter's view calls reach this screen.
     */
    override val presenter: ChangeEmailContract.Presenter by inject { parametersOf(this@ChangeEmailActivity) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_email)
        initActionBar()
        initTextWatch()
        textInputEditTextEmail.requestFocus()
        buttonDone.setOnClickListener {
            // The button and the keyboard's done action both submit through the same presenter
            // call, so validation and connectivity checks run the same way for each.
            presenter.onEmailChangeAction(textInputEditTextEmail.text.toString())
        }
        textInputEditTextEmail.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                presenter.onEmailChangeAction(v.text.toString())
                // Returning true consumes the done action; any other IME action returns false and
                // keeps its default behaviour.
                true
            } else {
                false
            }
        }
    }

    /**
     * The toolbar up arrow goes through the presenter like back, so both paths send the same
     * analytics before closing.
     */
    override fun onSupportNavigateUp(): Boolean {
        presenter.onBackAction()
        return true
    }

    override fun onBackPressed() {
        // super is not called here; the presenter decides when to close and does so through
        // finishScreen.
        presenter.onBackAction()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK from verification closes this screen. A cancelled verification leaves the
        // user here to try again.
        if (requestCode == REQUEST_CODE_SUCCESS && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        } else if (requestCode == REQUEST_CODE_NO_INTERNET) {
            presenter.onEmailChangeAction(textInputEditTextEmail.text.toString())
        }
    }

    override fun onDestroy() {
        // Disposing here ties the presenter's subscriptions to this activity's lifetime.
        presenter.dispose()
        super.onDestroy()
    }

    private fun initActionBar() {
        title = getString(R.string.change_email_title)
        setSupportActionBar(toolbar)
        toolbar.setTitleTextColor(getColorCompat(R.color.default_white))
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.icon_arrow_back)
        }
    }

    private fun initTextWatch() {
        textInputEditTextEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every keystroke, so the done button is disabled whenever the text is
                // blank. The returned Boolean is ignored.
                presenter.validateBlankField(s.toString())
                // Hides a previous format error as soon as the text is edited, so the error never
                // describes text that has since changed.
                clearInvalidEmailError()
            }
        })
    }

    override fun hideKeyboard() {
        hideKeyboard(layoutRoot)
    }

    override fun showLoadingState(show: Boolean) {
        layoutLoading.setVisible(show)
    }

    override fun showVerifyEmailScreen(email: String) {
        launchActivityForResult(VerifyEmailViewFactory().intent(this@ChangeEmailActivity, email), REQUEST_CODE_SUCCESS, true)
    }

    override fun showChangeEmailError() {
        showGenericErrorDialog(R.string.change_email_api_error)
    }

    override fun shouldEnableDoneButton(enable: Boolean) {
        buttonDone.isEnabled = enable
    }

    override fun showInvalidEmailError() {
        textInputLayoutEmailError.setVisible(true)
        // The message is set each time the error is shown, not once at setup.
        textInputLayoutEmailError.findViewById<TextView>(com.mmm.filtrete.R.id.textViewErrorMessage).text = getString(R.string.change_email_format_error)
    }

    override fun showNoInternetScreen() {
        startActivityForResult(NoInternetViewFactory().createView(this@ChangeEmailActivity), REQUEST_CODE_NO_INTERNET)
    }

    private fun clearInvalidEmailError() {
        textInputLayoutEmailError.setVisible(false)
    }

    override fun finishScreen() {
        // Calls the base back handling directly, because the overridden onBackPressed would send
        // control back to the presenter again.
        super.onBackPressed()
        finishWithSlideTransition()
    }
}
