/*
 * Shows one page of the offline-help carousel: an image plus a message whose link text, if the
 * page has one, becomes a clickable span. The page state is read from the fragment arguments and
 * passed to an injected presenter in onViewCreated. The presenter then calls back setPage,
 * openChangeWifi or close. A link tap goes to the presenter, which may launch the Wi-Fi change
 * screen for a result. An OK result's network name flows back through updateCache, and the
 * enclosing bottom sheet is then dismissed. When the page is selected with accessibility on,
 * accessibility focus moves to the message or the page root.
 */
package com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.pager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.coroutineScope
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.databinding.FragmentOfflineHelperPageBinding
import com.obmetia.a3m_filtrete_android.feature.add.rap.RapProvisioningViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.rap.CHANGE_WIFI_REQUEST_CODE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_NETWORK_NAME
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_OFFLINE_HELPER_INDOOR_PAGE_STATE
import com.obmetia.a3m_filtrete_android.shared.extensions.configClickableString
import com.obmetia.a3m_filtrete_android.shared.extensions.isAccessibilityAvailable
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class OfflineHelperCarouselPageFragment : Fragment(), CarouselPageListener, OfflineHelperCarouselPageContract.View {
    private lateinit var binding: FragmentOfflineHelperPageBinding

    /**
     * Lazy, so the arguments are read on first use in onViewCreated. It throws if the page
     * parcelable is absent, so the fragment must be created with
     * EXTRA_OFFLINE_HELPER_INDOOR_PAGE_STATE in its arguments.
     */
    private val contractArguments: OfflineHelperCarouselPageContract.Arguments by lazy {
        arguments?.getParcelable<OfflineHelperCarouselPage>(EXTRA_OFFLINE_HELPER_INDOOR_PAGE_STATE)
            ?.let {
                OfflineHelperCarouselPageContract.Arguments(it)
            } ?: throw IllegalArgumentException("${OfflineHelperCarouselPage::class.qualifiedName} should not be null")
    }

    /**
     * Koin receives this fragment as the presenter's view parameter, so presenter callbacks land
     * back here.
     */
    private val presenter: OfflineHelperCarouselPageContract.Presenter by inject {
        parametersOf(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOfflineHelperPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run after onCreateView has inflated binding, because setup calls setPage
        // synchronously and setPage writes into binding.
        presenter.setup(contractArguments)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results and other request codes are ignored. A missing network name is still
        // forwarded as null, and the presenter then only closes the sheet.
        if (requestCode == CHANGE_WIFI_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            presenter.updateCache(data?.getStringExtra(EXTRA_NETWORK_NAME))
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun setPage(state: OfflineHelperCarouselPage) {
        with(binding.textViewMessage) {
            // The plain text is set first; configClickableLink then applies the span to that text.
            setText(state.description.resource)
            if (state.description.hasLink) {
                configClickableLink(this, state.description)
            }
        }
        binding.imageView.setImageResource(state.imageResource)
    }

    override fun openChangeWifi(deviceUid: String, deviceName: String) {
        startActivityForResult(
            RapProvisioningViewFactory().intent(requireActivity(), deviceUid, deviceName),
            CHANGE_WIFI_REQUEST_CODE
        )
    }

    override fun onPageSelected() {
        if (requireActivity().isAccessibilityAvailable()) {
            // A page can be selected before its view is resumed. In that case the announcement
            // waits for resume so that binding exists and the view can take focus.
            if (isAdded && isResumed) {
                announcePageContent()
            } else {
                lifecycle.coroutineScope.launchWhenResumed {
                    announcePageContent()
                }
            }
        }
    }

    override fun close() {
        (parentFragment as? BottomSheetDialogFragment)?.dismiss()
    }

    private fun announcePageContent() {
        // The message is chosen when it is clickable, which happens once configClickableLink sets
        // a click listener with accessibility on. This lets screen readers land on the actionable
        // text.
        val asA11yFocusable = if (binding.textViewMessage.isClickable) binding.textViewMessage else binding.root
        asA11yFocusable.accessibilityFocus()
    }

    private fun configClickableLink(textView: TextView, description: OfflineHelperCarouselPage.Description) {
        val text = getString(description.resource)
        description.linkResource?.let {
            val linkText = getString(it)
            val start = text.indexOf(linkText)
            // This is the exclusive end index. For example, link text "here" found at index 10
            // gives the range 10 to 14.
            val end = start + linkText.lastIndex + 1
            if (requireActivity().isAccessibilityAvailable()) {
                // Under accessibility services a span inside the text is hard to activate, so the
                // whole text view also triggers the same link action.
                textView.setOnClickListener {
                    presenter.onPageLinkAction()
                }
            }
            textView.configClickableString(object : ClickableSpan() {
                override fun onClick(view: View) {
                    presenter.onPageLinkAction()
                }
            }, start, end, ContextCompat.getColor(requireContext(), R.color.blue_500), true)
        }
    }

    /**
     * Requests accessibility focus and emits selected, focused and accessibility-focused events so
     * screen readers announce the view.
     */
    private fun View.accessibilityFocus() {
        performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
    }
}
