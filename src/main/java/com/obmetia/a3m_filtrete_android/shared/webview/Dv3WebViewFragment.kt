/*
 * Shows a web page inside a WebView and drives it through WebViewPresenter. The page comes from
 * the fragment arguments, either a LinkType (which also gives the title) or a plain URL. The
 * presenter is handed callbacks for loading, showing the spinner and going back rather than the
 * view itself. Page start and finish events from the WebView are passed back to the presenter,
 * which decides when the loading overlay changes. The on-screen back button and the system back
 * action both go through the presenter before goBack runs.
 */
package com.obmetia.a3m_filtrete_android.shared.webview

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.airbnb.lottie.LottieAnimationView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.LinkType
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.extensions.requestAccessibilityFocusOn
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError
import org.koin.android.ext.android.inject

/**
 * Argument keys shared by createBundle and the readers below; they must match on both sides.
 */
private const val EXTRA_LINK_TYPE = "EXTRA_LINK_TYPE"
private const val EXTRA_URL = "EXTRA_URL"
/**
 * Fade-out length for the loading overlay, in milliseconds.
 */
private const val ANIMATION_DURATION = 150L

class Dv3WebViewFragment : BaseFragment<WebViewPresenter>() {

    companion object {
        fun createBundle(linkType: LinkType): Bundle {
            return bundleOf(EXTRA_LINK_TYPE to linkType)
        }

        fun createBundle(url: String): Bundle {
            return bundleOf(EXTRA_URL to url)
        }
    }

    override val presenter: WebViewPresenter by inject()
    private var url: String? = null

    /**
     * Lazy so the arguments are read only once the fragment has them; a missing or wrong-typed
     * value gives null rather than a crash.
     */
    private val linkType: LinkType? by lazy {
        arguments?.getSerializable(EXTRA_LINK_TYPE) as? LinkType
    }

    /**
     * Null when the screen was opened with a plain URL, since only a LinkType carries a title.
     */
    override val accessibilityScreenTitle: String? get() = linkType?.webViewTitle?.let { getString(it) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_webview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)
        // Read before initViews and the presenter call below, which both depend on which argument
        // is present.
        url = arguments?.getString(EXTRA_URL)

        initViews()

        // A LinkType wins over a URL. If both are absent the presenter is never started and the
        // WebView stays empty. Only the LinkType path passes goBack to the presenter.
        linkType?.let { linkType ->
            val webView = requireView().findViewById<WebView>(R.id.webView)
            presenter.onViewCreated(
                linkType,
                showLoadingState = ::showLoadingState,
                load = webView::loadUrl,
                goBack = ::goBack
            )
        } ?: url?.let { url ->
            val webView = requireView().findViewById<WebView>(R.id.webView)
            presenter.onViewCreated(
                url,
                showLoadingState = ::showLoadingState,
                load = webView::loadUrl
            )
        }

        // Tied to this fragment's lifecycle, so the system back press is handled here only while
        // the fragment is alive.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(this) { onBackAction() }
    }

    /**
     * Resume passes true and pause uses the presenter's default, so analytics runs on both
     * entering and leaving the screen.
     */
    override fun onResume() {
        super.onResume()
        presenter.triggerAnalytics(true)
    }

    override fun onPause() {
        super.onPause()
        presenter.triggerAnalytics()
    }

    override fun onDestroy() {
        // The presenter is released before the fragment finishes tearing down.
        presenter.dispose()
        super.onDestroy()
    }

    override fun announceScreenTitle() {
        val activity = requireActivity() as AppCompatActivity
        val title = requireView().findViewById<TextView>(R.id.textViewTitle)
        activity.requestAccessibilityFocusOn(title)
    }

    private fun initViews() {
        linkType?.let { linkType ->
            requireView().findViewById<TextView>(R.id.textViewTitle).text =
                getString(linkType.webViewTitle)
        }
        val webView = requireView().findViewById<WebView>(R.id.webView)

        configureWebView(webView)

        requireView().findViewById<ImageView>(R.id.buttonBack).setOnClickListener {
            onBackAction()
        }
    }

    private fun configureWebView(webView: WebView) {
        // Page start and finish events are passed to the presenter, which decides whether the
        // loading overlay changes.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                log("Loading URL on WebView: $url")
                presenter.onLoadingStarted(showLoadingState = ::showLoadingState)
            }

            override fun onPageFinished(view: WebView, url: String) {
                presenter.onLoadingFinished(hideLoadingState = ::hideLoadingState)
            }
        }
        webView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
        }
    }

    /**
     * Back requests go through the presenter, which runs goBack when it allows it.
     */
    fun onBackAction() {
        presenter.onGoBackRequested { goBack() }
    }

    fun showLoadingState() {
        requireView().findViewById<LottieAnimationView>(R.id.progressBar)?.visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.layoutLoadingContainer)?.apply {
            alpha = 1F
        }
    }

    /**
     * Hides the spinner at once, then fades the container from opaque to transparent over
     * ANIMATION_DURATION.
     */
    fun hideLoadingState() {
        requireView().findViewById<LottieAnimationView>(R.id.progressBar)?.visibility =
            View.INVISIBLE
        requireView().findViewById<FrameLayout>(R.id.layoutLoadingContainer)?.let {
            val animation = AlphaAnimation(1f, 0f)
            animation.duration = ANIMATION_DURATION
            // Keeps the container at zero alpha after the fade ends instead of letting it jump
            // back to fully visible.
            animation.fillAfter = true
            it.startAnimation(animation)
        }
    }

    /**
     * Works through three levels: the WebView's own history first, then the navigation back stack,
     * and if nothing could be popped it closes the activity.
     */
    private fun goBack() {
        val webView = requireView().findViewById<WebView>(R.id.webView)
        if (webView?.canGoBack() == true) {
            requireView().findViewById<WebView>(R.id.webView)?.goBack()

        } else try {
            // findNavController throws IllegalStateException when no NavController is found, which
            // is caught below.
            if (!findNavController().popBackStack()) {
                (requireActivity() as AppCompatActivity).finish()
            }
        } catch (e: IllegalStateException) {
            // Falls back to the fragment manager's back stack when navigation is unavailable.
            logError(e)
            parentFragmentManager.popBackStack()
        }
    }
}
