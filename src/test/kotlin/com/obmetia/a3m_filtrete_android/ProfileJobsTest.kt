/*
 * Exercises the Profile tab end to end under Robolectric. Each test registers and logs in an
 * account through the app's own Koin-provided managers, launches MainActivity, switches to the
 * profile tab and waits until the account's data is on screen. It then drives views and checks
 * both the screen and the account as the backend reports it over HTTP. Screens the app starts are
 * read from the shadow's started-intent queue and rebuilt with Robolectric, so a flow can continue
 * into them. Checks that depend on network round trips go through AppRunner.waitUntil rather than
 * a single assertion.
 */
package com.obmetia.a3m_filtrete_android

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsSessionToken
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obmetia.a3m_filtrete_android.data.preferences.SetupPreferences
import com.obmetia.a3m_filtrete_android.feature.assistant.AssistantType
import com.obmetia.a3m_filtrete_android.feature.assistant.WorksWithAssistantActivity
import com.obmetia.a3m_filtrete_android.feature.authentication.data.api.AuthenticationUpdateService
import com.obmetia.a3m_filtrete_android.feature.authentication.data.manager.AuthenticationManager
import com.obmetia.a3m_filtrete_android.feature.authentication.data.model.SocialLoginRequest
import com.obmetia.a3m_filtrete_android.feature.hvacpro.enroll.EnrollHVACProViewFactory
import com.obmetia.a3m_filtrete_android.feature.main.MainActivity
import com.obmetia.a3m_filtrete_android.feature.myprofile.changeemail.ChangeEmailActivity
import com.obmetia.a3m_filtrete_android.feature.myprofile.verifyemail.VerifyEmailActivity
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.RemoteTroubleshootingActivity
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.manager.RemoteTroubleshootingLogManager
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales.Region
import com.obmetia.a3m_filtrete_android.shared.webview.Dv3WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.UUID

/** Jobs 48–60: the Profile tab and what it opens, after a login through the app's own managers against the backend stand-in. */
@RunWith(AppTestRunner::class)
class ProfileJobsTest {
    companion object {
        /**
         * Only reads AppRunner.backend and discards the value, so the read is there for what first
         * access does, ahead of every test in the class.
         */
        @BeforeClass @JvmStatic fun backend() { AppRunner.backend }
    }

    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After fun tearDown() = AppRunner.tearDown()

    /**
     * Shared by login() and server(): server() logs in on its own with this password, so both must
     * use the same one.
     */
    private val password = "Secret#123"
    /**
     * Resolves T from the global Koin context, the same container the app resolves from. The
     * reified type parameter picks the definition, as in koin<AuthenticationManager>().
     */
    private inline fun <reified T : Any> koin(): T = KoinContextHandler.get().get()

    /** Signs a new account up, verifies it and logs it in through the app's managers. */
    private fun login(): String {
        // Eight characters of a random UUID make each address new, so tests sharing the one
        // backend never reuse an account.
        val email = "u${UUID.randomUUID().toString().take(8)}@example.com"
        val auth = koin<AuthenticationManager>()
        // Each step blocks until its Rx source completes, so the verification code exists before
        // it is read and the email is validated before login. The backend hands the code over as
        // text, and toInt turns it into the number the service takes.
        auth.signUp(email, password, true, false, Region.US).blockingAwait()
        koin<AuthenticationUpdateService>().validateEmail(email, AppRunner.backend.verificationCode(email).toInt()).blockingGet()
        auth.login(email, password).blockingGet()
        return email
    }

    /** What the stand-in holds, read over its HTTP API with a session of its own. */
    private fun server(email: String, path: String = "GetUserInfo"): JsonObject {
        // Opens a new connection per request and sends a Bearer header only when a token is given.
        // Setting a body turns on output and JSON content type. A failing HTTP status makes
        // inputStream throw, so errors surface as exceptions rather than as JSON. The reply is
        // decoded as UTF-8.
        fun call(method: String, p: String, token: String? = null, body: String? = null): String {
            val c = URL(AppRunner.backend.baseUrl + p).openConnection() as HttpURLConnection
            c.requestMethod = method
            token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
            body?.let { c.doOutput = true; c.setRequestProperty("Content-Type", "application/json"); c.outputStream.use { o -> o.write(it.toByteArray()) } }
            return c.inputStream.use { it.readBytes().decodeToString() }
        }
        // Email and password are pasted into the JSON unescaped, so they must hold no quotes or
        // backslashes. The generated addresses and the fixed password meet that. This session is
        // separate from the app's, so reading never disturbs the app's token.
        val login = call("POST", "Login", body = """{"email":"$email","password":"$password"}""")
        // The access_token from the login reply authorizes a GET of path. The default,
        // GetUserInfo, yields the user record, while other tests pass GetAccountInfo or
        // GetHVACPro.
        return JsonParser.parseString(call("GET", path, JsonParser.parseString(login).asJsonObject["access_token"].asString)).asJsonObject
    }

    /** A browser offering the Custom Tabs service (the app binds to one for its web links); what it opens is read from the started intents. */
    private class Browser : CustomTabsService() {
        /**
         * Warmup, new sessions, URL hints and visual updates are all accepted so a client can
         * connect. Messaging, relationship checks and file transfer are refused, since nothing
         * here reads them.
         */
        override fun warmup(flags: Long) = true
        override fun newSession(s: CustomTabsSessionToken) = true
        override fun mayLaunchUrl(s: CustomTabsSessionToken, url: Uri?, extras: Bundle?, others: MutableList<Bundle>?) = true
        override fun extraCommand(name: String, args: Bundle?): Bundle? = null
        override fun updateVisuals(s: CustomTabsSessionToken, b: Bundle?) = true
        override fun requestPostMessageChannel(s: CustomTabsSessionToken, origin: Uri) = false
        override fun postMessage(s: CustomTabsSessionToken, m: String, e: Bundle?) = RESULT_FAILURE_DISALLOWED
        override fun validateRelationship(s: CustomTabsSessionToken, r: Int, origin: Uri, e: Bundle?) = false
        override fun receiveFile(s: CustomTabsSessionToken, uri: Uri, purpose: Int, e: Bundle?) = false
    }

    /** A finger's tap: the profile's switches forward only pressed changes. */
    private fun View.tap() { isPressed = true; performClick(); isPressed = false }
    /**
     * The cast to T happens where the result is used, so asking for the wrong view type fails
     * there with a ClassCastException.
     */
    private fun <T : View> Activity.view(id: Int): T = findViewById(id)
    private fun Activity.texts() = AppRunner.texts(window.decorView)
    /**
     * nextStartedActivity removes the intent from the shadow's queue and gives null when it is
     * empty, so each call reads the next unread start. peekNextStartedActivity, used elsewhere,
     * leaves the queue as it is.
     */
    private fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity.also { assertNotNull(it) }
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    /**
     * Works for both AppCompat and framework alert dialogs, whichever was shown last. After the
     * click, the main looper is idled so work the button posts has run before the caller asserts.
     */
    private fun dialogButton(which: Int) {
        val d: Dialog = ShadowDialog.getLatestDialog()
        ((d as? androidx.appcompat.app.AlertDialog)?.getButton(which) ?: (d as android.app.AlertDialog).getButton(which)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Logs in, starts the app and opens the Profile tab once it shows the stand-in's user. */
    private fun openProfile(email: String = login(), shown: (MainActivity) -> Boolean = { it.findViewById<TextView>(R.id.textViewUserEmail)?.text?.toString() == email }): MainActivity {
        // Maps the browser component name to Browser's binder before launch, so the app's
        // bindService for Custom Tabs connects instead of failing.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            ComponentName("com.android.chrome", "Browser"), Browser().onBind(Intent()))
        val main = AppRunner.launch() as MainActivity
        // Setting selectedItemId runs the same selection path as tapping the tab.
        main.view<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.item_profile
        AppRunner.waitUntil { shown(main) }
        return main
    }

    @Test
    fun profileShowsStandInUserAndTemperatureUnitReachesIt() {   // jobs 48, 51
        val email = login()
        val main = openProfile(email)
        // The US country label follows from the Region.US sign-up in login().
        assertTrue(main.texts().contains(main.getString(R.string.my_profile_country_usa_text)))
        // An email-and-password account shows neither a name nor a social provider.
        assertFalse(main.view<View>(R.id.textViewUserName).isShown || main.view<View>(R.id.textViewUserSocialLogin).isShown)
        AppRunner.assertLaidOut(main)
        // Destructured in list order: c is Celsius, f is Fahrenheit.
        val (c, f) = listOf(R.id.radioButtonCelsiusScale, R.id.radioButtonFahrenheitScale).map { main.view<android.widget.RadioButton>(it) }
        assertTrue(f.isChecked)
        // Ending on "C" is what makes f unchecked at the end. Each wait also needs the loading
        // overlay gone, so the next tap never lands while a save is still in flight.
        for (unit in listOf("C", "F", "C")) {   // one unit checked at a time, each tap reaches the stand-in
            (if (unit == "C") c else f).tap()
            AppRunner.waitUntil { server(email)["temperatureUnit"].asString == unit && main.view<View>(R.id.includeLoadingStateContainer).visibility != View.VISIBLE }
        }
        assertFalse(f.isChecked)
    }

    @Test
    fun socialCanadianProfileShowsNameProviderAndCelsius() {   // job 48, social sign-in and CA
        // Region.CA is what the Celsius check below relies on, and the names given here are what
        // the name view must format.
        koin<AuthenticationManager>().socialSignUp(SocialLoginRequest("apple", authCode = "code", state = UUID.randomUUID().toString(),
            firstName = "Ada", lastName = "Lovelace", emailMonthlyReport = false, emailBrandUpdates = false), Region.CA).blockingGet()
        // The predicate waits for a non-empty name, because there is no known email to match.
        val main = openProfile("") { it.findViewById<TextView>(R.id.textViewUserName)?.text?.isNotEmpty() == true }
        assertEquals(main.getString(R.string.my_profile_user_full_name_text, "Ada", "Lovelace"), main.view<TextView>(R.id.textViewUserName).text.toString())
        assertTrue(main.texts().containsAll(listOf(main.getString(R.string.my_profile_apple_text), main.getString(R.string.my_profile_country_canada_text))))
        // Both password and email changes are hidden for a social account.
        assertEquals(View.GONE, main.view<View>(R.id.layoutChangePassword).visibility)
        assertEquals(View.GONE, main.view<View>(R.id.layoutChangeEmail).visibility)
        assertTrue(main.view<android.widget.RadioButton>(R.id.radioButtonCelsiusScale).isChecked)
        AppRunner.assertLaidOut(main)
    }

    @Test
    fun googleProfileShowsProviderAndCountry() {   // job 48: a Google user, with the Google account signed in on the phone (else the start logs out)
        val code = "g-${UUID.randomUUID()}"
        // The same random code goes into the signed-in account and the sign-up request.
        GoogleSignIn.account = GoogleSignInAccount("g@example.com", code)
        koin<AuthenticationManager>().socialSignUp(SocialLoginRequest("google", authCode = code, email = "g@example.com"), Region.US).blockingGet()
        val main = openProfile("") { it.findViewById<TextView>(R.id.textViewUserSocialLogin)?.text?.toString() == it.getString(R.string.my_profile_google_text) }
        assertTrue(main.texts().contains(main.getString(R.string.my_profile_country_usa_text)))
        assertEquals(View.GONE, main.view<View>(R.id.layoutChangePassword).visibility)
        AppRunner.assertLaidOut(main)
    }

    @Test
    fun notificationAndEmailSwitchesReachStandIn() {   // job 50
        val email = login()
        val main = openProfile(email)
        AppRunner.assertLaidOut(main)
        // Five switches but four keys: emailBrandUpdates is checked apart because it moves
        // opposite to the others.
        val switches = listOf(R.id.switchFilterLife, R.id.switchOutdoor, R.id.switchIndoor, R.id.switchEmailCommunication, R.id.switchBrandUpdates)
        val keys = listOf("filterLifeNotificationEnabled", "airQualityNotificationEnabled", "indoorAirQualityNotificationEnabled", "emailMonthlyReport")
        for (id in switches) {
            main.view<View>(id).tap()
        }
        // Each tap flips one value. So before this round the four keys were true and
        // emailBrandUpdates false, and after it the reverse holds.
        AppRunner.waitUntil {
            val u = server(email)
            keys.none { u[it].asBoolean } && u["emailBrandUpdates"].asBoolean
        }
        // Half a second of real time, then draining the main looper, lets the first round's
        // replies reach the UI before the switches are tapped again.
        Thread.sleep(500); shadowOf(Looper.getMainLooper()).idle()
        for (id in switches) {   // each switched back: the app keeps every change the first taps made, so each one is sent
            main.view<View>(id).tap()
        }
        AppRunner.waitUntil {
            val u = server(email)
            keys.all { u[it].asBoolean } && !u["emailBrandUpdates"].asBoolean
        }
    }

    @Test
    fun changeEmailVerifiesTheNewAddressAtTheStandIn() {   // job 49
        val email = login()
        val main = openProfile(email)
        AppRunner.assertLaidOut(main)
        // The email row starts ChangeEmailActivity, which the next line reads from the queue and
        // builds.
        main.view<View>(R.id.textViewEmail).performClick()
        val change = open(started(main)) as ChangeEmailActivity
        AppRunner.assertLaidOut(change)
        assertFalse(change.view<View>(R.id.layoutLoading).isShown || change.view<View>(R.id.textInputLayoutEmailError).isShown)   // no loader, no error before a try
        val field = change.view<EditText>(R.id.textInputEditTextEmail)
        field.setText(email)   // taken: the stand-in refuses it and the app says so
        change.view<View>(R.id.buttonDone).performClick()
        AppRunner.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        AppRunner.assertLaidOut(ShadowDialog.getLatestDialog().window!!.decorView)
        // peek leaves the queue untouched, and null here means the refusal started no verification
        // screen.
        assertEquals(null, shadowOf(change).peekNextStartedActivity())
        // Dismissed so a later wait on getLatestDialog() needs a newly shown dialog.
        ShadowDialog.getLatestDialog().dismiss()
        field.setText("not-an-email")
        change.view<View>(R.id.buttonDone).performClick()
        // The assertion follows the click with no wait, so the format check finishes on the main
        // thread without a backend call.
        assertTrue(change.texts().contains(change.getString(R.string.change_email_format_error)))
        val newEmail = "n${UUID.randomUUID().toString().take(8)}@example.com"
        field.setText(newEmail)
        change.view<View>(R.id.buttonDone).performClick()
        // peek is used to wait, so the intent stays queued for started(change) to take.
        AppRunner.waitUntil { shadowOf(change).peekNextStartedActivity() != null }
        val verify = open(started(change)) as VerifyEmailActivity
        AppRunner.assertLaidOut(verify)
        val code = AppRunner.backend.verificationCode(newEmail)
        listOf(R.id.editTextFirstNumber, R.id.editTextSecondNumber, R.id.editTextThirdNumber, R.id.editTextFourthNumber, R.id.editTextFifthNumber)
            .forEachIndexed { i, id -> verify.view<EditText>(id).setText(code[i].toString()) }
        verify.view<Button>(R.id.buttonSubmit).performClick()
        AppRunner.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        AppRunner.assertLaidOut(ShadowDialog.getLatestDialog().window!!.decorView)
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(verify.isFinishing)
        // server() logs in with the new address, so this read only works once the change has taken
        // effect at the backend.
        assertEquals(newEmail, server(newEmail)["email"].asString)
    }

    @Test
    fun locationSharingAsksPermissionAndTellsTheStandIn() {   // job 52
        val app = RuntimeEnvironment.getApplication()
        // Location services are switched on for the device, so the only thing left to settle is
        // the app's permission.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val email = login()
        val main = openProfile(email)
        assertFalse(listOf(R.id.textViewIsLocationShared, R.id.textViewLocationSettings, R.id.buttonPhoneSettings).any { main.view<View>(it).isShown })   // not asked yet
        main.view<View>(R.id.textViewLocationPermission).performClick()
        // The shadow records the last permission request, and its code and names are fed back
        // below as the system's answer.
        val request = shadowOf(main).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        // Granted only while the app is in use: not shared, and the phone settings are offered.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED. Only fine location is granted, and
        // every other requested permission comes back denied.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            request.requestedPermissions.map { if (it == Manifest.permission.ACCESS_FINE_LOCATION) 0 else -1 }.toIntArray())
        assertEquals(main.getString(R.string.my_profile_location_shared_app_only_text), main.view<TextView>(R.id.textViewIsLocationShared).text.toString())
        AppRunner.assertLaidOut(main)
        // Waits a moment and drains the looper so any report from the partial grant has reached
        // the backend before the flag is read.
        Thread.sleep(500); shadowOf(Looper.getMainLooper()).idle()
        assertFalse(server(email)["locationServiceAlwaysEnabledFlag"].asBoolean)
        main.view<View>(R.id.buttonPhoneSettings).performClick()
        // The phone settings button opens the app's details screen in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started(main).action)
        // "Always" chosen in the phone settings: the next visit to the tab shares the location.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        val tabs = main.view<BottomNavigationView>(R.id.bottomNavigationView)
        // Leaving the tab and coming back is what makes the profile check the permissions again.
        tabs.selectedItemId = R.id.item_alerts_and_tips
        tabs.selectedItemId = R.id.item_profile
        AppRunner.waitUntil { server(email)["locationServiceAlwaysEnabledFlag"].asBoolean }
        AppRunner.waitUntil { main.findViewById<TextView>(R.id.textViewIsLocationShared)?.text?.toString() == main.getString(R.string.my_profile_location_shared_yes_text) }
    }

    @Test
    fun myHomeLoadsAndSavesAccountInfo() {   // job 53
        val email = login()
        val main = openProfile(email)
        main.view<View>(R.id.textViewMyHome).performClick()
        // The filter count reads "0" for a new account once its account info has loaded, which
        // marks the screen as ready.
        AppRunner.waitUntil { main.findViewById<TextView>(R.id.textViewNumberOfFilters)?.text?.toString() == "0" }
        AppRunner.assertLaidOut(main)
        main.view<View>(R.id.switchMyHomeDogs).tap()
        main.view<View>(R.id.switchMyHomeAllergies).tap()
        main.view<View>(R.id.buttonSave).performClick()
        // Each switch maps to a count or flag: the dogs switch saves numDogs as 1, and numCats
        // stays 0 because the cats switch was never tapped.
        AppRunner.waitUntil { server(email, "GetAccountInfo").let { it["numDogs"].asInt == 1 && it["hasAllergies"].asBoolean && it["numCats"].asInt == 0 } }
        // The save button disappearing shows the screen closed after a successful save.
        AppRunner.waitUntil { main.findViewById<View>(R.id.buttonSave) == null }
    }

    @Test
    fun legalAndHelpOpenTheStandInLinks() {   // job 54
        val main = openProfile()
        // Each link consumes one started intent. The web activity is built beside main, so main
        // stays usable for the next click.
        for ((id, key) in listOf(R.id.textViewLegal to "legalTerms", R.id.textViewPrivacy to "privacyTerms", R.id.textViewHelp to "help")) {
            main.view<View>(id).performClick()
            val web = open(started(main)) as Dv3WebViewActivity
            AppRunner.waitUntil { shadowOf(web.findViewById<android.webkit.WebView>(R.id.webView))?.lastLoadedUrl?.contains("docs/$key") == true }
            AppRunner.assertLaidOut(web)
        }
    }

    @Test
    fun assistantsOpenTheirLinkingPages() {   // jobs 55, 56, 57
        val email = login()
        val main = openProfile(email)
        // Inside, open() with no arguments runs the lambda parameter, while open(intent) still
        // reaches the class's helper, since the lambda takes no arguments. Returns the URI the
        // assistant screen starts, and the !! fails if it carries none.
        fun linkingPage(open: () -> Unit): Uri {
            open()
            val screen = open(started(main))
            AppRunner.assertLaidOut(screen)
            screen.view<View>(R.id.buttonWorksWithAssistant).performClick()
            AppRunner.waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
            return started(screen).data!!
        }
        // Starts a fresh MainActivity with an ACTION_VIEW App Link holding the given query, as a
        // redirect back to the app would.
        fun appLink(query: String) = AppRunner.follow(Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://www.home-air.example/smart?$query"))).setup().get())
        assertEquals("https://ifttt.com/filtrete", linkingPage { main.view<View>(R.id.textViewIfttt).performClick() }.toString())
        // Only the host is compared, so the path and query of this link may vary.
        assertEquals("madeby.google.com", linkingPage { main.showWorksWithAssistantScreen(AssistantType.GOOGLE) }.host)
        // A linking page tapped twice and then closed leaves no browser service bound.
        val bound = shadowOf(RuntimeEnvironment.getApplication()).boundServiceConnections.size
        main.showWorksWithAssistantScreen(AssistantType.IFTTT)
        Robolectric.buildActivity(WorksWithAssistantActivity::class.java, started(main)).setup().apply {
            repeat(2) { get().view<View>(R.id.buttonWorksWithAssistant).performClick(); shadowOf(Looper.getMainLooper()).idle() }
        }.pause().stop().destroy()
        assertEquals(bound, shadowOf(RuntimeEnvironment.getApplication()).boundServiceConnections.size)
        // Empties the queue so the next linkingPage reads the intent it triggers itself, not a
        // leftover one.
        while (shadowOf(main).nextStartedActivity != null) Unit // the tabs it opened are not followed

        // Amazon: the linking page carries a state; Amazon redirects to the App Link with it and a code; the app links the account.
        val amazon = { linkingPage { main.showWorksWithAssistantScreen(AssistantType.AMAZON) } }
        assertEquals("https://www.home-air.example/smart", amazon().getQueryParameter("redirect_uri"))
        // A forged state and an error reply each still land in MainActivity, yet the checks after
        // them show the account stays unlinked.
        assertTrue(appLink("code=abc&state=forged") is MainActivity)
        assertTrue(appLink("error=access_denied&state=" + amazon().getQueryParameter("state")) is MainActivity)
        assertFalse(server(email)["amazonSmartHomeLinked"].asBoolean)
        // The state comes from the latest page, and only this pairing of a code with a page-issued
        // state links the account.
        val linked = appLink("code=abc&state=" + amazon().getQueryParameter("state"))
        AppRunner.waitUntil { server(email)["amazonSmartHomeLinked"].asBoolean }
        AppRunner.waitUntil { linked.findViewById<View>(R.id.buttonOk) != null }
        AppRunner.assertLaidOut(linked)
    }

    @Test
    fun twoFingerHoldOptsInToRemoteTroubleshooting() {   // job 58
        val main = openProfile()
        // requireView throws if the fragment tagged my_profile has no view yet.
        val root = main.supportFragmentManager.findFragmentByTag("my_profile")!!.requireView()
        val now = android.os.SystemClock.uptimeMillis()
        val props = Array(2) { MotionEvent.PointerProperties().apply { id = it } }
        // Two fingers with pointer ids 0 and 1, at x = 100 and x = 150, both at y = 300.
        val coords = Array(2) { MotionEvent.PointerCoords().apply { x = 100f + it * 50; y = 300f } }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        // The pointer index sits above ACTION_POINTER_INDEX_SHIFT, so this is POINTER_DOWN for
        // index 1: 5 or (1 shl 8) = 261. No up event follows, so both fingers stay down.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        // Advances the main looper's clock by five seconds so delayed work from the held touch
        // runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val ask = open(started(main)) as RemoteTroubleshootingActivity
        AppRunner.assertLaidOut(ask)
        ask.view<View>(R.id.buttonAllow).performClick()
        assertTrue(koin<RemoteTroubleshootingLogManager>().isEnabled)
        // Allowing sets a due time later than now, as well as turning the log manager on.
        assertTrue(koin<SetupPreferences>().remoteTroubleshootingDueTimestamp!! > System.currentTimeMillis())
        // The opt-in also schedules a job, which may be queued asynchronously, hence the wait.
        AppRunner.waitUntil { RuntimeEnvironment.getApplication().getSystemService(android.app.job.JobScheduler::class.java).allPendingJobs.isNotEmpty() }
    }

    @Test
    fun hvacProEnrollShowDetailsAndUnenroll() {   // jobs 59, 60
        val email = login()
        val main = openProfile(email)
        val enroll = open(EnrollHVACProViewFactory().intent(main))
        // Before any code is entered, neither the loader nor the success title is showing.
        assertFalse(enroll.view<View>(R.id.loading).isShown || enroll.texts().contains(enroll.getString(R.string.hvac_enroll_alert_success_title)))
        AppRunner.assertLaidOut(enroll)
        val fields = listOf(R.id.editTextFirstNumber, R.id.editTextSecondNumber, R.id.editTextThirdNumber, R.id.editTextFourthNumber, R.id.editTextFivethNumber)
        fun enter(code: String) {
            fields.forEachIndexed { i, id -> enroll.view<EditText>(id).setText(code[i].toString()) }
            enroll.view<View>(R.id.buttonEnrollNow).performClick()
            AppRunner.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        }
        // This code brings up a dialog but leaves serviceProID at 0, so no pro is linked.
        enter("09999")
        AppRunner.assertLaidOut(ShadowDialog.getLatestDialog().window!!.decorView)
        assertEquals(0, server(email, "GetHVACPro")["serviceProID"].asInt)
        ShadowDialog.getLatestDialog().dismiss()
        // This code links a pro, whose name the backend now reports.
        enter("01001")
        assertEquals("Pat Lee", server(email, "GetHVACPro")["proName"].asString)
        AppRunner.assertLaidOut(ShadowDialog.getLatestDialog().window!!.decorView)
        // Confirming the success dialog closes the enroll screen.
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(enroll.isFinishing)

        main.showHvacProDetailsScreen()
        // The details screen fills in from the backend, so the wait is for the pro's business
        // name.
        AppRunner.waitUntil { main.texts().contains("Lee Heating") }
        AppRunner.assertLaidOut(main)
        main.view<View>(R.id.textViewProfessionalEmail).performClick()
        assertEquals("mailto", started(main).data?.scheme)
        // Unenrolling asks for confirmation first; once confirmed, the backend's serviceProID
        // returns to 0.
        main.view<View>(R.id.buttonUnenroll).performClick()
        AppRunner.assertLaidOut(ShadowDialog.getLatestDialog().window!!.decorView)
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        AppRunner.waitUntil { server(email, "GetHVACPro")["serviceProID"].asInt == 0 }
    }
}
