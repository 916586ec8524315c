/*
 * Runs Sign in with Apple inside a WebView and returns the outcome to the caller as an activity
 * result. onCreate sets up the WebView first, then asks the presenter for the sign-in URL, which
 * comes back through loadUrl. When a page equal to the presenter's redirect URI finishes loading,
 * its body text is read by script and passed to validateResponse. That method then calls one of
 * the view's finish methods, and each of them sets a result code and closes the screen.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.apple

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social.AppleAuth
import com.obmetia.a3m_filtrete_android.shared.base.BaseActivity
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.extensions.invisible
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.lib.utils.extensions.log
import kotlinx.android.synthetic.main.activity_apple_authentication.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val MAX_PROGRESS = 100
private const val WEB_VIEW_SCRIPT = "javascript:(document.body.innerText);"

class AppleAuthActivity : BaseActivity<AppleAuthContract.Presenter>(), AppleAuthContract.View {

    /**
     * The presenter is created with this activity as its view, so its callbacks land on the
     * methods below.
     */
    override val presenter: AppleAuthContract.Presenter by inject { parametersOf(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_apple_authentication)
        setUpWebView()
        // The WebView clients are set before the URL is requested, so callbacks for the first page
        // already reach them.
        presenter.buildUrl()
    }

    private fun setUpWebView() {
        configureWebView()

        appleWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, progress: Int) {
                if (loadingState.visibility == View.GONE) loadingState.visible()
                if (progress == MAX_PROGRESS) {

                    // On the redirect page the loader stays up while the body is read and the
                    // screen closes. On any other page it hides once loading reaches 100.
                    if (presenter.shouldGetBody(view.url).not()) {
                        loadingState.gone()
                    }
                }
            }
        }

        appleWebView.webViewClient = AppleWebViewClient()
    }

    private fun configureWebView() {
        with(appleWebView.settings) {
            loadsImagesAutomatically = true
            javaScriptCanOpenWindowsAutomatically = true
            javaScriptEnabled = true
        }
    }

    override fun loadUrl(url: String) {
        log("Apple URL: $url")
        appleWebView.loadUrl(url)
    }

    override fun showUnknownError() {
        setResult(RESULT_ERROR_APPLE_SIGN_IN)
        finish()
    }

    override fun showNotAuthorized() {
        setResult(RESULT_ERROR_APPLE_SIGN_IN)
        finish()
    }

    override fun showSuccessLogin(auth: AppleAuth) {
        val intent = Intent()
        intent.putExtra(APPLE_CREDENTIALS_DATA_KEY, auth)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun finishScreen() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    inner class AppleWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            log("Page finished $url")
            // Only the redirect page is read. The WebView is hidden first so the raw result text
            // is never shown to the user.
            if (presenter.shouldGetBody(url)) {
                appleWebView.invisible()
                // Reads the redirect page's text, which holds the sign-in result
                appleWebView.evaluateJavascript(WEB_VIEW_SCRIPT) {
                    presenter.validateResponse(it)
                }
            }
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            // This overload also fires for subresource failures, so only a main-frame failure
            // ends sign-in with RESULT_ERROR_APPLE_SIGN_IN.
            super.onReceivedError(view, request, error)
            // A null request also ends sign-in, because null != false is true.
            if (request?.isForMainFrame != false) showUnknownError()
        }
    }
}
