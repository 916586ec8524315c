package com.obmetia.a3m_filtrete_android.password

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.error.ConnectivityHandler
import com.obmetia.a3m_filtrete_android.error.RequiresInternetActivity
import com.obmetia.a3m_filtrete_android.util.getColorCompat
import com.obmetia.a3m_filtrete_android.util.getVisible
import com.obmetia.a3m_filtrete_android.util.hideKeyboard
import com.obmetia.a3m_filtrete_android.util.setBackgroundTintListCompat
import com.obmetia.a3m_filtrete_android.util.setVisible
import com.obmetia.a3m_filtrete_android.util.showSnackbar
import kotlinx.android.synthetic.main.activity_change_password.*

class ChangePasswordActivity : AppCompatActivity(), RequiresInternetActivity.OnNoConnectionListener {

    // Defaults to true when the extra is absent. When false, back and up navigation do nothing and
    // the toolbar shows no up arrow.
    private val cancellable by lazy {
        intent.getBooleanExtra(EXTRA_CANCELLABLE, true)
    }

    // A new presenter comes with each activity instance, so typed values survive recreation only
    // through the saved-state bundle.
    private val presenter: ChangePasswordPresenter = ChangePasswordPresenter()
    // Assumes the application class is FiltreteApplication; the cast throws otherwise.
    private val mixpanelManager: MixpanelManager by lazy { (applicationContext as FiltreteApplication).mixPanelManager }

    companion object {

        private const val EXTRA_CANCELLABLE = "ChangePasswordActivity.CANCELLABLE"
        private const val EXTRA_PASSWORD = "ChangePasswordActivity.PASSWORD"

        private const val CURRENT_PASSWORD = "ChangePasswordActivity.CURRENT_PASSWORD"
        private const val NEW_PASSWORD = "ChangePasswordActivity.NEW_PASSWORD"
        private const val CONFIRM_NEW_PASSWORD = "ChangePasswordActivity.CONFIRM_NEW_PASSWORD"

        fun intent(context: Context, cancellable: Boolean, password: String = ""): Intent =
                Intent(context, ChangePasswordActivity::class.java).also {
                    it.putExtra(EXTRA_CANCELLABLE, cancellable)
                    it.putExtra(EXTRA_PASSWORD, password)
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_change_password)

        // Restored before initView, so a non-blank password extra still overrides the restored
        // current password.
        savedInstanceState?.let {
            presenter.currentPassword = it.getString(CURRENT_PASSWORD)
            presenter.newPassword = it.getString(NEW_PASSWORD)
            presenter.confirmNewPassword = it.getString(CONFIRM_NEW_PASSWORD)
        }


    // Must run after setContentView, because it reaches the layout's views directly.
    initView()

    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)

        outState?.putString(CURRENT_PASSWORD, presenter.currentPassword)
        outState?.putString(NEW_PASSWORD, presenter.newPassword)
        outState?.putString(CONFIRM_NEW_PASSWORD, presenter.confirmNewPassword)
    }

    private fun initView() {

        setToolbarProperties()

        progressIndicator.setVisible(false)


        // intent() puts an empty string here by default, and a blank value leaves the field empty.
        val password = intent.getStringExtra(EXTRA_PASSWORD)
        if (password.isNotBlank()) {
            currentPasswordInput.setText(password)
            // The text watcher is not registered yet, so setText does not update the presenter; it
            // is set by hand.
            presenter.currentPassword = password
        }

        saveAction.setOnClickListener {
            doChangePassword()
        }

        confirmPasswordInput.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // Pressing the keyboard's Go key on the last field submits the form, same as the
                // save button.
                EditorInfo.IME_ACTION_GO -> {
                    doChangePassword()
                    return@setOnEditorActionListener true
                }
                else -> false
            }
        }


        //region Current password
        currentPasswordInput.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                presenter.currentPassword = editable.toString()
            }

            override fun beforeTextChanged(cs: CharSequence, start: Int,
                                           count: Int, after: Int) {
                // this space intentionally left blank
            }

            override fun onTextChanged(cs: CharSequence, start: Int,
                                       before: Int, count: Int) {
                // this space intentionally left blank
            }
        })
        //endregion

        //region New password & warnings
        passwordInput.setOnFocusChangeListener { _, hasFocus ->

            if (!passwordWarningLayout.getVisible()) {
                changeLineColor(hasFocus, passwordInput)
            }

            // Focusing an invalid new password brings up its rule list without the red line. Any
            // other focus change hides the list.
            if (hasFocus && !presenter.isNewPasswordValid()) {
                analyzeInvalidPassword(false)
            } else {
                changeLineColor(hasFocus, passwordInput)
                passwordWarningLayout.setVisible(false)
            }
        }

        passwordInput.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                presenter.newPassword = editable.toString()

                // Every edit clears both warning areas, because a changed password makes any
                // earlier mismatch message stale.
                clearPasswordWarnings()
                clearConfirmPasswordWarnings()
                // Shows the rules again as the user types, still without the red line.
                if (!presenter.isNewPasswordValid()) {
                    analyzeInvalidPassword(false)
                }
            }

            override fun beforeTextChanged(cs: CharSequence, start: Int,
                                           count: Int, after: Int) {
                // this space intentionally left blank
            }

            override fun onTextChanged(cs: CharSequence, start: Int,
                                       before: Int, count: Int) {
                // this space intentionally left blank
            }
        })
        //endregion

        //region Confirm new password
        confirmPasswordInput.setOnFocusChangeListener { _, hasFocus ->
            if (!confirmPasswordWarningLayout.getVisible()) {
                changeLineColor(hasFocus, confirmPasswordInput)
            }
        }

        confirmPasswordInput.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                presenter.confirmNewPassword = editable.toString()
                // The mismatch warning is hidden on edit; it only returns on the next submit.
                clearConfirmPasswordWarnings()
            }

            override fun beforeTextChanged(cs: CharSequence, start: Int,
                                           count: Int, after: Int) {
                // this space intentionally left blank
            }

            override fun onTextChanged(cs: CharSequence, start: Int,
                                       before: Int, count: Int) {
                // this space intentionally left blank
            }
        })
        //endregion
    }

    private fun setToolbarProperties() {
        toolbar.setTitleTextColor(getColorCompat(R.color.default_white))
        title = getString(R.string.change_password_title)
        setSupportActionBar(toolbar)
        if (cancellable) {
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(R.drawable.icon_arrow_back)
            }
        }
    }

    private fun doChangePassword() {
        // The progress indicator is shown before any check. Every failure path must hide it again.
        progressIndicator.setVisible(true)
        hideKeyboard(getLayout())
        if (ConnectivityHandler(this).isNetworkConnected()) {
            // Validation runs only while online. Offline, onNoConnection hides the progress and
            // shows a snackbar.
            presenter.validateForm(::onValidationSuccess, ::onValidationError)
        } else {
            onNoConnection()
        }
    }

    private fun onValidationSuccess() {
        // The third callback hides the progress. On success the activity finishes.
        presenter.changePassword(::onSuccessChangePassword, ::onFailedSignUp, {
            progressIndicator.setVisible(false)
        })
    }

    private fun onSuccessChangePassword() {
        mixpanelManager.eventChangePassword()
        finish()
    }

    // messageCode is a string resource id.
    private fun onFailedSignUp(messageCode: Int) {
        getLayout().showSnackbar(getString(messageCode),
                backgroundColor = ResourcesCompat.getColor(resources, R.color.red_error, null))
    }

    private fun onValidationError() {
        progressIndicator.setVisible(false)
        // Blank fields take priority. Password rules and matching are checked only once all three
        // fields are filled.
        if (!analyzeBlankFields()) {
            analyzePasswordError()
        }
    }

    private fun analyzeBlankFields(): Boolean {
        val formIncomplete = !presenter.isFormFilled()
        if (formIncomplete) {
            // Focuses the first blank field in on-screen order: current, new, confirm.
            listOf(currentPasswordInput, passwordInput, confirmPasswordInput)
                    .firstOrNull { it.text.isBlank() }?.requestFocus()

            getLayout().showSnackbar(getString(R.string.change_password_field_blank),
                    backgroundColor = ResourcesCompat.getColor(resources, R.color.red_error, null))
        }

        return formIncomplete
    }

    private fun analyzePasswordError() {
        if (!presenter.isNewPasswordValid()) {
            analyzeInvalidPassword()
        } else {
            // Matching is checked only after the new password passes its rules.
            analyzePasswordMatching()
        }
    }

    // changingLineColor is false while typing or focusing, so the red line appears only after a
    // submit.
    private fun analyzeInvalidPassword(changingLineColor: Boolean = true) {
        clearPasswordWarnings()

        // The length error gets its own line. Missing character classes are joined into a single
        // second line.
        if (presenter.isPasswordMinLengthError()) {
            val lengthError = TextView(this).apply {
                text = getString(R.string.validation_error_length)
            }
            passwordWarningsContainer.addView(lengthError)
            passwordWarningLayout.setVisible(true)
        }

        // Each part is added with a leading space. With number and lowercase missing, the line
        // reads bullet, " ", number text, " ", "and" text, " ", lowercase text, ".".
        val errorMsg = StringBuilder("")
        if (presenter.isNumberValidationError()) {
            errorMsg
                    .append(" ")
                    .append(getString(R.string.validation_error_number))
        }

        if (presenter.isUppercaseValidationError()) {
            if (errorMsg.isNotBlank()) {
                errorMsg
                        .append(" ")
                        .append(getString(R.string.validation_error_and))
            }
            errorMsg
                    .append(" ")
                    .append(getString(R.string.validation_error_uppercase))
        }

        if (presenter.isLowercaseValidationError()) {
            if (errorMsg.isNotBlank()) {
                errorMsg
                        .append(" ")
                        .append(getString(R.string.validation_error_and))
            }
            errorMsg
                    .append(" ")
                    .append(getString(R.string.validation_error_lowercase))
        }

        if (errorMsg.isNotBlank()) {
            errorMsg.insert(0, getString(R.string.validation_error_bullet))
            errorMsg.append(".")

            val containEnoughChars = TextView(this).apply {
                text = errorMsg.toString()
            }
            passwordWarningsContainer.addView(containEnoughChars)
            passwordWarningLayout.setVisible(true)
        }

        passwordInput.requestFocus()

        if (changingLineColor) passwordInput.setBackgroundTintColor(R.color.red_error)
    }

    private fun analyzePasswordMatching() {
        if (!presenter.isNewPasswordsMatching()) {
            confirmPasswordError()
        }
    }

    // Resets the line to the focused color whether or not the field has focus.
    private fun clearPasswordWarnings() {
        passwordWarningsContainer.removeAllViews()
        passwordWarningLayout.setVisible(false)
        changeLineColor(true, passwordInput)
    }

    private fun clearConfirmPasswordWarnings() {
        confirmPasswordWarningLayout.setVisible(false)
        changeLineColor(true, confirmPasswordInput)
    }

    private fun confirmPasswordError() {
        confirmPasswordInput.requestFocus()
        confirmPasswordWarningLayout.setVisible(true)
        passwordErrorMessage.text = getString(R.string.new_password_dont_match)

        confirmPasswordInput.setBackgroundTintColor(R.color.red_error)
    }

    private fun changeLineColor(hasFocus: Boolean, input: EditText) {
        if (hasFocus) {
            input.setBackgroundTintColor(R.color.slate_grey)
        } else {
            input.setBackgroundTintColor(R.color.silver)
        }
    }

    // Wraps a single color in a ColorStateList, so every state shows the same tint.
    private fun EditText.setBackgroundTintColor(colorId: Int) {
        setBackgroundTintListCompat(ColorStateList.valueOf(getColorCompat(colorId)))
    }

    private fun getLayout() = changePasswordLayout as View

    override fun onNoConnection() {
        progressIndicator.setVisible(false)

        getLayout().showSnackbar(getString(R.string.no_internet_connection),
                backgroundColor = ResourcesCompat.getColor(resources, R.color.red_error, null))
    }

    override fun onBackPressed() {
        if (cancellable) super.onBackPressed()
    }

    // Returning cancellable means up navigation is reported as unhandled when the screen cannot be
    // dismissed.
    override fun onSupportNavigateUp(): Boolean {
        if (cancellable) { finish() }

        return cancellable
    }

    override fun onDestroy() {
        // The presenter is released before the activity is torn down.
        presenter.destroy()
        super.onDestroy()
    }
}
