package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.obmetia.a3m_filtrete_android.feature.details.rap.ARGUMENT_KEY_RAP_MODEL

/**
 * Creates a RapFilterInformationFragment with the given RAP model passed as argument.
 */
class RapFilterInformationViewFactory {

    fun createView(rapModel: RapModel): Fragment =
        RapFilterInformationFragment().also {
            // This key must stay identical to the one read in
            // RapFilterInformationFragment.onViewCreated.
            it.arguments = bundleOf(ARGUMENT_KEY_RAP_MODEL to rapModel)
        }
}
