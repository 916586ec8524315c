/*
 * Pairs a view and a presenter for indoor settings. The presenter takes the more, room and FAQ
 * actions, and the view opens the matching screens and updates the property and room names.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.settings

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface IndoorSettingsContract {

    interface View : BaseContract.View {
        fun showMoreOptions()
        fun showRoomView(serial: String)
        fun showManageDeviceView(serial: String)
        fun updatePropertyName(propertyName: String)
        fun updateRoomName(roomName: String)
        fun showFaqsView()
    }

    interface Presenter : BaseContract.Presenter {
        fun onMoreAction()
        fun onRoomAction()
        fun onFaqsAction()
    }
}
