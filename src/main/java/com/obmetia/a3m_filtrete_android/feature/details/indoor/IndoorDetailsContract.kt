/*
 * Declares the view and presenter roles for indoor device details on top of the shared details
 * contract. The view gains room-name, new-device, graph and offline-helper screens, while the
 * presenter adds no members of its own.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor

import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.feature.details.shared.device.contract.DetailsContract
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice

interface IndoorDetailsContract {

    interface View : DetailsContract.View {

        fun showRoomName(roomName: String)

        /**
         * animate defaults to false, so callers that omit it get an immediate switch.
         */
        fun showNewDeviceStatus(animate: Boolean = false)

        fun showGraphScreen(device: IndoorDevice, pollutantList: List<Pollutant>, pollutant: Pollutant)

        fun showOfflineHelperScreen(deviceType: IndoorDeviceType, deviceUid: String, deviceName: String)

        fun hideOfflineHelperScreen()
    }

    interface Presenter : DetailsContract.Presenter
}
