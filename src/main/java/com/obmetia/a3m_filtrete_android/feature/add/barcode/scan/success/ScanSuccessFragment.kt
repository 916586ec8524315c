/*
 * Hosts the scan success screen and forwards its button taps to a presenter that is injected with
 * this fragment as its view. Once the view exists, the parcelled scan data in the fragment
 * arguments goes to the presenter. The presenter then calls back to show the filter image, switch
 * the texts to the RAP wording, or navigate. Both timer destinations receive the same arguments
 * bundle, so the scan data travels on unchanged.
 */
package com.obmetia.a3m_filtrete_android.feature.add.barcode.scan.success

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.navigation.fragment.findNavController

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.add.barcode.BarcodeFilterData
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_BARCODE_DATA
import com.obmetia.a3m_filtrete_android.shared.extensions.loadBitmapWithPlaceholder
import com.google.android.material.button.MaterialButton

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ScanSuccessFragment : BaseFragment<ScanSuccessContract.Presenter>(), ScanSuccessContract.View {

    override val overrideStatusBarColor: Int? = R.color.blue_750
    /**
     * Koin builds the presenter with this fragment as its parameter, so the presenter's calls land
     * on this instance.
     */
    override val presenter by inject<ScanSuccessContract.Presenter> { parametersOf(this) }

    override val accessibilityScreenTitle get() =
        getString(R.string.successful_scan_title_top_text)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_barcode_scan_success, container, false)
        // Buttons are wired as soon as the layout is inflated. A tap before init still works,
        // using the presenter's non-RAP default.
        initViews(view)

        return view
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?, context: Context
    ) {
        super.onViewCreated(view, savedInstanceState, context)

        // If the arguments are missing or hold no parcel under this key, init is skipped. That
        // leaves the layout's own texts, no loaded image, and HVAC as the continue target.
        arguments
            ?.getParcelable<BarcodeFilterData>(EXTRA_BARCODE_DATA)
            ?.let(presenter::init)
    }

    private fun initViews(view: View) {
        view.findViewById<MaterialButton>(R.id.buttonContinue).apply {
            setOnClickListener { presenter.onContinueAction() }
        }
        view.findViewById<MaterialButton>(R.id.buttonTryAgain).apply {
            setOnClickListener { presenter.onTryAgainAction() }
        }
    }

    /**
     * requireView throws when no view exists. Init runs from onViewCreated, so the view is present
     * by the time the presenter calls this.
     */
    override fun loadFilterImage(imageUrl: String) {
        requireView().findViewById<ImageView>(R.id.imageViewSuccess)
            .loadBitmapWithPlaceholder(
                requireContext(),
                imageUrl,
                R.drawable.ic_product_placeholder_dark,
            )
    }

    /**
     * Replaces the title, subtitle and message with RAP wording. Nothing in this screen switches
     * them back.
     */
    override fun setRapState() {
        requireView().findViewById<TextView>(R.id.textViewTitle)
            .text = getString(R.string.successful_scan_rap_title_top_text)
        requireView().findViewById<TextView>(R.id.textViewSubTitle)
            .text = getString(R.string.successful_scan_rap_title_bottom_text)
        requireView().findViewById<TextView>(R.id.textViewMessage)
            .text = getString(R.string.successful_scan_rap_explanation_text)
    }

    override fun showHvacTimerScreen() {
        // Passes the original arguments bundle on, so the timer screen gets the same scan data
        // this screen received.
        safeNavigate(R.id.action_scanSuccessFragment_to_hvacTimerFragment, arguments)
    }

    override fun showRapTimerScreen() {
        safeNavigate(R.id.action_scanSuccessFragment_to_rapTimerFragment, arguments)
    }

    /**
     * Serves both try again and back, returning to the previous destination on the navigation
     * stack.
     */
    override fun goBack() {
        findNavController().popBackStack()
    }

}
