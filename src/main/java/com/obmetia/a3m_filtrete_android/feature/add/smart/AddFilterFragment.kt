/*
 * Routes straight out of the add-filter entry point. On start it reads extras from the hosting
 * activity's intent, using the fragment arguments only when the intent has none, then picks the
 * next destination from the replacement, barcode and RAP flags. It navigates there, popping itself
 * from the back stack.
 */
package com.obmetia.a3m_filtrete_android.feature.add.smart

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_BARCODE_OLD_DATA
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_IS_RAP_FILTER
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FROM_DETAILS
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_IS_REPLACEMENT

class AddFilterFragment : Fragment() {

    private fun getNavOptionsWithAnimations() = navOptions {
        anim {
            enter = R.anim.medium_length_slide_in_from_right
            exit = R.anim.medium_length_slide_out_to_left
            popEnter = R.anim.medium_length_slide_in_from_left
            popExit = R.anim.medium_length_slide_out_to_right
        }
        popUpTo(R.id.addFilterFragment) {
            inclusive = true
        }
    }

    /**
     * Rules are checked in order: a RAP replacement goes to the barcode graph, a non-barcode
     * replacement goes to filter setup, and anything else goes to the new-filter prompt. Example:
     * isReplacement true, isBarcode true, isRapFilter false skips the first two branches and gives
     * the new-filter prompt.
     */
    private fun defineProperAction(isReplacement: Boolean, isBarcode: Boolean, isRapFilter: Boolean) = when {
        isReplacement && isRapFilter -> R.id.action_addFilterFragment_to_barcode_graph
        isReplacement && !isBarcode -> R.id.action_addFilterFragment_to_addFilterSetupFragment
        else -> R.id.action_addFilterFragment_to_newFilterPromptFragment
    }

    override fun onStart() {
        super.onStart()
        val extras = requireActivity().intent?.extras ?: arguments
        // Barcode mode depends only on the key being present, not on its value; missing boolean
        // extras count as false.
        val barcodeRequest = extras?.containsKey(EXTRA_BARCODE_OLD_DATA) == true
        val isReplacement = extras?.getBoolean(EXTRA_IS_REPLACEMENT) ?: false
        val isRapFilter = extras?.getBoolean(EXTRA_FILTER_IS_RAP_FILTER) ?: false
        val fromDetails = extras?.getBoolean(EXTRA_FROM_DETAILS) ?: false

        val action = defineProperAction(isReplacement, barcodeRequest, isRapFilter)

        // A replacement started from details navigates without animations, but this fragment is
        // still popped from the back stack.
        findNavController().navigate(action, extras, if (isReplacement && fromDetails) navOptions { popUpTo(R.id.addFilterFragment) { inclusive = true } } else getNavOptionsWithAnimations())
    }
}
