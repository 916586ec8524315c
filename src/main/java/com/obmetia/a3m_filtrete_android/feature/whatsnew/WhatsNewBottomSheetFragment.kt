/*
 * Shows a bottom sheet with one button that opens SMART_RAP_URL in a Custom Tab and another that
 * only closes the sheet. onCreateView inflates the binding that every later step reads.
 * onViewCreated wires both buttons, sizes the sheet, and creates the Custom Tabs launcher with the
 * same URL as a prefetch hint. onDestroyView releases that launcher. The SRAP button's text size
 * depends on the user's language.
 */
package com.obmetia.a3m_filtrete_android.feature.whatsnew

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.databinding.FragmentWhatsNewBottomSheetBinding
import com.obmetia.a3m_filtrete_android.shared.CustomTabsInitializer
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class WhatsNewBottomSheetFragment : BottomSheetDialogFragment() {

    private lateinit var binding: FragmentWhatsNewBottomSheetBinding
    /**
     * Koin resolves this lazily with the fragment's context as the parameter, so the first access
     * must come after attach; here that happens in onViewCreated.
     */
    private val customTabsInitializer: CustomTabsInitializer by inject { parametersOf(requireContext()) }
    /**
     * Set in onViewCreated and released in onDestroyView; the safe call in the click listener
     * skips the launch while it is null.
     */
    private var customTabsLauncher: CustomTabsInitializer.CustomTabsLauncher? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWhatsNewBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Allows the bottom sheet to have a transparent background
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)

        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.buttonSrap.setOnClickListener {
            // If the service has not connected yet, launch queues the URL. The dismiss that
            // follows leads to onDestroyView and release, which keeps the binding until that
            // queued launch has gone out.
            customTabsLauncher?.launch(Uri.parse(SMART_RAP_URL))
            dismiss()
        }
        binding.buttonClose.setOnClickListener {
            dismiss()
        }

        // Sets the bottom sheet minimum and peek height to 87.5% of the screen height
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        // For a display 2000 px tall this gives 1750 px, and the same value becomes the peek
        // height below.
        binding.scroll.minimumHeight = (displayMetrics.heightPixels * BOTTOM_SHEET_HEIGHT_PERCENT_CONSTRAINT).toInt()
        (dialog as? BottomSheetDialog)?.behavior?.peekHeight = binding.scroll.minimumHeight

        // Binds the browser service now and passes the URL as a hint, so the browser can prepare
        // the page before the tap.
        customTabsLauncher = customTabsInitializer.initialize(mayLaunchUri = Uri.parse(SMART_RAP_URL))

        setSrapButton()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinds the browser service at once, unless a launch is still waiting on a live binding;
        // then the launcher unbinds after sending it.
        customTabsLauncher?.release()
    }

    private fun setSrapButton() {
        // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX. French uses
        // the h5 dimension and every other language uses the h4 one.
        binding.buttonSrap.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            when (SupportedLocales.retrieveUserLanguage()) {
                SupportedLocales.Language.FR -> resources.getDimension(R.dimen.rap_h5_text_size)
                else -> resources.getDimension(R.dimen.rap_h4_text_size)
            }
        )
    }

    companion object {
        const val FRAGMENT_TAG = "whats_new_bottom_sheet"
    }
}

private const val BOTTOM_SHEET_HEIGHT_PERCENT_CONSTRAINT = 0.875

private const val SMART_RAP_URL =
    "https://www.filtrete.com/3M/en_US/filtrete/products/smart-air-purifiers/"
