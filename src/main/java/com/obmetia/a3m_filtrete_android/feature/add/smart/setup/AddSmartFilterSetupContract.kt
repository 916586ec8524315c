/*
 * Pairs the presenter and view for the smart filter setup step: view taps become presenter calls,
 * and the presenter replies through the view's navigation and dialog methods.
 */
package com.obmetia.a3m_filtrete_android.feature.add.smart.setup

import com.obmetia.a3m_filtrete_android.feature.add.shared.FlowEntryPoint
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface AddSmartFilterSetupContract {

    interface Presenter : BaseContract.Presenter {

        fun triggerAnalyticsEvent(entryPoint: FlowEntryPoint)
        /**
         * Location state arrives as arguments; the presenter does not read it itself.
         */
        fun onNextAction(isLocationPermissionGranted: Boolean, isLocationModeOn: Boolean)
        fun onCancelAction()
        fun handleBackAction()
    }

    interface View : BaseContract.View {

        fun showTurnOnBluetooth()
        fun showSmartFilterSearchScreen()
        fun showSoftAskLocationPermission()
        fun goBack()
        fun resetFlow()
    }
}
