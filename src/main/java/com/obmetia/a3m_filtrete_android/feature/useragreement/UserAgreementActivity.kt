/*
 * Shows the user agreement in a web view and lets the user accept or reject it from the action
 * bar. The web view clients drive a progress bar and enable the accept item when a page finishes
 * loading, but only once the options menu exists and while the screen is not destroyed. Accepting
 * goes through the presenter, which logs the choice and then runs a callback that finishes the
 * screen with RESULT_OK. Back and home log a rejection instead. Callers start the screen with the
 * intent built in the companion object.
 */
package com.obmetia.a3m_filtrete_android.feature.useragreement

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.constants.RESULT_DATA
import com.obmetia.a3m_filtrete_android.shared.extensions.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.shared.webview.WebViewActivity
import org.koin.android.ext.android.inject

class UserAgreementActivity : WebViewActivity() {

    /**
     * Injected by Koin on first use, and it overrides the base class's presenter, so both classes
     * use this one instance.
     */
    override val presenter: UserAgreementPresenter by inject()
    private var menuItemAccept: MenuItem? = null
    /**
     * Set in onDestroy so that a page load finishing after the screen is gone leaves the views and
     * menu alone.
     */
    private var abortPageLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.slide_in_right, R.anim.hold)

        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        abortPageLoading = true
    }

    private fun initViews() {
        title = getString(R.string.user_agreement_title)
        hideLoadingState()
        supportActionBar?.setHomeAsUpIndicator(R.drawable.icon_clear)

        // setup the webview
        findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {
            // newProgress runs from 0 to 100 and is copied straight into the determinate bar.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // update progress bar on progress changed
                findViewById<ProgressBar>(R.id.determinateBar).progress = newProgress
            }
        }
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // show loading bar on page started
                findViewById<ProgressBar>(R.id.determinateBar).setVisible(true)
                hideLoadingState()
            }

            override fun onPageFinished(view: WebView, url: String) {
                // enable the accept menu item on page finished, unless the screen was destroyed
                if (abortPageLoading)
                    return
                menuItemAccept?.let {
                    findViewById<ProgressBar>(R.id.determinateBar).setVisible(false)
                    it.isEnabled = true
                    it.icon = ContextCompat.getDrawable(applicationContext, R.drawable.ic_check_default_white)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_user_agreement, menu)
        val menuItem = menu.findItem(R.id.item_accept)
        menuItem?.let { MenuItemCompat.setContentDescription(it, getString(R.string.user_agreement_menu_accept_description)) }

        // Takes the first item of the inflated menu as the accept item that onPageFinished
        // enables.
        menuItemAccept = menu.getItem(0)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            // Goes through onBackPressed, so the up button also records a rejection.
            onBackPressed()
            true
        }
        R.id.item_accept -> {
            // The presenter logs acceptance first, then runs this callback to close the screen
            // with RESULT_OK.
            presenter.onAcceptedAction {
                finishWithSlideTransitionAndResultData(RESULT_DATA, Activity.RESULT_OK)
            }
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Logged before super, so the rejection is recorded before the activity finishes.
        presenter.onRejectedAction()
        super.onBackPressed()
    }

    companion object {
        fun intent(context: Context): Intent {
            val intent = legalIntent(context)
            // Keeps whatever legalIntent set up and only points the component at this activity.
            intent.component = ComponentName(context, UserAgreementActivity::class.java)

            return intent
        }
    }
}
