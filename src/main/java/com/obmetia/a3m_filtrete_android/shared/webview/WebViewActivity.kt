/*
 * Shows one web page, chosen by a LinkType passed in the launching intent, inside a WebView under
 * a toolbar. onCreate reads that type, sets up the toolbar and the WebView, and then passes the
 * presenter callbacks for showing the loading overlay, loading a URL and closing. The presenter
 * decides when each callback runs. Page start and finish events, as well as back and up
 * navigation, also go through the presenter. The same hand-off is repeated when the no-internet
 * screen returns RESULT_OK.
 */
package com.obmetia.a3m_filtrete_android.shared.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.LinkType
import com.obmetia.a3m_filtrete_android.shared.base.REQUEST_CODE_NO_INTERNET_CONNECTION
import com.obmetia.a3m_filtrete_android.shared.base.RequiresInternetActivity
import com.obmetia.a3m_filtrete_android.shared.extensions.getColorCompat

import org.koin.android.ext.android.inject

open class WebViewActivity : RequiresInternetActivity() {
    companion object {
        protected const val EXTRA_LINK_TYPE = "EXTRA_LINK_TYPE"

        /**
         * The intent always targets WebViewActivity itself, so these factories never open a
         * subclass.
         */
        private fun intent(
            context: Context,
            linkType: LinkType
        ): Intent {
            return Intent(
                context,
                WebViewActivity::class.java
            ).apply { putExtra(EXTRA_LINK_TYPE, linkType) }
        }

        fun legalIntent(context: Context) = intent(
            context,
            LinkType.Legal
        )

        fun privacyIntent(context: Context) = intent(
            context,
            LinkType.Privacy
        )
    }

    protected open val presenter: WebViewPresenter by inject()
    private lateinit var linkType: LinkType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        // get link type from parameters
        linkType = intent.getSerializableExtra(EXTRA_LINK_TYPE) as? LinkType ?: return goBack()

        // linkType must be set before initViews, which reads its title. A missing or wrongly typed
        // extra has already closed the activity through goBack.
        initViews()

        // The presenter receives function references rather than the activity. loadUrl is bound to
        // the WebView instance found at this point.
        presenter.onViewCreated(
            linkType,
            ::showLoadingState,
            findViewById<WebView>(R.id.webView)::loadUrl,
            ::goBack
        )
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        // reload once the internet check screen returns successfully
        if (requestCode == REQUEST_CODE_NO_INTERNET_CONNECTION && resultCode == Activity.RESULT_OK) {
            // Reuses the linkType stored in onCreate, so the same page starts loading again.
            presenter.onViewCreated(
                linkType,
                ::showLoadingState,
                findViewById<WebView>(R.id.webView)::loadUrl,
                ::goBack
            )
        }
    }

    private fun initViews() {
        // setup toolbar
        setTitle(getString(linkType.webViewTitle))
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(getColorCompat(R.color.default_white))
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.icon_arrow_back)
        }

        // setup webView
        configureWebView(findViewById(R.id.webView))
    }

    private fun configureWebView(webView: WebView) {
        // Forwards page start and finish events so the presenter controls when the overlay shows
        // and hides.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(
                view: WebView,
                url: String,
                favicon: Bitmap?
            ) {
                presenter.onLoadingStarted(::showLoadingState)
            }

            override fun onPageFinished(
                view: WebView,
                url: String
            ) {
                presenter.onLoadingFinished(::hideLoadingState)
            }
        }
        webView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
        }
    }

    /**
     * super is not called, so the activity closes only if the presenter invokes goBack.
     */
    override fun onBackPressed() {
        presenter.onGoBackRequested(::goBack)
    }

    override fun onSupportNavigateUp(): Boolean {
        presenter.onGoBackRequested(::goBack)
        // Reports the up action as handled whether or not the presenter closes the screen.
        return true
    }

    fun showLoadingState() {
        findViewById<FrameLayout>(R.id.layoutLoadingContainer).visibility = View.VISIBLE
    }

    fun hideLoadingState() {
        // INVISIBLE hides the overlay but keeps its place in the layout.
        findViewById<FrameLayout>(R.id.layoutLoadingContainer).visibility = View.INVISIBLE
    }

    private fun goBack() {
        // Every exit path reports RESULT_CANCELED, including a normal back press.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }
}
