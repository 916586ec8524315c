/*
 * Defines the room-naming step: the view forwards back, submit, error-reset and load requests to
 * the presenter, which answers by going back, opening the upload step, showing earlier room names
 * as text or flagging a duplicate name.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.room

import com.obmetia.a3m_filtrete_android.feature.add.property.PropertyData
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.BasePropertyContract
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType

interface AddRoomContract {
    interface Presenter : BasePropertyContract.Presenter {
        fun onBackAction()
        fun onErrorResetAction()
        fun onRoomSubmitted(roomName: String)
        fun loadRooms(propertyData: PropertyData, deviceType: DeviceType)
    }

    interface View : BasePropertyContract.View {
        fun goBack()
        fun showUploadScreen(propertyData: PropertyData)
        fun showPreviousRooms(rooms: String)
        fun showRoomAlreadyExistsError()
    }
}
