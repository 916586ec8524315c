/*
 * Defines the presenter/view contract for the property-choice setup screen. The presenter is set
 * up with the setup-mode flag, receives the choose and cancel actions, and observes lifecycle
 * events. It drives the view to show the setup-mode state, open the property flow or close.
 */
package com.obmetia.a3m_filtrete_android.feature.ffs

import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.feature.add.property.IndoorInfo
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface SrapSetupPropertyContract {

    interface View : BaseContract.View, LifecycleOwner {

        fun showFfsState()
        fun showPropertyFlow(indoorInfo: IndoorInfo, deviceType: IndoorDeviceType)
        fun close()
    }

    interface Presenter : BaseContract.Presenter, LifecycleEventObserver {
        /**
         * Called once the view exists, before any actions are forwarded.
         */
        fun setup(isFfs: Boolean)
        fun onChoosePropertyAction(deviceId: String?)
        fun onCancelAction()
    }

}
