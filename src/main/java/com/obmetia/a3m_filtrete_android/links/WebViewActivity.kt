/*
 * Shows a legal, privacy or regulatory page in a WebView, with the page chosen by the region and
 * link type passed as intent extras. onCreate reads those extras and wires up the views, then
 * hands the presenter callbacks instead of the activity itself: show-loading, IO and main
 * schedulers, webView::loadUrl and goBack. Page start and finish events and back navigation are
 * all routed through the presenter, which decides when to call those callbacks.
 */
package com.obmetia.a3m_filtrete_android.links

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.core.repository.RepositoryManager
import com.obmetia.a3m_filtrete_android.links.WebViewPresenter.LinkType
import com.obmetia.a3m_filtrete_android.links.api.LinksService
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransition
import com.obmetia.a3m_filtrete_android.util.getColorCompat
import com.obmetia.a3m_filtrete_android.util.setColor
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_web_view.*
import kotlinx.android.synthetic.main.view_embedded_web_view.*

open class WebViewActivity : AppCompatActivity() {

    // region Variables
    private lateinit var linkType: LinkType
    protected lateinit var region: SupportedLocales.Region
    // The presenter is created lazily on first access. That first access must come after onCreate
    // sets region and linkType, because createPresenter reads both lateinit fields.
    protected open val presenter: WebViewPresenter by lazy { createPresenter() }


    companion object {
        protected const val EXTRA_LINK_TYPE = "EXTRA_LINK_TYPE"
        protected const val EXTRA_REGION = "EXTRA_REGION"

        /**
         * The intent always targets WebViewActivity itself. Both extras are read back with
         * getSerializableExtra, so they are stored as Serializable values.
         */
        private fun intent(context: Context, region: SupportedLocales.Region, linkType: LinkType): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(EXTRA_LINK_TYPE, linkType)
            intent.putExtra(EXTRA_REGION, region)
            return intent
        }

        fun legalIntent(context: Context, region: SupportedLocales.Region): Intent {
            return intent(context, region, LinkType.EULA)
        }

        fun privacyIntent(context: Context, region: SupportedLocales.Region): Intent {
            return intent(context, region, LinkType.PRIVACY)
        }

        fun regulatoryIntent(context: Context, region: SupportedLocales.Region): Intent {
            return intent(context, region, LinkType.REGULATORY)
        }
    }
    // endregion

    // region Activity Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // Both casts fail if an extra is missing, so this activity must be started with an intent
        // from the companion factories.
        region = intent.getSerializableExtra(EXTRA_REGION) as SupportedLocales.Region
        linkType = intent.getSerializableExtra(EXTRA_LINK_TYPE) as LinkType
        initViews()
        // This is the presenter's first access, so the lazy block runs here, after region and
        // linkType are set.
        presenter.onViewCreated(::showLoadingState, Schedulers.io(), AndroidSchedulers.mainThread(), webView::loadUrl, ::goBack)
    }
    // endregion

    // region Subclass Hooks
    protected open fun createPresenter(): WebViewPresenter {
        // Subclasses can override this hook to supply a different presenter. It runs only on the
        // presenter's first access.
        val language = SupportedLocales.retrieveUserLanguage()
        val linkRepository = RepositoryManager.linkRepository
        val linksService = LinksService(region)
        return WebViewPresenter(linkType, language, region, linkRepository, linksService)
    }
    // endregion

    // region UI Helpers
    private fun initViews() {
        title = getString(linkType.titleId)
        progressBar.setColor(R.color.default_blue)
        toolbar.setTitleTextColor(getColorCompat(R.color.default_white))
        // The toolbar must be set as the support action bar before supportActionBar is read.
        // Otherwise supportActionBar is null and the up-arrow setup below is skipped.
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.icon_arrow_back)
        }
        configureWebView(webView)
    }
    // endregion

    // region WebView Configuration
    private fun configureWebView(webView: WebView) {
        // Page lifecycle events go to the presenter, which decides whether to toggle the loading
        // overlay.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                presenter.onLoadingStarted(::showLoadingState)
            }

            override fun onPageFinished(view: WebView, url: String) {
                presenter.onLoadingFinished(::hideLoadingState)
            }
        }
        webView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
        }
    }
    // endregion

    // region Navigation
    override fun onBackPressed() {
        // The default back behaviour is not called. The presenter decides whether to invoke
        // goBack.
        presenter.onGoBackRequested(::goBack)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returning true marks the up navigation as handled.
        presenter.onGoBackRequested(::goBack)
        return true
    }
    // endregion

    // region Helper Methods
    private fun showLoadingState() {
        layoutLoadingContainer.visibility = View.VISIBLE
    }

    private fun hideLoadingState() {
        // INVISIBLE hides the overlay but keeps its layout space.
        layoutLoadingContainer.visibility = View.INVISIBLE
    }

    private fun goBack() {
        // Every exit through goBack reports RESULT_CANCELED to the caller.
        setResult(Activity.RESULT_CANCELED)
        finishWithSlideTransition()
    }
    // endregion

}
