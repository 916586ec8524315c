/*
 * Pairs the settings sheet's view and presenter: the presenter takes a remove action and asks the
 * view to report it.
 */
package com.obmetia.a3m_filtrete_android.feature.details.settings

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface DeviceSettingsContract {

    interface View : BaseContract.View {

        fun notifyRemoveDevice()
    }

    interface Presenter : BaseContract.Presenter {

        fun onRemoveAction()
    }
}
