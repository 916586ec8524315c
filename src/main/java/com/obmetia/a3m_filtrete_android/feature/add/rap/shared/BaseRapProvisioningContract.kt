package com.obmetia.a3m_filtrete_android.feature.add.rap.shared

import com.obmetia.a3m_filtrete_android.feature.add.rap.RapProvisioningModel
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract
import com.obmetia.lib.analytics.events.PageName

/**
 * Shared contract for the RAP provisioning screens, so that every step cancels and leaves the flow
 * the same way.
 */
interface BaseRapProvisioningContract {

    interface View {

        /**
         * Called from the presenter when the activity needs to be finished.
         *
         * @see finishActivity()
         */
        fun finishFlow()

        /**
         * Navigate to the first screen of the flow.
         */
        fun goToAddScreen()
    }

    /**
     * A null page name passed to onCancelFlow means the presenter's own analytics page name is
     * tracked.
     */
    interface Presenter : DisposableContract.Presenter {

        /**
         * Set the current state of the RAP provisioning process.
         */
        var rapProvisioningModel: RapProvisioningModel?

        /**
         * Triggers the cancel flow
         */
        fun onCancelFlow(analyticsPageName: PageName? = null)
    }
}
