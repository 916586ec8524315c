/*
 * Shows a bottom sheet with a paged carousel of help for an offline indoor device, plus actions to
 * call support or open an FAQ. The presenter is injected with this fragment and the device info
 * from the arguments. Its setup calls back one of the show methods, which sets the title and
 * builds the pager and tabs. Footer links, or separate buttons when accessibility is available,
 * send taps to the presenter, which logs analytics and calls back callSupport or an FAQ method.
 */
package com.obmetia.a3m_filtrete_android.feature.details.offlinehelp

import android.graphics.Color
import android.os.Bundle
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.LinkType
import com.obmetia.a3m_filtrete_android.databinding.FragmentOfflineHelperBottomSheetBinding
import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.pager.OfflineHelperCarouselPageViewState
import com.obmetia.a3m_filtrete_android.shared.extensions.isAccessibilityAvailable
import com.obmetia.a3m_filtrete_android.shared.extensions.configClickableString
import com.obmetia.a3m_filtrete_android.shared.extensions.dialNumber
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.a3m_filtrete_android.shared.webview.Dv3WebViewActivity
import com.obmetia.lib.analytics.events.PageName
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Fraction of the screen height used as both the sheet's minimum content height and its peek
 * height; on a 2000-pixel screen it gives 1750 pixels.
 */
private const val BOTTOM_SHEET_HEIGHT_PERCENT_CONSTRAINT = .875

internal class OfflineHelperBottomSheetFragment : BottomSheetDialogFragment(), OfflineHelperBottomSheetContract.View {

    companion object {

        const val FRAGMENT_TAG = "offline_helper_bottom_sheet"
        private const val EXTRA_DEVICE_INFO = "EXTRA_DEVICE_INFO"
    }


    /**
     * Resolved lazily on first use in onViewCreated. It throws IllegalArgumentException when the
     * arguments hold no IndoorOfflineDeviceInfo under this fragment's key.
     */
    private val presenter by inject<OfflineHelperBottomSheetContract.Presenter> {
        parametersOf(
            this@OfflineHelperBottomSheetFragment,
            arguments?.getParcelable<IndoorOfflineDeviceInfo>(EXTRA_DEVICE_INFO)
                ?: throw IllegalArgumentException(
                    "${IndoorOfflineDeviceInfo::class.qualifiedName} should not be null"
                )
        )
    }

    /**
     * Assigned by setUpViewPager, which setup always reaches through one of the show methods, and
     * emptied in onDestroy.
     */
    private lateinit var adapter: OfflineHelperCarouselPagerAdapter
    private lateinit var binding: FragmentOfflineHelperBottomSheetBinding
    /**
     * Set by the show methods before the pager is built, then read into each page's content
     * description; it is empty until then.
     */
    private var title = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOfflineHelperBottomSheetBinding.inflate(
            inflater,
            container,
            false
        )

        return binding.root
    }

    /**
     * After the super call, the sheet's container is made transparent so the layout's own
     * background shows. The sheet then opens fully expanded rather than at its peek height.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)

        (dialog as? BottomSheetDialog)?.let {
            val behavior = it.behavior
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before anything reads adapter or title, since this call is what creates the
        // pager and sets the title.
        presenter.setup()

        binding.buttonClose.setOnClickListener {
            dismiss()
        }

        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        //set bottom sheet height to 87.5% of device height
        binding.scroll.minimumHeight = (displayMetrics.heightPixels * BOTTOM_SHEET_HEIGHT_PERCENT_CONSTRAINT).toInt()
        (dialog as? BottomSheetDialog)?.let {
            val behavior = it.behavior
            // Peek height equals the minimum height, so even the collapsed sheet shows the full
            // 87.5% of the screen.
            behavior.peekHeight = binding.scroll.minimumHeight
        }
    }

    override fun onResume() {
        super.onResume()
        // Footer links and accessibility buttons are rebuilt on every resume, so they follow the
        // current accessibility state.
        configClickableLink()
        setUpAccessibilityButtons()
    }

    override fun onDestroy() {
        adapter.clear()
        super.onDestroy()
    }

    override fun showSrapCarouselContent(deviceUid: String, deviceName: String) {
        title = getString(R.string.offline_helper_title_rap)
        binding.textViewTitle.text = title
        setUpViewPager(OfflineHelperCarouselPageViewState.RAP(deviceUid, deviceName))
        setUpTabLayout()
    }

    override fun showPurpleAirCarouselContent() {
        title = getString(R.string.offline_helper_title_purple_air)
        binding.textViewTitle.text = title
        setUpViewPager(OfflineHelperCarouselPageViewState.PurpleAir())
        setUpTabLayout()
    }

    override fun callSupport() {
        requireContext().dialNumber(getString(R.string.support_phone))
    }

    override fun openPurpleAirFaq() {
        // Opens the PurpleAir FAQ in the in-app web view activity, with its own deep link, title
        // string and analytics page name.
        Dv3WebViewActivity.startActivity(
            requireContext(),
            LinkType.Other(
                "https://www2.purpleair.com/community/faq",
                LinkType.Faq.DeepLinks.PURPLE_AIR_OFFLINE,
                R.string.purpleair_faqs,
                PageName.PURPLE_AIR_FAQ
            )
        )
    }

    override fun openRapFaq() {
        Dv3WebViewActivity.startActivity(
            requireContext(),
            LinkType.Faq(
                LinkType.Faq.DeepLinks.SMART_AIR_PURIFIER,
                PageName.RAP_FAQ
            )
        )
    }

    private fun setUpViewPager(pageState: OfflineHelperCarouselPageViewState) {
        adapter = OfflineHelperCarouselPagerAdapter(this, pageState)
        binding.viewPager.adapter = adapter
        // Keeps every page alive off screen, since the limit equals the page count.
        binding.viewPager.offscreenPageLimit = pageState.pages.size
        // On each page change the pager's content description is rewritten; selecting index 1 of 4
        // pages reports page 2 of 4. Each call to this method registers one more callback.
        binding.viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    updateViewContentDescription(
                        binding.viewPager,
                        getCurrentPageNumber(binding.viewPager),
                        pageState.pages.size
                    )
                }
            }
        )
    }

    private fun setUpTabLayout() {
        // Links tabs to pager pages one to one. The empty configuration leaves the tabs without
        // text, so they only mark pages.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { _, _ -> }.attach()
    }

    private fun configClickableLink() {
        // The footer is a format string with both link texts inserted, and the links are found by
        // searching for them in the result.
        val callSupport = getString(R.string.offline_helper_footer_call_support)
        val faq = getString(R.string.offline_helper_footer_faq)
        val errorMessage = getString(R.string.offline_helper_footer_message, callSupport, faq)

        binding.textViewFooter.text = errorMessage

        // With accessibility available, the footer stays plain text and the separate buttons take
        // over its actions.
        if (requireActivity().isAccessibilityAvailable()) return

        // indexOf finds the first occurrence, and the end index adds the text length, since
        // lastIndex + 1 equals length. For a 12-character link at index 20, the span covers 20 to
        // 32.
        val callSupportIndex = errorMessage.indexOf(callSupport)
        val faqIndex = errorMessage.indexOf(faq)
        val color = ContextCompat.getColor(requireContext(), R.color.blue_500)

        binding.textViewFooter.configClickableString(
            clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Passes the 1-based page the user is on to the presenter for analytics.
                    presenter.onCallSupportAction(getCurrentPageNumber(binding.viewPager))
                }
            },
            callSupportIndex,
            endIndex = (callSupportIndex + callSupport.lastIndex + 1),
            color,
        )

        binding.textViewFooter.configClickableString(
            clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    presenter.onFaqAction()
                }
            },
            faqIndex,
            endIndex = (faqIndex + faq.lastIndex + 1),
            color,
        )
    }

    private fun setUpAccessibilityButtons() {
        // Shows the buttons exactly when the footer links are left unset, so each action has a
        // single entry point.
        if (requireActivity().isAccessibilityAvailable()) {
            binding.buttonCallSupport.visible()
            binding.buttonCallSupport.setOnClickListener {
                presenter.onCallSupportAction(getCurrentPageNumber(binding.viewPager))
            }
            binding.buttonFaq.visible()
            binding.buttonFaq.setOnClickListener {
                presenter.onFaqAction()
            }
        } else {
            binding.buttonCallSupport.gone()
            binding.buttonFaq.gone()
        }
    }

    internal fun getCurrentPageNumber(viewPager: ViewPager2): Int {
        // ViewPager2 items are 0-based; item 2 reports page 3.
        return viewPager.currentItem + 1
    }

    internal fun updateViewContentDescription(view: View, currentPage: Int, numberOfPages: Int) {
        // Update content description to conform to a11y
        val subtitle = getString(R.string.offline_helper_subtitle)
        // Combines the title, the fixed subtitle, the current page and the page count into one
        // description through a format string.
        view.contentDescription = getString(
            R.string.offline_helper_total_tab_accessibility,
            title,
            subtitle,
            currentPage,
            numberOfPages
        )
    }
}
