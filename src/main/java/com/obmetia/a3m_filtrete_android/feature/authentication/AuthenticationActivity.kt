/*
 * Hosts the login and sign-up tabs in a ViewPager and acts as the shared host that the tab
 * fragments reach through AuthenticationListener, LoadingStateListener and
 * AuthenticationTabManager. Fragments store a sign-up email here, read back a saved email, switch
 * tabs and toggle the loading overlay. Logout extras in the launch intent seed a fallback email.
 * The presenter decides at creation whether to jump to the sign-up tab, and a keyboard listener
 * hides the footer while the keyboard is open.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication

import android.os.Bundle
import android.view.View
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.BaseActivityRequireInternet
import com.obmetia.a3m_filtrete_android.shared.extensions.invisible
import com.obmetia.a3m_filtrete_android.shared.extensions.isAccessibilityAvailable
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.a3m_filtrete_android.shared.utils.KeyboardManager
import com.obmetia.a3m_filtrete_android.shared.utils.KeyboardManager.KeyboardState.CLOSED
import com.obmetia.a3m_filtrete_android.shared.webview.WebViewActivity
import kotlinx.android.synthetic.main.activity_authentication_wd.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class AuthenticationActivity : BaseActivityRequireInternet<AuthenticationContract.Presenter>(),
    AuthenticationContract.View, LoadingStateListener, AuthenticationListener, AuthenticationTabManager {

    /**
     * Resolved lazily by Koin, with this activity passed as the injection parameter.
     */
    override val presenter: AuthenticationContract.Presenter by inject { parametersOf(this) }
    /**
     * An empty string means no sign-up email has been registered, which is how hasSignUpEmail and
     * getSavedEmail tell the cases apart.
     */
    private var signUpEmail: String = ""
    /**
     * Filled only when the activity was started with LOGOUT_KEY set to true.
     */
    private var loggedOutEmail: String = ""
    /**
     * Assigned in onCreate, and onDestroy relies on it being set.
     */
    private lateinit var keyboardManager: KeyboardManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication_wd)

        // setupWithViewPager on the next line takes the tab titles from this adapter's
        // getPageTitle.
        viewPager.adapter = AuthenticationPagerAdapter(applicationContext.resources, supportFragmentManager)
        tabLayout.setupWithViewPager(viewPager)
        textViewLegal.setOnClickListener { presenter.onLegalAction() }
        textViewPrivacy.setOnClickListener { presenter.onPrivacyAction() }
        viewBackButton.setOnClickListener { onBackPressed() }
        // Null extras skip this block; if LOGOUT_KEY is false, any email extra is ignored, and a
        // missing email becomes an empty string.
        intent?.extras?.also {
            if (it.getBoolean(LOGOUT_KEY)) {
                loggedOutEmail = it.getString(LAST_LOGGED_EMAIL_KEY) ?: ""
            }
        }

        // Runs after the adapter is attached, so a switch to the sign-up tab lands on a populated
        // pager.
        presenter.handleFirstLogin()

        keyboardManager = KeyboardManager().apply {
            // The footer is shown only when the keyboard state is CLOSED and hidden for any other
            // state.
            addOnKeyboardStateChangedListener(this@AuthenticationActivity) { showFooter(CLOSED == it) }
        }

        checkNetworkConnection()
    }

    private fun showFooter(showFooter: Boolean) {
        // With accessibility available, the footer keeps whatever visibility it already has.
        if (isAccessibilityAvailable()) {
            return
        }
        groupFooter.visibility = if (showFooter) View.VISIBLE else View.GONE
    }

    override fun showSignUpPage() = redirectToSignUp()

    override fun changeTabToSignUp() = redirectToSignUp()

    override fun onDestroy() {
        // Detaches the keyboard listener before the activity is torn down, so no callback reaches
        // a destroyed view.
        keyboardManager.removeOnKeyboardStateChangedListener()
        super.onDestroy()
    }

    override fun showLegalScreen() {
        startActivity(WebViewActivity.legalIntent(this))
    }

    override fun showPrivacyScreen() {
        startActivity(WebViewActivity.privacyIntent(this))
    }

    override fun registerSignUpEmail(email: String) {
        signUpEmail = email
    }

    /**
     * A registered sign-up email wins. For example, signUp "a@x" and loggedOut "b@x" return "a@x",
     * and if both are empty the result is an empty string.
     */
    override fun getSavedEmail(): String = if (signUpEmail.isNotEmpty()) signUpEmail else loggedOutEmail

    override fun hasSignUpEmail() = signUpEmail.isNotEmpty()

    override fun redirectToLogin() {
        viewPager.currentItem = LOGIN_PAGE_POSITION
    }

    override fun redirectToSignUp() {
        viewPager.currentItem = SIGN_UP_PAGE_POSITION
    }

    override fun startLoadingState() {
        includeLoadingStateContainer.visible()
    }

    override fun endLoadingState() {
        includeLoadingStateContainer.invisible()
    }

    companion object {
        const val LOGOUT_KEY = "LOGOUT_KEY"
        const val LAST_LOGGED_EMAIL_KEY = "LAST_LOGGED_EMAIL_KEY"
    }
}

/**
 * This value and the one below must match the order of the pages list in
 * AuthenticationPagerAdapter: login first, sign-up second.
 */
private const val LOGIN_PAGE_POSITION = 0

private const val SIGN_UP_PAGE_POSITION = 1
