/*
 * Defines the view and presenter for a new filter prompt, routing to smart or barcode filter
 * setup, a learn more screen, cancelling, or going back.
 */
package com.obmetia.a3m_filtrete_android.feature.add.filter

import com.obmetia.a3m_filtrete_android.feature.add.shared.FlowEntryPoint
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface NewFilterPromptContract {

    interface View : BaseContract.View {

        fun goToSmartFilterSetup()

        fun goToBarcodeFilterSetup()

        fun goToLearnMore()

        fun cancel()

        fun popBackStack()

    }

    interface Presenter : BaseContract.Presenter {

        /**
         * Positive and negative actions take the flow entry point together with the user's choice.
         */
        fun onPositiveAction(entryPoint: FlowEntryPoint)

        fun onNegativeAction(entryPoint: FlowEntryPoint)

        fun onLearnMoreAction()

        fun onCancelAction()

        fun onBackAction()

    }

}
