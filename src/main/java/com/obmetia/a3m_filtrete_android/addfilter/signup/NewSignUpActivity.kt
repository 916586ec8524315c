/*
 * Runs the email sign-up screen: it validates the form, asks for a region and a user agreement,
 * creates the account and then hands off to login. Text watchers copy each field into
 * NewSignUpPresenter and clear stale warnings, while a tap on the sign-up button calls doSignUp,
 * which checks connectivity before the presenter validates. On success the region dialog opens,
 * onRegionSelected launches the agreement screen, and onActivityResult turns its email-report
 * choice into a SignUpService call. The presenter holds the form values that onSaveInstanceState
 * and onCreate carry across recreation. Login results come back through onActivityResult and are
 * passed to this activity's caller.
 */
package com.obmetia.a3m_filtrete_android.addfilter.signup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.error.ConnectivityHandler
import com.obmetia.a3m_filtrete_android.error.InternetConnectionReceiver
import com.obmetia.a3m_filtrete_android.error.RequiresInternetActivity
import com.obmetia.a3m_filtrete_android.links.UserAgreementActivity
import com.obmetia.a3m_filtrete_android.links.WebViewActivity
import com.obmetia.a3m_filtrete_android.login.LoginActivity
import com.obmetia.a3m_filtrete_android.signup.SelectRegionDialogFragment
import com.obmetia.a3m_filtrete_android.signup.SignUpService
import com.obmetia.a3m_filtrete_android.signup.SocialActivity
import com.obmetia.a3m_filtrete_android.util.setBackgroundTintListCompat
import com.obmetia.a3m_filtrete_android.util.getColorCompat
import com.obmetia.a3m_filtrete_android.util.getTextView
import com.obmetia.a3m_filtrete_android.util.hideKeyboard
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.util.logTerribleFailure
import com.obmetia.a3m_filtrete_android.shared.extensions.milliToSeconds
import com.obmetia.a3m_filtrete_android.util.plusAssign
import com.obmetia.a3m_filtrete_android.shared.extensions.showSnackbar
import com.obmetia.a3m_filtrete_android.util.visible
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales.Region
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA
import com.obmetia.a3m_filtrete_android.core.REQUEST_FROM_SIGN_UP_TO_LOGIN
import com.obmetia.a3m_filtrete_android.core.REQUEST_SIGN_UP_OK_LOGIN_PENDING
import com.obmetia.a3m_filtrete_android.core.REQUEST_SIGN_UP_USER_AGREEMENT
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_EMAIL_REPORTS_ALLOWED
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATE_EMAIL_REPORTS_DENIED
import kotlinx.android.synthetic.main.activity_new_sign_up.*

class NewSignUpActivity : SocialActivity(),
    RequiresInternetActivity.OnNoConnectionListener,
    SelectRegionDialogFragment.RegionSelectedListener {

  // Built on first access and bound to this activity as its context.
  override val connectionReceiver by lazy {
    InternetConnectionReceiver(this)
  }
  // Holds the email, passwords and region for the whole screen and makes the validation and
  // sign-up calls.
  private val presenter = NewSignUpPresenter()
  private val mixpanelManager by lazy { applicationContext.mixPanelManager }
  //Variables for Signup Timer Duration
  private var durationSignUp = 0L
  // Shared by the button and the keyboard Go action, so both paths validate the same way and
  // announce the same errors.
  private val buttonSignUpClickListener =
    object : View.OnClickListener {
      // Collects error text for screen readers during one tap; in this file only
      // confirmPasswordError appends to it.
      private val signUpFieldsErrorMessage = StringBuilder()

      fun appendErrorMessageToBeReadByAccessibility(string: String) {
        signUpFieldsErrorMessage.append(string)
        signUpFieldsErrorMessage.append("\n")
      }

      fun clearErrorMessageToBeReadByAccessibility() = signUpFieldsErrorMessage.setLength(0)

      override fun onClick(v: View?) {
        doSignUp()
        // Only messages appended before doSignUp returns are announced; the buffer is then emptied
        // so old errors are not repeated on the next tap.
        if (!signUpFieldsErrorMessage.isBlank()) {
          v?.announceForAccessibility(signUpFieldsErrorMessage.toString())
          clearErrorMessageToBeReadByAccessibility()
        }
      }
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_new_sign_up)
    initSocial()
    initView()
    if (savedInstanceState != null) {
      // Only the presenter's copy of the form is restored here, after initView has attached the
      // listeners.
      presenter.email = savedInstanceState.getString(EMAIL)
      presenter.password = savedInstanceState.getString(PASSWORD)
      presenter.confirmPassword = savedInstanceState.getString(CONFIRM_PASSWORD)
      // The safe cast turns a missing or non-Region value into null; onActivityResult falls back
      // to the device region if it is still null.
      presenter.region = savedInstanceState.getSerializable(REGION) as? Region
    }
  }

  override fun onResume() {
    super.onResume()
    durationSignUp = System.currentTimeMillis()
  }

  override fun onSaveInstanceState(savedInstanceState: Bundle) {
    super.onSaveInstanceState(savedInstanceState)
    savedInstanceState?.apply {
      putString(EMAIL, presenter.email)
      putString(PASSWORD, presenter.password)
      putString(CONFIRM_PASSWORD, presenter.confirmPassword)
      putSerializable(REGION, presenter.region)
    }
  }

  private fun initView() {
    progressIndicator.visible = false

    buttonSignUp.setOnClickListener(buttonSignUpClickListener)
    buttonLegalInformation.setOnClickListener {
      startActivity(
        WebViewActivity.legalIntent(
          this,
          SupportedLocales.retrieveUserRegion()
        )
      )
    }
    buttonPrivacyInformation.setOnClickListener {
      startActivity(
        WebViewActivity.privacyIntent(
          this,
          SupportedLocales.retrieveUserRegion()
        )
      )
    }
    buttonGoToLogin.setOnClickListener {
      // When login opened this screen, finishing goes back to that login instead of stacking a
      // second one; otherwise the login result is forwarded by onActivityResult.
      if (intent.getBooleanExtra(EXTRA_IS_COMING_FROM_LOGIN, false)) {
        finish()
      } else {
        launchActivityForResult(LoginActivity.loginWithOldAccountIntent(this), REQUEST_FROM_SIGN_UP_TO_LOGIN)
      }
    }
    googleLogInButton.getTextView()?.apply {
      text = getString(R.string.google_sign_up_button_label)
      textAlignment = View.TEXT_ALIGNMENT_TEXT_START
    }
    editTextConfirmPassword.setOnEditorActionListener { _, action, _ ->
      when (action) {
        EditorInfo.IME_ACTION_GO -> {
          // The confirm field is passed as the view, so any accessibility announcement comes from
          // the field the user is typing in.
          buttonSignUpClickListener.onClick(editTextConfirmPassword)
          true
        }
        else -> false
      }
    }
    //Email Listeners
    editTextEmail.setOnFocusChangeListener { _, hasFocus ->
      if (!layoutEmailWarning.visible) {
        // Neutral colours apply only while no warning is shown, so a red error line stays red when
        // focus moves.
        changeLineColor(hasFocus, editTextEmail)
      }
    }
    editTextEmail.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable) {
        // Any edit hides the email warning at once; validity is checked again only on the next
        // sign-up attempt.
        presenter.email = s.toString()
        clearEmailWarnings()
      }

      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    })
    //Password Listeners
    editTextPassword.setOnClickListener {
      // Announces only if the field already has focus when clicked.
      announcePasswordInstructionOnce()
    }
    editTextPassword.setOnFocusChangeListener { _, hasFocus ->
      if (!layoutPasswordWarning.visible) {
        changeLineColor(hasFocus, editTextPassword)
      }
      if (hasFocus && !presenter.isPasswordValid()) {
        // Focusing an invalid password lists the unmet rules without the red line, because
        // isChangingLineColor is false.
        analyzeInvalidPassword(false, false)
      } else {
        // Runs both on focus loss and on focusing a valid password, so leaving the field always
        // hides the password warning and restores the neutral line.
        changeLineColor(hasFocus, editTextPassword)
        layoutPasswordWarning.visible = false
      }
    }
    editTextPassword.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable) {
        presenter.password = s.toString()
        clearPasswordWarnings()
        // The confirm warning is cleared as well, because a new password can change whether the
        // two fields match.
        clearConfirmPasswordWarnings()
        if (!presenter.isPasswordValid()) {
          // Re-lists the unmet rules on each keystroke, so the list shrinks as the user types.
          analyzeInvalidPassword(false, false)
        }
      }

      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    })
    //Confirm Password Listeners
    editTextConfirmPassword.setOnFocusChangeListener { _, hasFocus ->
      if (!layoutConfirmPasswordWarning.visible) {
        changeLineColor(hasFocus, editTextConfirmPassword)
      }
    }
    editTextConfirmPassword.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable) {
        presenter.confirmPassword = s.toString()
        clearConfirmPasswordWarnings()
      }

      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    })
  }

  private fun doSignUp() {
    // Offline taps show the no-connection snackbar and skip validation entirely.
    val validInternet = ConnectivityHandler(this).isNetworkConnected()
    if (validInternet) {
      presenter.validateSignUp(::onValidationSuccess, ::onValidationError)
    } else {
      onNoConnection()
    }
  }

  private fun onValidationSuccess() {
    hideKeyboard(layout)
    // The agreement request code is passed through the dialog and comes back in onRegionSelected,
    // so the agreement result reaches the matching branch of onActivityResult.
    SelectRegionDialogFragment.displaySelectRegionFragment(supportFragmentManager, REQUEST_SIGN_UP_USER_AGREEMENT, this)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when {
      // 21: login with an existing account, 18: login after sign up
      (requestCode == REQUEST_FROM_SIGN_UP_TO_LOGIN || requestCode == REQUEST_SIGN_UP_OK_LOGIN_PENDING) && resultCode == Activity.RESULT_OK -> {
        setResult(Activity.RESULT_OK, data)
        finish()
      }
      // 6: user agreement accepted after region selection
      requestCode == REQUEST_SIGN_UP_USER_AGREEMENT && resultCode == Activity.RESULT_OK -> {
        // The region is set by onRegionSelected before the agreement opens; it can be null only if
        // that step was skipped.
        var region = presenter.region
        if (region == null) {
          logTerribleFailure("No region was selected to create an account")
          region = SupportedLocales.retrieveDeviceRegion()
        }
        // A missing intent or extra gives null or -1; neither matches a choice, so the result
        // falls through to super.
        val value = data?.getIntExtra(RESULT_DATA, -1)
        when (value) {
          // Allowed turns on both monthly reports and update emails; denied turns off both.
          RESULT_DATA_EMAIL_REPORTS_ALLOWED -> signUpValidPasswordEmail(true, true, region)
          RESULT_DATE_EMAIL_REPORTS_DENIED -> signUpValidPasswordEmail(false, false, region)
          else -> super.onActivityResult(requestCode, resultCode, data)
        }
      }
      else -> super.onActivityResult(requestCode, resultCode, data)
    }
  }

  private fun signUpValidPasswordEmail(sendMonthlyReportEmails: Boolean, sendUpdateEmails: Boolean, region: Region) {
    // The indicator is shown here and hidden in onFinally, so it clears after success and after
    // failure.
    progressIndicator.visible = true
    presenter.signUp(
      signUpService = SignUpService(
        region,
        sendMonthlyReportEmails,
        sendUpdateEmails
      ),
      onComplete = { onSuccessSignUp() },
      onError = { resId -> onFailedSignUp(resId) },
      onFinally = { progressIndicator.visible = false }
    )
  }

  private fun onSuccessSignUp() {
    // The login screen receives the new email; its OK result is forwarded to this activity's
    // caller by onActivityResult.
    launchActivityForResult(
      LoginActivity.loginAfterSignUpIntent(
        this, presenter.email), REQUEST_SIGN_UP_OK_LOGIN_PENDING
    )
    mixpanelManager.mixpanelSignUp(presenter.email)
    // Reports the sign-up type as "email" along with the time since the last onResume, worked out
    // by milliToSeconds.
    mixpanelManager.eventSignupType(
      "email",
      System.currentTimeMillis().milliToSeconds(durationSignUp)
    )
  }

  // messageCode is a string resource id supplied by the presenter's error callback.
  private fun onFailedSignUp(messageCode: Int) {
    layout.showSnackbar(
      messageText = getString(messageCode),
      duration = 6000,
      color = ResourcesCompat.getColor(resources, R.color.red_error, null)
    )
  }

  // Checks run in a fixed order, and each step is told whether an earlier step already took focus
  // so it does not steal it.
  private fun onValidationError() {
    fun analyzeBlankFields(): Boolean {
      val noFilledFields = !presenter.isFormFilled()
      if (noFilledFields) {
        // Fields are searched in screen order, so with email filled and both passwords blank the
        // password field gets focus.
        listOf(editTextEmail, editTextPassword, editTextConfirmPassword)
          .firstOrNull { field -> field.text.isBlank() }?.requestFocus()
        layout.showSnackbar(
          messageText = getString(R.string.sign_up_field_blank),
          color = ResourcesCompat.getColor(resources, R.color.red_error, null)
        )
      }
      // True stops all later checks, so a blank form shows only the blank-field snackbar.
      return noFilledFields
    }

    fun analyzeInvalidEmail(): Boolean {
      return if (!presenter.isEmailValid()) {
        val focusRequested = editTextEmail.requestFocus()
        layoutEmailWarning.visible = true
        editTextEmail.setBackgroundTintColor(R.color.red_error)
        // Returns whether the email field actually took focus; if the request fails, a later
        // password check may still take it.
        focusRequested
      } else {
        false
      }
    }

    fun analyzePasswordError(focusWasRequested: Boolean) {
      if (presenter.isPasswordValid()) {
        // Matching is checked only once the password meets the rules, so a weak password never
        // shows a mismatch as well.
        analyzePasswordMatching(focusWasRequested)
      } else {
        analyzeInvalidPassword(focusWasRequested)
        announcePasswordInstruction()
      }
    }

    if (!analyzeBlankFields()) {
      // Example: an invalid email plus mismatched passwords keeps focus on email and still shows
      // the confirm-password warning.
      analyzePasswordError(analyzeInvalidEmail())
    }
  }

  // Validation calls use the default red line; live typing and focus changes pass false so the
  // user is not shown red while still typing.
  private fun analyzeInvalidPassword(focusWasRequested: Boolean, isChangingLineColor: Boolean = true) {
    fun createStringBuilderByPasswordInputErrors(): StringBuilder {
      fun getStringWithSpace(resString: Int) = " ${getString(resString)}"

      fun getAndConcatenationStringIfHasPreviousErrors(hasPreviousErrors: Boolean): String {
        return if (hasPreviousErrors) getStringWithSpace(R.string.validation_error_and) else ""
      }

      val errorStringBuilder = StringBuilder("")
      // stringError is the same builder under a second name; += appends through the imported
      // plusAssign.
      val stringError = errorStringBuilder
      // The phrase is built as number, "and", uppercase, "and", lowercase. An "and" follows a
      // segment only when that segment's own error applied and a later error follows. For example, number and lowercase
      // errors alone give " <number> and <lowercase>", and a lowercase error alone gives "
      // <lowercase>".
      stringError += if (presenter.isNumberValidationError()) getStringWithSpace(R.string.validation_error_number) else ""
      // True only when a number error was appended and an uppercase or lowercase error follows, so
      // a number error alone gets no trailing "and".
      val temporaryParameter = !stringError.isBlank() && presenter.isNumberValidationError() &&
        (presenter.isUppercaseValidationError() || presenter.isLowercaseValidationError())
      stringError += getAndConcatenationStringIfHasPreviousErrors(temporaryParameter)
      stringError += if (presenter.isUppercaseValidationError()) getStringWithSpace(R.string.validation_error_uppercase) else ""
      stringError += getAndConcatenationStringIfHasPreviousErrors(!stringError.isBlank() && presenter.isUppercaseValidationError() && presenter.isLowercaseValidationError())
      stringError += if (presenter.isLowercaseValidationError()) getStringWithSpace(R.string.validation_error_lowercase) else ""
      return stringError
    }

    fun showPasswordInstructionIfPasswordIsInMinimumLength() {
      if (presenter.isPasswordMinLengthError()) {
        // The length message is added first, so it appears above the combined rule sentence.
        passwordWarningsContainer.addView(
          TextView(this).apply { text = getString(R.string.validation_error_length) }
        )
        layoutPasswordWarning.visible = true
      }
    }

    fun showPasswordErrorIfNotEmpty(errorStringBuilder: StringBuilder) {
      if (!errorStringBuilder.isBlank()) {
        with(errorStringBuilder) {
          // Example: only an uppercase error gives the bullet, then " <uppercase>", then a closing
          // period, as one TextView.
          insert(0, getString(R.string.validation_error_bullet))
          append(".")
        }
        passwordWarningsContainer.addView(
          TextView(this).apply { text = errorStringBuilder.toString() }
        )

        layoutPasswordWarning.visible = true
      }
    }

    // Clearing first stops repeated calls from stacking duplicate TextViews in the container.
    clearPasswordWarnings()
    showPasswordInstructionIfPasswordIsInMinimumLength()
    showPasswordErrorIfNotEmpty(createStringBuilderByPasswordInputErrors())

    if (!focusWasRequested) {
      // Focus is taken only when the email check did not already take it.
      editTextPassword.requestFocus()
    }
    if (isChangingLineColor) {
      editTextPassword.setBackgroundTintColor(R.color.red_error)
    }
  }

  private fun announcePasswordInstructionOnce() {
    if (editTextPassword.hasFocus()) {
      announcePasswordInstruction()
    }
  }

  private fun announcePasswordInstruction() {
    editTextPassword.announceForAccessibility(
      getString(R.string.edit_text_password_instruction)
    )
  }

  private fun analyzePasswordMatching(focusWasRequested: Boolean) {
    if (!presenter.isPasswordsMatching()) {
      confirmPasswordError(focusWasRequested)
    }
  }

  private fun clearEmailWarnings() {
    layoutEmailWarning.visible = false
    changeLineColor(true, editTextEmail)
  }

  private fun clearPasswordWarnings() {
    // Removes the TextViews that analyzeInvalidPassword added, so the next analysis starts from an
    // empty container.
    passwordWarningsContainer.removeAllViews()
    layoutPasswordWarning.visible = false
    // These clear methods use the focused colour because they normally run while the user is
    // typing in that field.
    changeLineColor(true, editTextPassword)
  }

  private fun clearConfirmPasswordWarnings() {
    layoutConfirmPasswordWarning.visible = false
    changeLineColor(true, editTextConfirmPassword)
  }

  // Besides the visible warning, the mismatch text goes into the button listener's buffer so a
  // screen reader announces it after the tap.
  private fun confirmPasswordError(focusWasRequested: Boolean) {
    if (!focusWasRequested) {
      editTextConfirmPassword.requestFocus()
    }
    layoutConfirmPasswordWarning.visible = true
    passwordErrorMessage.text = getString(R.string.passwords_do_not_match)
    editTextConfirmPassword.setBackgroundTintColor(R.color.red_error)
    buttonSignUpClickListener.appendErrorMessageToBeReadByAccessibility(
      getString(R.string.passwords_do_not_match)
    )
  }

  // Slate grey marks focus and silver marks rest; red_error is set apart from these and is left
  // alone by the focus listeners while a warning shows.
  private fun changeLineColor(hasFocus: Boolean, input: EditText) {
    if (hasFocus) {
      input.setBackgroundTintColor(R.color.slate_grey)
    } else {
      input.setBackgroundTintColor(R.color.silver)
    }
  }

  private fun EditText.setBackgroundTintColor(colorId: Int) {
    // this@NewSignUpActivity is needed because inside this EditText extension a bare this is the
    // field, not the activity that resolves the colour.
    setBackgroundTintListCompat(ColorStateList.valueOf(this@NewSignUpActivity.getColorCompat(colorId)))
  }

  // Gives the base class the root view; the snackbars and hideKeyboard here also use it.
  override val layout: View
    get() = newSignUpLayout

  // Called by the connection listener and also directly by doSignUp when the network check fails.
  override fun onNoConnection() {
    layout.showSnackbar(
      messageText = getString(R.string.signup_filter_no_connection),
      color = ResourcesCompat.getColor(resources, R.color.red_error, null)
    )
  }

  override fun onDestroy() {
    // The presenter is released before the activity finishes its own teardown.
    presenter.destroy()
    super.onDestroy()
  }

  override fun onRegionSelected(region: Region, signUpRequestCode: Int) {
    // Stored so onActivityResult can build SignUpService after the agreement screen returns.
    presenter.region = region
    launchActivityForResult(UserAgreementActivity.intent(this, region), signUpRequestCode, true)
  }

  companion object {
    /**
     * Each key starts with the class name so it cannot clash with other entries in the same Bundle
     * or Intent.
     */
    private const val EMAIL = "NewSignUpActivity.EMAIL"
    private const val PASSWORD = "NewSignUpActivity.PASSWORD"
    private const val CONFIRM_PASSWORD = "NewSignUpActivity.CONFIRM_PASSWORD"
    private const val REGION = "NewSignUpActivity.REGION"
    private const val EXTRA_IS_COMING_FROM_LOGIN = "NewSignUpActivity.EXTRA_IS_COMING_FROM_LOGIN"

    /**
     * isComingFromLogin defaults to false, so callers other than login get the
     * launch-login-for-result path.
     */
    fun intent(context: Context, isComingFromLogin: Boolean = false) =
      Intent(context, NewSignUpActivity::class.java).apply {
        putExtra(EXTRA_IS_COMING_FROM_LOGIN, isComingFromLogin)
      }
  }
}
