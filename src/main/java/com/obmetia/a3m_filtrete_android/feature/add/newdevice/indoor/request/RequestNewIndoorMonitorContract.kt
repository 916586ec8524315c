/*
 * Defines the two sides of the request-new-indoor-monitor screen: the presenter receives the typed
 * model text, and the view is told when to show success.
 */
package com.obmetia.a3m_filtrete_android.feature.add.newdevice.indoor.request

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface RequestNewIndoorMonitorContract {

    interface Presenter : BaseContract.Presenter {
        fun submitNewIndoorRequest(request: String)
    }

    interface View : BaseContract.View {
        fun navigateToSuccessScreen()
    }
}
