/*
 * Hosts the email verification screen, where the user enters a five-character code either in five
 * single-character fields or, when an accessibility service is active, in one field. Submit,
 * resend and back actions go to a presenter obtained from Koin, and the presenter drives the
 * screen back through the View methods: loading states, the resend countdown, result dialogs and
 * final navigation. Focus moves between the digit fields through a text watcher, a delete-key
 * listener and a focus listener that share the textChanged flag and find neighbours by their
 * string tags "1" to "5". When the presenter reports no connectivity, the action is remembered and
 * replayed once the no-internet screen returns.
 */
package com.obmetia.a3m_filtrete_android.feature.myprofile.verifyemail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.job.RegistrationIntentService
import com.obmetia.a3m_filtrete_android.data.model.network.ErrorResponse
import com.obmetia.a3m_filtrete_android.feature.authentication.changepassword.ChangePasswordViewFactory
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorDataCollection
import com.obmetia.a3m_filtrete_android.feature.main.MainViewFactory
import com.obmetia.a3m_filtrete_android.feature.nointernet.NoInternetViewFactory
import com.obmetia.a3m_filtrete_android.feature.useragreement.UpdateUserLinksJobService
import com.obmetia.a3m_filtrete_android.shared.base.BaseActivity
import com.obmetia.a3m_filtrete_android.shared.extensions.finishWithSlideTransition
import com.obmetia.a3m_filtrete_android.shared.extensions.getColorCompat
import com.obmetia.a3m_filtrete_android.shared.extensions.hideKeyboard
import com.obmetia.a3m_filtrete_android.shared.extensions.invisible
import com.obmetia.a3m_filtrete_android.shared.extensions.isAccessibilityAvailable
import com.obmetia.a3m_filtrete_android.shared.extensions.isEmpty
import com.obmetia.a3m_filtrete_android.shared.extensions.isNotEmpty
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.extensions.launchActivity
import com.obmetia.a3m_filtrete_android.shared.extensions.launchActivityClearBackStack
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.shared.extensions.showSnackbar
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.a3m_filtrete_android.shared.views.NoContextMenuEditText
import com.obmetia.a3m_filtrete_android.shared.views.NoCursorSelectionEditText
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf

private const val REQUEST_CODE_NO_INTERNET = 0x00
/**
 * This is both the number of split code fields and the length a complete code must reach before
 * Submit is enabled, in the split input and in the accessibility input.
 */
private const val CODE_SIZE = 5

/**
 * Tag number of the first digit field; focus never moves backward from it.
 */
private const val FIRST_CODE_DIGIT_TAG = 1

class VerifyEmailActivity : BaseActivity<VerifyEmailContract.Presenter>(), VerifyEmailContract.View {

    private var isSignUp: Boolean = false
    /**
     * The digit text watcher sets this when a change did not advance focus. The delete-key
     * listener then skips one move-back and clears the flag.
     */
    private var textChanged = false
    private val mainViewFactory: MainViewFactory = MainViewFactory()
    private var email: String = ""
    private var password: String = ""

    /**
     * Action to replay when the no-internet screen returns; it is set in showNoInternetScreen.
     */
    private var lastActionCalled: ActionType = ActionType.SEND_CODE
    /**
     * Concatenated contents of the five digit fields. checkAllFilled rebuilds it on every change,
     * and resetScreenState clears it.
     */
    private var codeFilled: String = ""

    /**
     * Ordered from the first to the fifth digit field; the first-empty and last-filled lookups
     * depend on this order.
     */
    private val codeTextViews: List<EditText> by lazy {
        listOf(
            findViewById<NoCursorSelectionEditText>(R.id.editTextFirstNumber),
            findViewById<NoContextMenuEditText>(R.id.editTextSecondNumber),
            findViewById<NoContextMenuEditText>(R.id.editTextThirdNumber),
            findViewById<NoContextMenuEditText>(R.id.editTextFourthNumber),
            findViewById<NoContextMenuEditText>(R.id.editTextFifthNumber)
        )
    }

    /**
     * With an accessibility service active, the code comes straight from the single accessibility
     * field; otherwise it is the codeFilled value cached by checkAllFilled.
     */
    private fun getCodeFilled(): String {
        return if (isAccessibilityAvailable()) {
            findViewById<EditText>(R.id.editTextAccessibility).text.toString()
        } else {
            codeFilled
        }
    }

    /**
     * Reads the view's tag as a digit position. It returns null when the tag is missing, is not a
     * String or is not numeric, and callers then skip all focus handling.
     */
    private fun getNumberTag(view: View?) = (view?.tag as? String)?.toIntOrNull()

    companion object {
        const val EMAIL_EXTRA = "EMAIL_EXTRA"
        const val PASSWORD_EXTRA = "PASSWORD_EXTRA"
        const val IS_SIGN_UP_EXTRA = "IS_SIGN_UP_EXTRA"
        private const val REQUEST_NO_INTERNET = 0
    }

    /**
     * Koin receives this activity as a parameter, so the presenter is built with this screen as
     * its view.
     */
    override val presenter: VerifyEmailContract.Presenter by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get(
            VerifyEmailContract.Presenter::class
        ) { parametersOf(this) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_verify_email)
        initView()
        initActionBar()
        setupButtons()

        setupEditTextsListeners()

        // Starts the resend countdown. By this point initView has set presenter.email, a lateinit
        // property that the validation and resend calls read.
        presenter.onCreate()

        findViewById<NoCursorSelectionEditText>(R.id.editTextFirstNumber).requestFocus()
    }

    private fun initView() {
        // Missing extras fall back to an empty email, an empty password and a non-sign-up flow.
        email = intent.getStringExtra(EMAIL_EXTRA) ?: ""
        password = intent.getStringExtra(PASSWORD_EXTRA) ?: ""
        isSignUp = intent.getBooleanExtra(IS_SIGN_UP_EXTRA, false)

        presenter.email = email

        val instructionEmailTextView =
            findViewById<TextView>(R.id.textViewFirstInstructionEmail)

        instructionEmailTextView.text =
            getString(R.string.verify_email_first_instruction_email, email)
    }

    private fun initActionBar() {
        title = getString(R.string.verify_email_title)

        setSupportActionBar(findViewById(R.id.toolbar))

        findViewById<Toolbar>(R.id.toolbar)
            .setTitleTextColor(getColorCompat(R.color.default_white))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.icon_arrow_back)
        }
    }

    private fun setupButtons() {
        findViewById<Button>(R.id.buttonSubmit).setOnClickListener {
            presenter.onCodeSubmitAction(getCodeFilled())
        }

        // Edit email leaves the screen through the same back handling, so back is blocked while
        // loading and sign-up analytics still fire.
        findViewById<Button>(R.id.buttonEditEmail).setOnClickListener { onBackPressed() }

        findViewById<Button>(R.id.buttonResend).setOnClickListener { presenter.onResendCodeAction() }
    }

    override fun onResume() {
        super.onResume()
        // This is checked again on every resume because accessibility services can be switched on
        // or off while the screen is in the background; only one input mode is visible at a time.
        if (isAccessibilityAvailable()) {
            findViewById<EditText>(R.id.editTextAccessibility).visible()
            changeVisibilityEditTexts(false)
        } else {
            findViewById<EditText>(R.id.editTextAccessibility).gone()
            changeVisibilityEditTexts(true)
        }
    }

    override fun onDestroy() {
        presenter.dispose()
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation is handled only when the loading overlay is hidden; while the overlay
        // shows, false is returned and nothing else happens.
        if (findViewById<View>(R.id.layoutLoadingState).visibility != View.VISIBLE) {
            presenter.onBackAction(isSignUp)
            return true
        }
        return false
    }

    /**
     * super is not called here, so back never closes the screen directly: the presenter decides,
     * and finishScreen later calls super.onBackPressed. While the loading overlay is visible, back
     * is ignored.
     */
    override fun onBackPressed() {
        if (findViewById<View>(R.id.layoutLoadingState).visibility != View.VISIBLE) {
            presenter.onBackAction(isSignUp)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The result code is not checked. Any return from the no-internet screen replays
        // lastActionCalled, and the presenter checks connectivity again, which may reopen that
        // screen.
        if (requestCode == REQUEST_NO_INTERNET) {
            when (lastActionCalled) {
                ActionType.SEND_CODE -> presenter.onSendNewCodeAction()
                ActionType.CODE_SUBMIT -> presenter.onCodeSubmitAction(getCodeFilled())
                ActionType.RESEND -> presenter.onResendCodeAction()
                else -> return
            }
        }
    }

    /**
     * The dialog is not cancelable, so Continue is the only way out and it always reaches
     * onContinueAction.
     */
    override fun showVerifyEmailSuccess() {
        createDialog(
            titleRes = R.string.verify_email_dialog_email_verified_title,
            messageRes = R.string.verify_email_dialog_email_verified_message,
            positiveButtonStringRes = R.string.verify_email_dialog_continue_button,
            onPositiveAction = { presenter.onContinueAction(isSignUp) }
        ).apply { setCancelable(false) }.show()
    }

    override fun showDefaultError() {
        createDialog(
            titleRes = R.string.verify_email_dialog_error_title,
            messageRes = R.string.verify_email_dialog_error_message,
            positiveButtonStringRes = R.string.verify_email_dialog_ok_button
        ).show()
    }

    /**
     * The positive button asks the presenter for a new code, which uses the full-screen loading
     * path and clears the typed code on success.
     */
    override fun showValidationCodeExpiredError() {
        createDialog(
            titleRes = R.string.verify_email_dialog_code_expired_title,
            messageRes = R.string.verify_email_dialog_code_expired_message,
            positiveButtonStringRes = R.string.verify_email_dialog_send_new_code_button,
            negativeButtonStringRes = R.string.verify_email_dialog_cancel_button,
            onPositiveAction = presenter::onSendNewCodeAction
        ).show()
    }

    override fun showInvalidValidationCodeError() {
        createDialog(
            titleRes = R.string.verify_email_dialog_invalid_code_title,
            messageRes = R.string.verify_email_dialog_invalid_code_message,
            positiveButtonStringRes = R.string.verify_email_dialog_ok_button
        ).show()
    }

    private fun createDialog(
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        @StringRes positiveButtonStringRes: Int,
        @StringRes negativeButtonStringRes: Int? = null,
        onPositiveAction: (() -> Unit)? = null
    ): AlertDialog {

        // The negative button gets a null listener, so it only dismisses the dialog. Without an
        // onPositiveAction, the positive button also only dismisses.
        return AlertDialog.Builder(this, R.style.DialogBlueTheme)
            .setTitle(titleRes)
            .setMessage(messageRes)
            .setPositiveButton(positiveButtonStringRes) { _, _ -> onPositiveAction?.invoke() }
            .apply {
                negativeButtonStringRes?.let {
                    setNegativeButton(it, null)
                }
            }
            .create()
    }

    override fun showLoadingState(show: Boolean) {
        findViewById<View>(R.id.layoutLoadingState).setVisible(show)
    }

    override fun disableResendButton() {
        findViewById<Button>(R.id.buttonResend).apply {
            isEnabled = false
        }
    }

    /**
     * Returns the screen to its idle state: resend enabled with its default label, spinner hidden
     * and focus on the first digit. When shouldDeleteCode is set, clearing the fields fires their
     * text watchers, and codeFilled is then reset explicitly.
     */
    override fun resetScreenState(shouldDeleteCode: Boolean) {
        findViewById<Button>(R.id.buttonResend).apply {
            isEnabled = true
            text = getString(R.string.verify_email_resend_button)

            visible()
        }

        findViewById<ProgressBar>(R.id.progressBarResend).gone()

        requestFocusToView(findViewById<NoCursorSelectionEditText>(R.id.editTextFirstNumber))

        if (shouldDeleteCode) {
            codeTextViews.forEach { it.setText("") }
            codeFilled = ""
        }
    }

    override fun hideKeyboard() {
        this.hideKeyboard(findViewById(R.id.layoutRoot))
    }

    override fun finishScreen() {
        super.onBackPressed()
        finishWithSlideTransition()
    }

    /**
     * Sign-up flows log in with the email and password received in the intent; other flows return
     * RESULT_OK to the caller.
     */
    override fun finishFlowSuccessOrLogin() {
        if (isSignUp) {
            presenter.login(email, password)
        } else {
            finishWithSuccess()
        }
    }

    private fun finishWithSuccess() {
        setResult(Activity.RESULT_OK)
        finishWithSlideTransition()
    }

    /**
     * While loading, the button is removed from the layout; afterwards the spinner is only made
     * invisible, so it keeps its space.
     */
    override fun showResendLoadingState(show: Boolean) {
        findViewById<Button>(R.id.buttonResend).apply {
            if (show) gone() else visible()
        }

        findViewById<ProgressBar>(R.id.progressBarResend).apply {
            if (show) visible() else invisible()
        }
    }

    override fun showSuccessfullResendState() {
        findViewById<Button>(R.id.buttonResend).text =
            getString(R.string.verify_email_resend_button_sent)
    }

    /**
     * Each tick first writes the remaining seconds. On the final tick (seconds 0, isCountDownOver
     * true) that text is replaced by the default label and the button is re-enabled.
     */
    override fun updateResendCountdown(seconds: Long, isCountDownOver: Boolean) {
        findViewById<Button>(R.id.buttonResend).apply {
            text = getString(R.string.verify_email_resend_in_seconds_button, seconds)

            if (isCountDownOver) {
                text = getString(R.string.verify_email_resend_button)
                isEnabled = true
            }
        }
    }

    override fun showNoInternetScreen(actionType: ActionType) {
        lastActionCalled = actionType
        startActivityForResult(
            NoInternetViewFactory().createView(this),
            REQUEST_NO_INTERNET
        )
    }

    /**
     * The accessibility field gets the whole-code watcher. Each split field gets the shared focus
     * listener and its own watcher, and all but the first also get the delete-key listener, since
     * the first field has no previous field.
     */
    private fun setupEditTextsListeners() {
        val accessibilityEditText = findViewById<EditText>(R.id.editTextAccessibility)
        accessibilityEditText.addTextChangedListener(
            createTextWatcher(
                accessibilityEditText,
                true
            )
        )

        val focusListener = createFocusListener()
        codeTextViews.forEachIndexed { index, editText ->

            val addOnKeyListener = index != 0

            addListenersFor(editText, focusListener, addOnKeyListener)
        }
    }

    private fun addListenersFor(
        editText: EditText,
        focusListener: View.OnFocusChangeListener,
        shouldAddOnKeyListener: Boolean
    ) {

        editText.onFocusChangeListener = focusListener
        editText.addTextChangedListener(createTextWatcher(editText))

        if (shouldAddOnKeyListener) {
            // Returning false leaves the key event unconsumed, so the EditText still processes it
            // normally.
            editText.setOnKeyListener { v, keyCode, _ ->
                v.handleTextChanged(keyCode)

                false
            }
        }
    }

    /**
     * Acts only on a tagged field that is already empty. A delete key press there moves focus to
     * the previous field unless textChanged says the watcher just handled a change; the flag is
     * cleared either way.
     */
    private fun View.handleTextChanged(keyCode: Int) {
        getNumberTag(this)?.let { viewTag ->
            if ((this as EditText).isNotEmpty) return

            treatDigitErased(viewTag, keyCode)

            textChanged = false
        }
    }

    // Moves focus back to the previous digit when delete is pressed on an empty field
    private fun treatDigitErased(number: Int, keyCode: Int) {
        // Example: delete on the empty field tagged 3 focuses the field tagged "2"; on the field
        // tagged 1 focus stays.
        if (number != FIRST_CODE_DIGIT_TAG && keyCode == KeyEvent.KEYCODE_DEL && !textChanged) {
            requestFocusToView(
                findViewById<ConstraintLayout>(R.id.layoutRoot)
                    .findViewWithTag(getPreviousValue(number).toString())
            )
        }
    }

    private fun createTextWatcher(view: EditText, accessibility: Boolean = false) =
        object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // noop
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // noop
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (accessibility) {
                    // Submit is enabled only at exactly CODE_SIZE characters, so 4 or 6 characters
                    // keep it disabled; reaching 5 also hides the keyboard.
                    val enableSubmitButton = view.text.toString().length == CODE_SIZE
                    if (enableSubmitButton) {
                        hideKeyboard()
                    }
                    findViewById<Button>(R.id.buttonSubmit).isEnabled = enableSubmitButton
                } else {
                    // Recomputes codeFilled and the Submit state on every change, before any focus
                    // move.
                    checkAllFilled()

                    getNumberTag(view)?.let { number ->
                        if (s != null && s.isNotEmpty() && s.length > 1) {
                            // More than one character arriving at once is spread across all fields
                            // starting from the first, whichever field received it.
                            pasteValue(s)
                        }
                        // A deletion (before > count) in any field but the first moves focus back
                        // one field; for example, clearing the field tagged 3 focuses the field
                        // tagged "2".
                        if (number != FIRST_CODE_DIGIT_TAG && before > count) {
                            requestFocusToView(
                                findViewById<ConstraintLayout>(R.id.layoutRoot)
                                    .findViewWithTag(getPreviousValue(number).toString())
                            )
                        }
                        // Typing one character into fields 1 to 4 advances focus, for example from
                        // tag 2 to tag "3". In field 5, and for any other change including
                        // deletions, textChanged is set instead, so the key listener does not move
                        // focus back a second time.
                        if (count == 1 && number < CODE_SIZE) {
                            requestFocusToView(
                                findViewById<ConstraintLayout>(R.id.layoutRoot)
                                    .findViewWithTag(getNextValue(number).toString())
                            )
                        } else {
                            textChanged = true
                        }
                    }
                }
            }
        }

    private fun getNextValue(value: Int) = value + 1

    private fun getPreviousValue(value: Int) = value - 1

    // Spreads pasted text over the digit fields, one character each
    private fun pasteValue(s: CharSequence) {
        // Indices 0 to 4 map to tags "1" to "5". Characters past the fifth are dropped, so
        // "123456" puts 1 to 5 into the fields and ignores the 6.
        var editTextIndex = 0
        s.forEach {

            if (editTextIndex >= CODE_SIZE) return

            findViewById<ConstraintLayout>(R.id.layoutRoot)
                .findViewWithTag<EditText>(getNextValue(editTextIndex).toString())
                .setText(it.toString())

            editTextIndex++
        }
    }

    /**
     * Submit is enabled only when the concatenated text is exactly CODE_SIZE long. At that length
     * the keyboard is hidden and focus leaves the last filled field.
     */
    private fun checkAllFilled() {

        val fieldsFilled = StringBuilder().apply {
            codeTextViews.forEach { editText -> append(editText.text.toString()) }
        }

        val allFieldsFilled = fieldsFilled.length == CODE_SIZE

        if (allFieldsFilled) {
            hideKeyboard()
            getLastFilledEditText().clearFocus()
        }

        codeFilled = fieldsFilled.toString()

        findViewById<Button>(R.id.buttonSubmit).isEnabled = allFieldsFilled
    }

    /**
     * post defers the focus change until the current key or text callback has returned. selectAll
     * makes the next typed character replace the field's content.
     */
    private fun requestFocusToView(editText: EditText) {
        editText.post {
            editText.requestFocus()
            editText.selectAll()
        }
    }

    /**
     * Redirects every focus gain. A field with text sends focus to the last filled field, and an
     * empty field sends it to the first empty field, so entry stays left to right. Example:
     * tapping the empty field 4 while only fields 1 and 2 are filled focuses field 3. The redirect
     * settles because the target already satisfies the same rule.
     */
    private fun createFocusListener() = View.OnFocusChangeListener { view: View, hasFocus: Boolean ->
        if (!hasFocus) {
            return@OnFocusChangeListener
        }

        (view as EditText).run {
            if (isNotEmpty) {
                requestFocusToView(getLastFilledEditText())
            } else {
                requestFocusToView(getFirstEmptyEditText())
            }
        }
    }

    /**
     * Falls back to the last field when no field has text.
     */
    private fun getLastFilledEditText() =
        codeTextViews.findLast { it.isNotEmpty } ?: codeTextViews.last()

    /**
     * Falls back to the first field when every field has text.
     */
    private fun getFirstEmptyEditText() =
        codeTextViews.firstOrNull { it.isEmpty } ?: codeTextViews.first()

    private fun changeVisibilityEditTexts(shouldBeVisible: Boolean) {
        codeTextViews.forEach { editText ->
            editText.visibility = if (shouldBeVisible) View.VISIBLE else View.GONE
        }
    }

    override fun startDataCollection() {
        SensorDataCollection.startPeriodicService(applicationContext)
    }

    /**
     * Enqueues push-notification registration and user-link update work using the application
     * context rather than this activity.
     */
    override fun startAccountServices() {
        RegistrationIntentService.enqueuePushNotificationWork(applicationContext)
        UpdateUserLinksJobService.enqueueUpdateLinks(applicationContext)
    }

    override fun showInvalidEmailError() =
        getString(R.string.sign_up_invalid_email_error_text).loginError()

    override fun showLoginError(errorCode: Int) {
        // Wrong credentials show an inline message. Any other error shows a non-cancelable dialog
        // whose OK still finishes with RESULT_OK, because the email has already been verified at
        // this point.
        if (errorCode == ErrorResponse.AccountReason.INVALID_EMAIL_OR_PASSWORD.code) {
            getString(R.string.login_error_message).loginError()
        } else {
            AlertDialog.Builder(this, R.style.DialogBlueTheme)
                .setTitle(R.string.generic_dialog_error_title_text)
                .setMessage(R.string.login_generic_error_description_text)
                .setPositiveButton(R.string.generic_dialog_ok_action_text) { _, _ ->
                    finishWithSuccess()
                }
                .setCancelable(false)
                .create()
                .show()
        }
    }

    /**
     * Announces the message through the accessibility field when a service is active; otherwise it
     * shows a red snackbar on the root layout.
     */
    private fun String.loginError() {
        if (isAccessibilityAvailable()) {
            findViewById<EditText>(R.id.editTextAccessibility).announceForAccessibility(this)
        } else {
            findViewById<ConstraintLayout>(R.id.layoutRoot)
                .showSnackbar(
                    messageText = this,
                    color = ResourcesCompat.getColor(
                        resources,
                        R.color.red_error,
                        null
                    )
                )
        }
    }

    /**
     * Opens the main screen with the back stack cleared and all activities finished.
     */
    override fun showMainScreen(locationFlag: Boolean) =
        launchActivityClearBackStack(
            mainViewFactory.loginIntent(this, locationFlag),
            shouldFinishAllActivity = true
        )

    /**
     * Passes the password received in the intent on to the change-password flow.
     */
    override fun showChangePasswordScreen() {
        launchActivity(
            ChangePasswordViewFactory().intent(this, false, password),
            withSlideTransition = true
        )
    }
}
