/*
 * Shows a password-change form with old, new and confirmation fields, and acts as the view for a
 * presenter that Koin builds with this activity as its parameter. Every edit sends all three
 * current values to the presenter's validateBlankFields, and focus or edits on the new password
 * ask it to check the password rules. Tapping send or pressing the keyboard action hands the three
 * values to validateAndChangePassword. The presenter then calls back the show and clear methods
 * here to drive errors, the loading overlay, the rule list, the send button and the success
 * dialog. Two intent extras decide whether the user may leave the screen and whether the old
 * password is prefilled.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.changepassword

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.databinding.ActivityChangePasswordWdBinding
import com.obmetia.a3m_filtrete_android.shared.base.BaseActivity
import com.obmetia.a3m_filtrete_android.shared.extensions.getColorCompat
import com.obmetia.a3m_filtrete_android.shared.extensions.hideKeyboard
import com.obmetia.a3m_filtrete_android.shared.extensions.showSnackbar
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ChangePasswordActivity : BaseActivity<ChangePasswordContract.Presenter>(), ChangePasswordContract.View {

    /**
     * Read lazily because the intent is only available once the activity is running. A missing
     * extra counts as true, so the screen can be left unless the caller passes false.
     */
    private val cancellable by lazy {
        intent.getBooleanExtra(EXTRA_CANCELLABLE, true)
    }

    /**
     * The activity passes itself as the Koin parameter, which lets the presenter call these View
     * methods back.
     */
    override val presenter: ChangePasswordContract.Presenter by inject { parametersOf(this) }
    private lateinit var binding: ActivityChangePasswordWdBinding

    companion object {

        /**
         * Intent keys for the two options this class reads: whether the user may leave the screen,
         * and an old password to prefill.
         */
        private const val EXTRA_CANCELLABLE = "ChangePasswordActivity.CANCELLABLE"
        private const val EXTRA_PASSWORD = "ChangePasswordActivity.PASSWORD"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityChangePasswordWdBinding.inflate(layoutInflater)
        setContentView(binding.root)

    initView()

    }

    private fun initView() = with(binding) {

        setToolbarProperties()

        // The screen starts with no loading overlay and a disabled send button. Only a presenter
        // call to shouldEnableSendButton can enable it afterwards.
        shouldShowLoading(false)
        shouldEnableSendButton(false)

        // ChangePasswordViewFactory puts an empty string here by default, and a blank value leaves
        // the field empty.
        val password = intent.getStringExtra(EXTRA_PASSWORD).orEmpty()
        if (password.isNotBlank()) {
            textInputEditTextOldPassword.setText(password)
        }

        buttonSend.setOnClickListener {
            doChangePassword()
        }

        textInputEditTextConfirmNewPassword.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // Pressing the keyboard's Go or Done key on the last field submits the form, same
                // as the send button.
                EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_DONE -> {
                    doChangePassword()
                    // Returning true consumes the action, so the keyboard's default handling does
                    // not also run. Any other action returns false and keeps that handling.
                    return@setOnEditorActionListener true
                }
                else -> false
            }
        }

        textInputEditTextOldPassword.doAfterTextChanged {
            // An invalid-old-password message is hidden as soon as the user edits the field, and
            // then the presenter rechecks whether all fields are filled.
            clearInvalidOldPasswordError()
            validateBlankFields()
        }

        // Focusing the new password brings up its rule list; leaving it hides the list.
        textInputEditTextNewPassword.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) presenter.validateNewPassword(newPassword()) else clearPasswordWarnings()
        }

        textInputEditTextNewPassword.doAfterTextChanged {
            // A changed password makes any earlier mismatch message stale.
            clearConfirmNewPasswordError()
            presenter.validateNewPassword(newPassword())
            validateBlankFields()
        }

        textInputEditTextConfirmNewPassword.doAfterTextChanged {
            clearConfirmNewPasswordError()
            validateBlankFields()
        }
    }

    private fun setToolbarProperties() {
        binding.toolbar.setTitleTextColor(getColorCompat(R.color.default_white))
        title = getString(R.string.change_password_title)
        setSupportActionBar(binding.toolbar)
        // When cancellable, a back arrow appears in the toolbar. Otherwise the toolbar has no up
        // button at all.
        if (cancellable) {
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(R.drawable.icon_arrow_back)
            }
        }
    }

    /**
     * Each getter reads the field at call time, so every validation sees the text as it is now,
     * not a cached copy.
     */
    private fun oldPassword() = binding.textInputEditTextOldPassword.text.toString()
    private fun newPassword() = binding.textInputEditTextNewPassword.text.toString()
    private fun confirmNewPassword() = binding.textInputEditTextConfirmNewPassword.text.toString()

    private fun validateBlankFields() {
        presenter.validateBlankFields(oldPassword(), newPassword(), confirmNewPassword())
    }

    private fun doChangePassword() {
        presenter.validateAndChangePassword(oldPassword(), newPassword(), confirmNewPassword())
    }

    override fun clearConfirmNewPasswordError() {
        binding.textInputLayoutConfirmNewPasswordError.root.isVisible = false
    }

    override fun clearInvalidOldPasswordError() {
        binding.textInputLayoutOldPasswordError.root.isVisible = false
    }

    override fun clearPasswordWarnings() {
        binding.passwordWarningLayout.clearPasswordWarnings()
    }

    override fun finishScreen() {
        finish()
    }

    override fun hideKeyboard() {
        hideKeyboard(binding.root)
    }

    override fun shouldEnableSendButton(enable: Boolean) {
        binding.buttonSend.isEnabled = enable
    }

    override fun shouldShowLoading(show: Boolean) {
        binding.layoutLoading.root.isVisible = show
    }

    // The user confirms the success before the screen closes.
    override fun showChangePasswordSuccess() {
        // The dialog is not cancelable, so back or an outside tap cannot dismiss it. Only the OK
        // button reaches onConfirmChangePasswordSuccess.
        AlertDialog.Builder(this, R.style.DialogBlueTheme)
            .setTitle(R.string.change_password_title)
            .setPositiveButton(R.string.generic_dialog_ok_action_text) { _, _ -> presenter.onConfirmChangePasswordSuccess() }
            .setCancelable(false)
            .show()
    }

    override fun showConfirmNewPasswordError() {
        // Focus moves to the confirmation field first, so the user lands where the mismatch must
        // be fixed, and the error line shows beneath it.
        binding.textInputEditTextConfirmNewPassword.requestFocus()
        binding.textInputLayoutConfirmNewPasswordError.root.isVisible = true
        binding.textInputLayoutConfirmNewPasswordError.textViewErrorMessage.text = getString(R.string.new_password_dont_match)
    }

    override fun showConnectionError() {
        // The connection error appears as a red snackbar and does not block the form.
        binding.root.showSnackbar(getString(R.string.no_internet_connection),
                color = ResourcesCompat.getColor(resources, R.color.red_error, null))
    }

    override fun showInvalidOldPasswordError() {
        binding.textInputEditTextOldPassword.requestFocus()
        binding.textInputLayoutOldPasswordError.root.isVisible = true
        binding.textInputLayoutOldPasswordError.textViewErrorMessage.text = getString(R.string.invalid_current_password)
    }

    override fun showPasswordWarning(
        isNumberMissing: Boolean,
        isUpperCaseMissing: Boolean,
        isLowerCaseMissing: Boolean,
        isMinLengthUnreached: Boolean
    ) {
        // The four flags are passed unchanged to the warning layout, which renders each missing
        // rule.
        binding.passwordWarningLayout.showPasswordWarning(isNumberMissing, isUpperCaseMissing, isLowerCaseMissing, isMinLengthUnreached)
    }

    /**
     * super is never called, so back never closes the activity directly. When cancellable, the
     * presenter decides what happens; otherwise the press is ignored.
     */
    override fun onBackPressed() {
        if (cancellable) presenter.onBackAction()
    }

    override fun onSupportNavigateUp(): Boolean {
        if (cancellable) { presenter.onBackAction() }

        // Returning false when not cancellable tells the framework the up action was not handled.
        return cancellable
    }

    override fun onDestroy() {
        // The presenter is disposed before the activity's own teardown runs.
        presenter.dispose()
        super.onDestroy()
    }
}
