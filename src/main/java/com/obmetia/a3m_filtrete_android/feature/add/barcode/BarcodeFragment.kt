/*
 * Acts as a routing step that draws no view. On start it picks the next barcode screen from its
 * arguments, forwards the same arguments and removes itself from the back stack.
 * Problematic-sensor data leads straight to scanning, and anything else leads to the scan intro.
 * Only a RAP filter replacement opened from details skips the slide animations.
 */
package com.obmetia.a3m_filtrete_android.feature.add.barcode

import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_IS_RAP_FILTER
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FROM_DETAILS
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_IS_REPLACEMENT
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_PROBLEMATIC_SENSOR_DATA

class BarcodeFragment : Fragment() {
    private fun getNavOptionsWithAnimations(): NavOptions {
        return NavOptions.Builder().apply {
            setEnterAnim(R.anim.medium_length_slide_in_from_right)
            setExitAnim(R.anim.medium_length_slide_out_to_left)
            setPopEnterAnim(R.anim.medium_length_slide_in_from_left)
            setPopExitAnim(R.anim.medium_length_slide_out_to_right)
            setPopUpTo(R.id.barcodeFragment, true)
        }.build()
    }

    override fun onStart() {
        super.onStart()

        // Missing arguments or keys count as false, because a null Bundle makes each comparison
        // with true fail and getBoolean defaults to false.
        val isReplacement = arguments?.getBoolean(EXTRA_IS_REPLACEMENT) == true
        val isRapFilter = arguments?.getBoolean(EXTRA_FILTER_IS_RAP_FILTER) == true
        val fromDetails = arguments?.getBoolean(EXTRA_FROM_DETAILS) == true

        val navAction =
            if (arguments?.containsKey(EXTRA_PROBLEMATIC_SENSOR_DATA) == true) {
                R.id.action_barcodeFragment_to_scanBarcodeFragment
            } else {
                R.id.action_barcodeFragment_to_scanBarcodeIntroFragment
            }

        // RAP filter replacement coming from the details screen navigates without animations
        val navOptions =
            if (isReplacement && isRapFilter && fromDetails) {
                // No animations on this path, but barcodeFragment is still popped from the back
                // stack.
                NavOptions.Builder().setPopUpTo(R.id.barcodeFragment, true).build()
            } else {
                NavOptions.Builder().apply {
                    setEnterAnim(R.anim.medium_length_slide_in_from_right)
                    setExitAnim(R.anim.medium_length_slide_out_to_left)
                    setPopEnterAnim(R.anim.medium_length_slide_in_from_left)
                    setPopExitAnim(R.anim.medium_length_slide_out_to_right)
                    // Popping barcodeFragment inclusively means Back from the next screen skips
                    // this routing fragment, which would otherwise run onStart again and navigate
                    // forward.
                    setPopUpTo(R.id.barcodeFragment, true)
                }.build()
            }

        // The original arguments are passed on unchanged, so the next screen sees the same
        // replacement, RAP, details and sensor extras.
        findNavController().navigate(navAction, arguments, navOptions)
    }
}
