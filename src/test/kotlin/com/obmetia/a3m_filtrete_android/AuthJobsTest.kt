/*
 * Drives the app's sign-on screens end to end under Robolectric against the backend AppRunner
 * holds: email sign-up and verification, social sign-on, login errors, password reset and change,
 * legal pages, logout and token refresh. Each test launches or builds activities, types into and
 * clicks their views, then settles the main looper with idle() or polls with AppRunner.waitUntil,
 * because the app's network work runs on other threads. Started activities are read off
 * Robolectric's shadow queues, built by hand and given their results back through returnResult.
 * Accounts are made fresh with newEmail(), and koin resolves the app's own services for setup and
 * checks.
 */
package com.obmetia.a3m_filtrete_android

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsService
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.obmetia.a3m_filtrete_android.data.api.TokenService
import com.obmetia.a3m_filtrete_android.data.api.UserInfoRepository
import com.obmetia.a3m_filtrete_android.feature.authentication.AuthenticationActivity
import com.obmetia.a3m_filtrete_android.feature.authentication.changepassword.ChangePasswordActivity
import com.obmetia.a3m_filtrete_android.feature.authentication.data.api.AuthenticationService
import com.obmetia.a3m_filtrete_android.feature.authentication.data.api.AuthenticationUpdateService
import com.obmetia.a3m_filtrete_android.feature.authentication.data.manager.AuthenticationManager
import com.obmetia.a3m_filtrete_android.feature.authentication.data.model.SocialLoginRequest
import com.obmetia.a3m_filtrete_android.feature.authentication.forgotpassword.ForgotPasswordActivity
import com.obmetia.a3m_filtrete_android.feature.authentication.login.LoginFragment
import com.obmetia.a3m_filtrete_android.feature.authentication.logout.LogoutHelperActivity
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials.CredentialsManager
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.signon.SignOnOptionsDialog
import com.obmetia.a3m_filtrete_android.feature.authentication.signup.SignUpFragment
import com.obmetia.a3m_filtrete_android.feature.main.MainActivity
import com.obmetia.a3m_filtrete_android.feature.myprofile.MyProfileFragment
import com.obmetia.a3m_filtrete_android.feature.myprofile.verifyemail.VerifyEmailActivity
import com.obmetia.a3m_filtrete_android.feature.myprofile.verifyemail.VerifyEmailViewFactory
import com.obmetia.a3m_filtrete_android.feature.onboarding.OnboardingActivity
import com.obmetia.a3m_filtrete_android.feature.useragreement.UserAgreementActivity
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales.Region
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 2–13 of JOBS.md: onboarding, email and social sign-on, password, legal pages, logout and the token refresh. */
@RunWith(AppTestRunner::class)
class AuthJobsTest {
    companion object {
        /**
         * Reads AppRunner.backend once before any test of the class and discards the value, so
         * whatever its first access prepares happens before any activity starts.
         */
        @BeforeClass @JvmStatic fun backend() { AppRunner.backend }
        /**
         * Shared by every test in the class and bumped on each newEmail call, so two emails made
         * in the same nanosecond still differ.
         */
        private var count = 0
    }

    /**
     * JUnit runs this after each test, a failed one included, so AppRunner's cleanup is not
     * skipped by a failing assertion.
     */
    @After fun tearDown() = AppRunner.tearDown()

    /**
     * Resolved on each access rather than stored, so every call reaches the Koin context current
     * at that moment.
     */
    private val koin get() = KoinContextHandler.get()

    /**
     * Runs the main looper's pending tasks; work the app puts on its own threads is not awaited
     * here, which is why the tests also poll with AppRunner.waitUntil.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun newEmail() = "user${System.nanoTime()}_${count++}@home.example"
    /**
     * Returns the first fragment of type T among the activity's top-level support fragments;
     * first() throws when none is attached, so a missing screen fails the test at the lookup.
     */
    private inline fun <reified T : Fragment> Activity.fragment(): T =
        (this as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<T>().first()
    private fun <T : View> Activity.view(id: Int): T = findViewById(id)
    private fun Activity.type(id: Int, text: String) = view<EditText>(id).setText(text)
    /**
     * Each click idles the looper afterwards, so whatever the click posted to the main thread has
     * run before the next assertion.
     */
    private fun Activity.click(id: Int) { view<View>(id).performClick(); idle() }
    private fun Fragment.click(id: Int) { requireView().findViewById<View>(id).performClick(); idle() }
    private fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)
    /** The message the error box [id] shows, or null while it is hidden. */
    private fun View.error(id: Int): String? = findViewById<View>(id).takeIf { it.isShown }?.findViewById<TextView>(R.id.textViewErrorMessage)?.text?.toString()
    /**
     * Looks the error box up in the fragment's own view, so requireView() throws if the fragment
     * has no view yet.
     */
    private fun Fragment.error(id: Int) = requireView().error(id)

    /** Waits for an alert, presses one of its buttons and returns its texts. */
    private fun pressDialog(which: Int = DialogInterface.BUTTON_POSITIVE): List<String> {
        // Polls until the newest dialog is an AlertDialog that is showing; a dialog left from an
        // earlier step and already dismissed does not satisfy it.
        AppRunner.waitUntil { ShadowDialog.getLatestDialog().let { it is AlertDialog && it.isShowing } }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        AppRunner.assertLaidOut(dialog.window!!.decorView)
        // Texts are collected before the press because pressing a button normally dismisses the
        // dialog.
        val texts = AppRunner.texts(dialog.window!!.decorView)
        dialog.getButton(which).performClick()
        // Idling lets the button's listener and whatever it posts run before the caller continues.
        idle()
        return texts
    }

    /** The intent started last (the started lists are the app's, newest first: drained here). */
    private fun startedIntent(parent: Activity): Intent {
        // Idles first so starts still queued on the looper have been recorded before the queues
        // are read.
        idle()
        val s = shadowOf(parent)
        // Discards plain startActivity calls; only starts made for a result are looked at below.
        while (s.nextStartedActivity != null) Unit
        // generateSequence stops at the first null, so first() takes the next start-for-result and
        // throws if there is none; the loop after it drops the rest, so a later call sees only
        // starts made after this one.
        return generateSequence { s.nextStartedActivityForResult }.first().intent.also { while (s.nextStartedActivityForResult != null) Unit }
    }

    /** Builds the activity started last. */
    @Suppress("UNCHECKED_CAST")
    private fun started(parent: Activity): Pair<Intent, Activity> = startedIntent(parent).let {
        // Builds the intent's target class with the intent itself, so the child reads the same
        // extras, and setup() drives it to resumed; an intent without a component fails on
        // component!!.
        it to Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get()
    }

    /** Follows the activities started from [from] (the app's work runs on its own threads) until one is a [T]. */
    private inline fun <reified T : Activity> reach(from: Activity): T {
        var activity = from
        // Each round hands the current activity to AppRunner.follow and keeps what it returns,
        // stopping once that is a T, so a chain of several activity hops is walked one hop per
        // round.
        AppRunner.waitUntil { activity = AppRunner.follow(activity); activity is T }
        return activity as T
    }

    /** Hands the finished [child]'s result back to [parent]. */
    private fun returnResult(parent: Activity, request: Intent, child: Activity) {
        // The child must already have called finish(); its result code and data are only complete
        // then.
        assertTrue(child.isFinishing)
        // Delivers the child's result code and data to the parent as the system would on its
        // return, matched to the request intent.
        shadowOf(parent).receiveResult(request, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        idle()
    }

    /**
     * Tells a returning visit from a first one by the title text alone.
     */
    private fun OnboardingActivity.welcomesBack() = view<TextView>(R.id.textViewTitle).text == getString(R.string.onboarding_welcome_back_title)

    /** Job 2: a first visit's welcome screen; its Start opens the sign-on options. */
    private fun signOnOptions(): Pair<OnboardingActivity, SignOnOptionsDialog> {
        // The cast fails the test unless the launch lands on onboarding.
        val onboarding = AppRunner.launch() as OnboardingActivity
        // A first visit must show the first-visit title, not the welcome-back one.
        assertFalse(onboarding.welcomesBack())
        AppRunner.assertLaidOut(onboarding)
        onboarding.click(R.id.buttonStart)
        // Start shows the options as a dialog fragment, found among the activity's fragments.
        val options = onboarding.fragment<SignOnOptionsDialog>()
        AppRunner.assertLaidOut(options.requireDialog().window!!.decorView)
        return onboarding to options
    }

    private fun openEmailScreen(): AuthenticationActivity {
        // Continue with email starts the authentication screen from onboarding; follow picks that
        // activity up and the cast checks its type.
        val (onboarding, options) = signOnOptions()
        options.click(R.id.buttonContinueEmail)
        return (AppRunner.follow(onboarding) as AuthenticationActivity).also { AppRunner.assertLaidOut(it) }
    }

    /** Accepts the user agreement [host] opened for a result, once its page (the backend's legal terms) has loaded. */
    private fun acceptAgreement(host: Activity) {
        // The agreement was started for a result, so started() finds it and also returns the
        // request intent needed to send the result back.
        val (intent, agreement) = started(host)
        assertEquals(UserAgreementActivity::class.java, agreement.javaClass)
        val web = agreement.view<WebView>(R.id.webView)
        // The URL is handed to the WebView asynchronously, so the test waits until one has been
        // given before checking it.
        AppRunner.waitUntil { shadowOf(web).lastLoadedUrl != null }
        assertEquals(AppRunner.backend.baseUrl + "docs/legalTerms?lang=en", shadowOf(web).lastLoadedUrl)
        // Accept is disabled before the page reports that it finished.
        assertFalse(shadowOf(agreement).optionsMenu.findItem(R.id.item_accept).isEnabled)
        // Robolectric's WebView loads nothing, so the test calls onPageFinished through the app's
        // own WebViewClient itself, which enables Accept.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        AppRunner.assertLaidOut(agreement)
        assertTrue(shadowOf(agreement).optionsMenu.findItem(R.id.item_accept).isEnabled)
        shadowOf(agreement).clickMenuItem(R.id.item_accept)
        // Accepting finishes the agreement; its result then goes back to the host, which carries
        // on with the sign-on.
        returnResult(host, intent, agreement)
    }

    /** The app comes back from the background (no activity started): an activity comes to the front. */
    private fun foreground(): Activity {
        // Resets AppBackgroundTracker's static count of started activities to zero through
        // reflection, so the next start is taken as the app coming back from the background.
        AppBackgroundTracker::class.java.getDeclaredField("startedActivities").apply { isAccessible = true }.setInt(null, 0)
        // The activity built here is started, then paused and stopped so it does not stay in
        // front; it is returned so the caller can read the activities started from it.
        return Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().pause().stop().get()
    }

    private fun assertLogoutStarted(from: Activity): Intent {
        // The logout screen may be started from another thread, so the test waits for it before
        // taking it off the queue.
        AppRunner.waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        // peek above leaves the intent queued; nextStartedActivity here removes it.
        return shadowOf(from).nextStartedActivity.also { assertEquals(LogoutHelperActivity::class.java.name, it.component!!.className) }
    }

    private fun assertMainStarted(from: Activity) {
        AppRunner.waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(from).nextStartedActivity.component!!.className)
        // Besides the start, the stored credentials must report a logged-in user.
        assertTrue(koin.get<CredentialsManager>().isUserLoggedIn)
    }

    /** Job 3 → 4 → 5: sign up with email, verify with the code the backend sent, log in: My Air. */
    @Test
    fun signUpVerifyAndLogIn() {
        val email = newEmail()
        var auth = openEmailScreen()
        val signUp = auth.fragment<SignUpFragment>()
        assertTrue(signUp.isResumed)
        // Both error boxes start hidden, so error() returns null for each.
        assertEquals(null to null, signUp.error(R.id.textInputLayoutEmailError) to signUp.error(R.id.textInputLayoutConfirmPasswordError))
        // The form reports the bad email first; the mismatched confirmation (Secret124 against
        // Secret123) surfaces only once the email is fixed.
        signUp.type(R.id.textInputEditTextEmail, "user.home.example")
        signUp.type(R.id.textInputEditTextPassword, "Secret123")
        signUp.type(R.id.textInputEditTextConfirmPassword, "Secret124")
        signUp.click(R.id.buttonLogin)
        assertEquals(auth.getString(R.string.sign_up_invalid_email_error_text), signUp.error(R.id.textInputLayoutEmailError))
        signUp.type(R.id.textInputEditTextEmail, email)
        signUp.click(R.id.buttonLogin)
        assertEquals(auth.getString(R.string.sign_up_invalid_password_confirmation_error_text), signUp.error(R.id.textInputLayoutConfirmPasswordError))
        signUp.type(R.id.textInputEditTextConfirmPassword, "Secret123")
        signUp.click(R.id.buttonLogin)
        // auth is replaced by the recreated instance so the dialog, the agreement's result and the
        // verify start are all looked for on the new activity.
        auth = AppRunner.recreate(auth) as AuthenticationActivity // the phone is turned while the region dialog shows
        pressDialog() // region: the device's (US)
        // The agreement is started from the recreated activity, so its result is returned there.
        acceptAgreement(auth)
        pressDialog() // allow emails
        // The verify screen is started some time after the last dialog press, hence the wait
        // before started() reads the queue.
        AppRunner.waitUntil { shadowOf(auth).peekNextStartedActivity() != null }
        val (_, verify) = started(auth)
        assertEquals(VerifyEmailActivity::class.java, verify.javaClass)
        AppRunner.assertLaidOut(verify)
        // The code the backend holds for this email is typed into the five boxes.
        enterCode(verify, AppRunner.backend.verificationCode(email)!!)
        pressDialog() // continue: logs in with the sign-up password
        // Login happens from the verify screen, so the main screen is looked for among its starts.
        assertMainStarted(verify)
    }

    /** Job 6: a first-time Google user picks a region, accepts the agreement and the emails, and is signed up and in. */
    @Test
    fun googleFirstTimeSignsUp() {
        // The account is set before the options open so the Google flow finds it; the second value
        // is made unique per run with nanoTime.
        GoogleSignIn.account = GoogleSignInAccount(newEmail(), "google-code-${System.nanoTime()}")
        val (onboarding, options) = signOnOptions()
        options.click(R.id.buttonContinueGoogle)
        // The Google sign-in screen was started for a result; handing back RESULT_OK lets the app
        // continue with the preset account.
        shadowOf(onboarding).receiveResult(startedIntent(onboarding), Activity.RESULT_OK, Intent())
        AppRunner.waitUntil { ShadowDialog.getLatestDialog().let { it is AlertDialog && it.isShowing } }
        // Canada is picked by clicking its radio button in the open region dialog before the
        // dialog is confirmed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.radioButtonCanada).performClick()
        pressDialog() // region: Canada
        acceptAgreement(onboarding)
        // With Canada chosen, the emails dialog carries the Canadian body text.
        assertTrue(onboarding.getString(R.string.dialog_body_electronic_dialog_ca) in pressDialog()) // allow emails
        assertMainStarted(onboarding)
        assertTrue(koin.get<CredentialsManager>().isSocialLogin)
        val user = koin.get<UserInfoRepository>().getUserInfoRemotely().blockingGet()
        // Region and temperature unit are read back from the backend: choosing Canada stored
        // region CA and unit "C".
        assertEquals(Region.CA to "C", user.region to user.userDetails.temperatureUnit)
    }

    /** Job 7: Facebook cancelled leaves the options; a returning Facebook user goes straight to My Air; a lost Facebook session logs out on the next start (job 12). */
    @Test
    fun facebookCancelThenReturningUser() {
        val token = "fb-${System.nanoTime()}"
        // The Facebook account is signed up beforehand through the app's service, so the later
        // sign-in meets a known user and goes on to the main screen without region or agreement
        // steps.
        koin.get<AuthenticationService>().facebookSignUp(SocialLoginRequest("Facebook", socialToken = token), Region.US).blockingGet()
        // LoginManager.account and GraphRequest.me preset what the Facebook login yields: the
        // token signed up above and a profile with a fresh email.
        LoginManager.account = AccessToken(token, setOf("email"))
        GraphRequest.me = JSONObject().put("email", newEmail())
        val (onboarding, options) = signOnOptions()
        options.click(R.id.buttonContinueFacebook)
        // A cancelled result must hide the loading state and leave no current Facebook token
        // behind.
        shadowOf(onboarding).receiveResult(startedIntent(onboarding), Activity.RESULT_CANCELED, null)
        assertFalse(options.requireView().findViewById<View>(R.id.loadingState).isShown)
        assertNull(AccessToken.getCurrentAccessToken())
        options.click(R.id.buttonContinueFacebook)
        // The second attempt returns RESULT_OK and ends on the main screen.
        shadowOf(onboarding).receiveResult(startedIntent(onboarding), Activity.RESULT_OK, Intent())
        assertMainStarted(onboarding)
        assertTrue(koin.get<CredentialsManager>().isSocialLogin)
        AccessToken.setCurrentAccessToken(null) // the Facebook session ends
        // foreground() brings an activity up while the Facebook session is gone; the app must
        // start the logout screen from it.
        assertLogoutStarted(foreground())
    }

    /** Job 8: Apple's page posts to the backend's redirect; its body decides: success signs in with the state, failure is an error. */
    @Test
    fun appleSignInResult() {
        val (onboarding, options) = signOnOptions()
        // Runs the same steps twice, failure first, so the success run also shows the options
        // still work after an error.
        for (state in listOf("failure", "success")) {
            options.click(R.id.buttonContinueApple)
            val (intent, apple) = started(onboarding)
            val web = apple.findViewById<WebView>(R.id.appleWebView)
            // The WebView's load is Apple's authorization page; its redirect_uri query parameter
            // names the page the result is posted to.
            val url = Uri.parse(shadowOf(web).lastLoadedUrl)
            assertEquals("appleid.apple.com", url.host)
            AppRunner.assertLaidOut(apple)
            // Firing onPageFinished with the redirect URL makes the app read the page's body
            // through evaluateJavascript.
            shadowOf(web).webViewClient.onPageFinished(web, url.getQueryParameter("redirect_uri")!!)
            // evaluateJavascript hands back a JSON-encoded string, so a body such as
            // {"state":"success"} arrives wrapped in quotes with its inner quotes escaped.
            shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("\"{\\\"state\\\":\\\"$state\\\"}\"")
            returnResult(onboarding, intent, apple)
            // Both runs end in a dialog; the negative button closes it, and its texts show which
            // way the body was read.
            val dialog = pressDialog(DialogInterface.BUTTON_NEGATIVE)
            if (state == "failure") assertTrue(onboarding.getString(R.string.login_generic_error_description_text) in dialog)
            else assertTrue(onboarding.getString(R.string.dialog_title_content_select_country) in dialog) // a first-time user: sign-up asks the region
        }
    }

    /** A verified account made through the app's own services, as sign-up and verification leave it. */
    private fun account(password: String = "Secret123", verified: Boolean = true): String = newEmail().also {
        // Signs up through AuthenticationManager with both flags false and region US.
        koin.get<AuthenticationManager>().signUp(it, password, false, false, Region.US).blockingAwait()
        // verified = false skips this step and leaves the account unactivated; otherwise the code
        // the backend holds is validated at once, as a number.
        if (verified) koin.get<AuthenticationUpdateService>().validateEmail(it, AppRunner.backend.verificationCode(it)!!.toInt()).blockingGet()
    }

    private fun loginTab(auth: AuthenticationActivity): LoginFragment {
        // Tab 0 is the login tab; selecting it and idling lets the pager switch before the
        // fragment is looked up.
        auth.view<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        idle()
        AppRunner.assertLaidOut(auth)
        // The fragment type is taken from the declared return type, so this searches for a
        // LoginFragment.
        return auth.fragment()
    }

    private fun LoginFragment.logIn(email: String, password: String) {
        type(R.id.textInputEditTextEmail, email)
        type(R.id.textInputEditTextPassword, password)
        // click idles after the press, but the login request itself may still be running when this
        // returns.
        click(R.id.buttonLogin)
    }

    /**
     * Finds the Snackbar's text view anywhere in the window; null means no Snackbar is showing.
     */
    private fun snackbar(activity: Activity): String? =
        activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /** Job 5: a wrong password is reported on the form; an account not yet activated is sent to verify its email. */
    @Test
    fun logInErrors() {
        val email = account()
        val inactive = account(verified = false)
        val auth = openEmailScreen()
        val login = loginTab(auth)
        // On this tab the shared button reads as the log-in title.
        assertEquals(auth.getString(R.string.authentication_tab_log_in_tab_title_text), login.requireView().findViewById<Button>(R.id.buttonLogin).text)
        assertNull(login.error(R.id.textInputLayoutEmailError))
        login.logIn("user.home.example", "Secret123")
        assertEquals(auth.getString(R.string.login_invalid_email_error_text), login.error(R.id.textInputLayoutEmailError))
        login.logIn(email, "Wrong1234")
        // A wrong password is reported in a Snackbar rather than a field error, and leaves nobody
        // logged in.
        AppRunner.waitUntil { snackbar(auth) != null }
        assertEquals(auth.getString(R.string.login_error_message), snackbar(auth))
        assertFalse(koin.get<CredentialsManager>().isUserLoggedIn)
        login.logIn(inactive, "Secret123")
        // The unactivated account gets a dialog; pressing its positive button sends the user on to
        // verify.
        assertTrue(auth.getString(R.string.dialog_verification_email_account_not_activated_message) in pressDialog())
        val verify = startedIntent(auth)
        assertEquals(VerifyEmailActivity::class.java.name, verify.component!!.className)
        // The verify screen is told which email to verify through EMAIL_EXTRA.
        assertEquals(inactive, verify.getStringExtra(VerifyEmailActivity.EMAIL_EXTRA))
    }

    /** Job 9: an unknown email is refused; a known one gets a reset and comes back to the login form. */
    @Test
    fun forgotPassword() {
        val email = account()
        val auth = openEmailScreen()
        loginTab(auth).click(R.id.textViewForgotPassword)
        val (intent, forgot) = started(auth)
        // The forgot-password screen is a plain activity; its error box is read from the window's
        // decor view.
        val root = forgot.window.decorView
        AppRunner.assertLaidOut(root)
        assertNull(root.error(R.id.textInputLayoutEmailError))
        forgot.type(R.id.textInputEditTextEmail, "nobody@home.example")
        forgot.click(R.id.buttonSend)
        // An unknown email is only refused after the backend answers, so the test waits for the
        // error text.
        AppRunner.waitUntil { root.error(R.id.textInputLayoutEmailError) == forgot.getString(R.string.forgot_password_email_error_message) }
        forgot.type(R.id.textInputEditTextEmail, email)
        forgot.click(R.id.buttonSend)
        // A known email finishes the screen once the reset is sent; the backend then holds a
        // temporary password for it.
        AppRunner.waitUntil { forgot.isFinishing }
        assertNotNull(AppRunner.backend.temporaryPassword(email))
        returnResult(auth, intent, forgot)
        // The login form comes back filled in with the email the reset was sent to.
        assertEquals(email, auth.fragment<LoginFragment>().requireView().findViewById<EditText>(R.id.textInputEditTextEmail).text.toString())
    }

    /** Job 10: logging in with the temporary password opens My Air and then the forced password change; a wrong old password is refused. */
    @Test
    fun changeTemporaryPassword() {
        val email = account()
        // The reset is requested directly through AuthenticationService, and the temporary
        // password is then read from the backend.
        koin.get<AuthenticationService>().resetPassword(email).blockingGet()
        val temporary = AppRunner.backend.temporaryPassword(email)!!
        val auth = openEmailScreen()
        loginTab(auth).logIn(email, temporary)
        // The wait ends only once the next queued start is the change-password screen.
        AppRunner.waitUntil { shadowOf(auth).peekNextStartedActivity()?.component?.className == ChangePasswordActivity::class.java.name }
        val (_, change) = started(auth)
        AppRunner.assertLaidOut(change)
        assertNull(change.window.decorView.error(R.id.textInputLayoutOldPasswordError))
        // The old-password field comes prefilled with the temporary password used to log in.
        assertEquals(temporary, change.view<EditText>(R.id.textInputEditTextOldPassword).text.toString())
        change.type(R.id.textInputEditTextOldPassword, "Wrong1234")
        change.type(R.id.textInputEditTextNewPassword, "Newer1234")
        change.type(R.id.textInputEditTextConfirmNewPassword, "Newer1234")
        change.click(R.id.buttonSend)
        // A wrong old password shows the old-password error once the backend refuses it.
        AppRunner.waitUntil { change.view<View>(R.id.textInputLayoutOldPasswordError).isShown }
        change.type(R.id.textInputEditTextOldPassword, temporary)
        change.click(R.id.buttonSend)
        // The positive button of the success dialog finishes the screen.
        pressDialog()
        assertTrue(change.isFinishing)
        // Logging in with the new password through the service yields a non-empty refresh token,
        // so the backend took the change.
        assertTrue(koin.get<AuthenticationService>().login(email, "Newer1234").blockingGet().refreshToken.isNotEmpty())
    }

    /** Job 11: the footer's Legal and Privacy open the pages the backend lists. */
    @Test
    fun legalAndPrivacyPages() {
        val auth = openEmailScreen()
        // Each footer link is paired with the document key its URL must carry.
        for ((id, key) in listOf(R.id.textViewLegal to "legalTerms", R.id.textViewPrivacy to "privacyTerms")) {
            auth.click(id)
            val (_, page) = started(auth)
            val web = page.view<WebView>(R.id.webView)
            AppRunner.waitUntil { shadowOf(web).lastLoadedUrl != null }
            // Both pages load the backend's docs path for their key with lang=en.
            assertEquals(AppRunner.backend.baseUrl + "docs/$key?lang=en", shadowOf(web).lastLoadedUrl)
            AppRunner.assertLaidOut(page)
        }
    }

    /**
     * Types one character per box, in order; the code needs at least five characters, and any
     * beyond the fifth are ignored.
     */
    private fun enterCode(verify: Activity, code: String) {
        listOf(R.id.editTextFirstNumber, R.id.editTextSecondNumber, R.id.editTextThirdNumber, R.id.editTextFourthNumber,
            R.id.editTextFifthNumber).forEachIndexed { i, id -> verify.type(id, code[i].toString()) }
        // Submit sends the five boxes as one code.
        verify.click(R.id.buttonSubmit)
    }

    /** Job 4: a wrong code and an expired code get their own messages; a new code is sent on request and then accepted. */
    @Test
    fun verifyEmailCodeErrors() {
        val backend = AppRunner.backend
        val email = account(verified = false)
        val verify = Robolectric.buildActivity(VerifyEmailActivity::class.java,
            VerifyEmailViewFactory().intent(RuntimeEnvironment.getApplication(), email)).setup().get()
        AppRunner.assertLaidOut(verify)
        try {
            // The wrong code is the real one plus one, for example 12345 becomes 12346; 99999
            // would grow to six digits, so 10000 is used instead.
            enterCode(verify, backend.verificationCode(email)!!.let { if (it == "99999") "10000" else "${it.toInt() + 1}" })
            assertTrue(verify.getString(R.string.verify_email_dialog_invalid_code_message) in pressDialog())
            // With a validity of zero seconds the code resent next is already expired when made.
            backend.codeValidSeconds = 0
            verify.click(R.id.buttonResend)
            // The resend button's label changes once the new code is sent.
            AppRunner.waitUntil { verify.view<Button>(R.id.buttonResend).text == verify.getString(R.string.verify_email_resend_button_sent) }
            enterCode(verify, backend.verificationCode(email)!!)
            // Validity is restored right after the expired code is submitted, so the code sent
            // from the expired-code dialog is valid.
            backend.codeValidSeconds = 600
            // Kept to tell when the backend has sent a different code.
            val expired = backend.verificationCode(email)
            assertTrue(verify.getString(R.string.verify_email_dialog_code_expired_message) in pressDialog()) // send a new code
            // Pressing the dialog's button asks for a new code; the wait ends when the backend
            // holds a code other than the expired one.
            AppRunner.waitUntil { backend.verificationCode(email) != expired }
            enterCode(verify, backend.verificationCode(email)!!)
            assertTrue(verify.getString(R.string.verify_email_dialog_email_verified_message) in pressDialog())
            assertTrue(verify.isFinishing)
        } finally {
            // Restored even when an assertion fails, so later tests do not get codes that expire
            // at once.
            backend.codeValidSeconds = 600
        }
    }

    /** Job 12 (and job 2's "welcome back"): Profile → Log out ends the session and returns to onboarding, whose email screen opens on Log in with the email. */
    @Test
    fun logOutFromProfile() {
        val email = account()
        // Declaring the Custom Tabs action unbindable leaves the app no Custom Tabs service to
        // connect to.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION) // no browser here
        val first = openEmailScreen()
        loginTab(first).logIn(email, "Secret123")
        // After login the app passes through several activities on its own threads; reach()
        // follows them until MainActivity.
        val main = reach<MainActivity>(first)
        // Setting the selected item switches the bottom navigation to the profile screen.
        main.view<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.item_profile
        // The profile shows the account's email once the user info has loaded.
        AppRunner.waitUntil { email in AppRunner.texts(main.window.decorView) }
        AppRunner.assertLaidOut(main)
        main.fragment<MyProfileFragment>().click(R.id.buttonLogout)
        // Logout returns to onboarding through further activity hops, followed the same way.
        val onboarding = reach<OnboardingActivity>(main)
        assertFalse(koin.get<CredentialsManager>().isUserLoggedIn)
        // Onboarding now greets a returning user.
        assertTrue(onboarding.welcomesBack())
        AppRunner.assertLaidOut(onboarding)
        onboarding.click(R.id.buttonStart)
        onboarding.fragment<SignOnOptionsDialog>().click(R.id.buttonContinueEmail)
        val auth = AppRunner.follow(onboarding) as AuthenticationActivity
        AppRunner.assertLaidOut(auth)
        // Page 0 is the login tab, prefilled with the email of the user who logged out.
        assertEquals(0, auth.view<ViewPager>(R.id.viewPager).currentItem)
        assertEquals(email, auth.fragment<LoginFragment>().requireView().findViewById<EditText>(R.id.textInputEditTextEmail).text.toString())

        // A returning Facebook user signs in on this phone; the Facebook session ends: that logout is its own, not the one above with its email.
        val token = "fb-${System.nanoTime()}"
        // As in facebookCancelThenReturningUser, the Facebook user exists before sign-in and
        // LoginManager and GraphRequest are preset to return it.
        koin.get<AuthenticationService>().facebookSignUp(SocialLoginRequest("Facebook", socialToken = token), Region.US).blockingGet()
        LoginManager.account = AccessToken(token, setOf("email"))
        GraphRequest.me = JSONObject().put("email", newEmail())
        onboarding.click(R.id.buttonStart)
        onboarding.fragment<SignOnOptionsDialog>().click(R.id.buttonContinueFacebook)
        shadowOf(onboarding).receiveResult(startedIntent(onboarding), Activity.RESULT_OK, Intent())
        assertMainStarted(onboarding)
        AccessToken.setCurrentAccessToken(null)
        // The logout started for the lost Facebook session carries no EXTRA_LOGOUT_EMAIL.
        assertNull(assertLogoutStarted(foreground()).getStringExtra("EXTRA_LOGOUT_EMAIL"))
    }

    /** Job 13: an activity coming to the foreground renews an expired access token; a refresh token the backend no longer knows logs the user out. */
    @Test
    fun foregroundRefreshesTheSession() {
        val backend = AppRunner.backend
        val credentials = koin.get<CredentialsManager>()
        val email = account()
        // Logs in with access tokens that live one second, puts the lifetime back to 3600 even if
        // the login throws, then waits until the stored token has expired.
        val expiredLogin = {
            try {
                backend.accessTokenSeconds = 1
                koin.get<AuthenticationManager>().login(email, "Secret123").blockingGet()
            } finally {
                backend.accessTokenSeconds = 3600
            }
            AppRunner.waitUntil { !credentials.isAccessTokenValid }
        }
        expiredLogin()
        // Kept to check that coming to the foreground replaces the token.
        val expired = credentials.userToken
        foreground()
        // The refresh runs off the main thread, so the test waits until the token is valid again.
        AppRunner.waitUntil { credentials.isAccessTokenValid }
        assertTrue(credentials.userToken != expired)

        expiredLogin()
        // The direct call must succeed; afterwards the refresh token the app holds is one the
        // backend has already exchanged.
        assertTrue(koin.get<TokenService>().refreshToken(credentials.refreshToken).blockingGet().isSuccessful) // rotated away from the app
        // An expired access token with an unusable refresh token makes the next foreground start
        // the logout.
        assertLogoutStarted(foreground())
    }
}
