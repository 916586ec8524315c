/*
 * Declares the view and presenter contracts for a details screen that pages through a list of
 * devices of type T. The presenter loads devices and can optionally move the selection. It is told
 * which item is on screen as the list scrolls, and it starts and stops a screen timer. The view
 * shows loading and card-count state, replaces or scrolls the list, and can close itself.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.base.contract

import com.obmetia.a3m_filtrete_android.feature.details.DeviceDetailsAdapterContract
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.contract.Device
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

interface DetailsContract {

    interface View<T: Device> : DisposableContract.View {

        fun showCardCount()

        fun updateCardCount(currentCard: Int, totalCards: Int)

        fun hideCardCount()

        fun showDeviceInformationScreen()

        fun hideLoadingState()

        fun showLoadingState()

        fun replace(devices: List<out T>)

        fun scrollListTo(position: Int)

        fun cancelDataCollection()

        fun close()
    }

    interface Presenter : DisposableContract.Presenter, DeviceDetailsAdapterContract.Presenter {

        val selectedDevicePosition: Int

        fun loadDevices(updateSelection: Boolean = false)

        fun onDeviceListScrolled(displayedItemIndex: Int)

        fun startScreenTimer()

        fun stopScreenTimer()
    }
}
