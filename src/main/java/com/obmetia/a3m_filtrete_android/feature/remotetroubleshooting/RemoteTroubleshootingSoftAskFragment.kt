/*
 * Shows a consent screen for remote troubleshooting whose message text contains tappable legal and
 * privacy phrases that open a web view. Allow asks the presenter to activate the feature and then
 * closes the screen, while Don't Allow only closes it. Closing pops the navigation back stack, and
 * finishes the hosting activity when there is nothing to pop.
 */
package com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.LinkType
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.utils.CustomClickableSpan
import com.obmetia.a3m_filtrete_android.shared.webview.Dv3WebViewFragment

import kotlinx.android.synthetic.main.fragment_remote_troubleshooting_soft_ask.*

import org.koin.android.ext.android.inject

class RemoteTroubleshootingSoftAskFragment :
    BaseFragment<RemoteTroubleshootingSoftAskContract.Presenter>(),
    RemoteTroubleshootingSoftAskContract.View {

    override val presenter: RemoteTroubleshootingSoftAskContract.Presenter by inject()

    override var overrideStatusBarColor: Int? = R.color.blue_750

    override val accessibilityScreenTitle: String get() =
        getString(R.string.remote_troubleshooting_soft_ask_title)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_remote_troubleshooting_soft_ask, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)
        initViews()
    }

    private fun initViews() {
        buttonAllow.setOnClickListener {
            presenter.activateRemoteTroubleshooting()
            close()
        }

        buttonDontAllow.setOnClickListener {
            close()
        }

        setupMessageWithLinks()
    }

    private fun setupMessageWithLinks() {
        val message =
            resources.getString(R.string.remote_troubleshooting_soft_ask_message)

        val spannable = SpannableString(message)

        // Each link phrase is looked up inside the message text, so a translation that omits or
        // rewords a phrase leaves that part as plain, untappable text.
        setLink(
            spannable,
            message,
            resources.getString(R.string.remote_troubleshooting_soft_ask_eula_link_text)
        ) {
            showLink(LinkType.Legal)
        }
        setLink(
            spannable,
            message,
            resources.getString(R.string.remote_troubleshooting_soft_ask_privacy_policy_link_text)
        ) {
            showLink(LinkType.Privacy)
        }

        textViewMessage.text = spannable
        // Without LinkMovementMethod the clickable spans are drawn but never receive taps.
        textViewMessage.movementMethod = LinkMovementMethod.getInstance()
    }

    // Makes the first occurrence of linkText inside fullText clickable and bold
    private fun setLink(
        spannable: Spannable,
        fullText: String,
        linkText: String,
        action: () -> Unit
    ) {
        // Example: for the message "Read the EULA now" and the link text "EULA", the index is 9,
        // so both spans cover positions 9 to 13, with the end excluded.
        val startIndex = fullText.indexOf(linkText)

        // A phrase that is missing from the message is skipped quietly, so a negative index never
        // reaches setSpan.
        if (startIndex < 0) return

        spannable.setSpan(
            CustomClickableSpan(action),
            startIndex,
            startIndex + linkText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            startIndex,
            startIndex + linkText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * The bundle is built from the link type and passed to the web view destination through the
     * base class's safeNavigate.
     */
    private fun showLink(linkType: LinkType) =
        safeNavigate(
            R.id.action_remoteTroubleshootingSoftAskFragment_to_webViewFragment,
            Dv3WebViewFragment.createBundle(linkType)
        )

    private fun close() {
        // popBackStack returns false when no entry can be popped, for example when this screen is
        // the start destination, so the activity is finished instead.
        if (!findNavController().popBackStack()) {
            (requireActivity() as AppCompatActivity).finish()
        }
    }
}
