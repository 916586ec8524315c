/*
 * Defines the screen that lists products that can be added. The presenter builds the list and
 * hands it to the view. The list reports picks through AdapterPresenter, and the presenter answers
 * by asking the view to open the matching add or replace screen, or to close.
 */
package com.obmetia.a3m_filtrete_android.feature.add.newdevice

import com.obmetia.a3m_filtrete_android.feature.add.shared.FlowEntryPoint
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

interface NewDeviceContract {

    interface View : DisposableContract.View {
        fun showProductsList(list: List<ProductViewResources>)

        fun closeScreen()
        fun showAddFilterScreen(entryPoint: FlowEntryPoint)
        fun showAddOutdoorScreen()
        fun showAddIndoorScreen()
        fun showAddRapScreen()
        fun showReplaceFilterListScreen()
    }

    interface AdapterPresenter {
        fun onNewFilterSelected()
        fun onNewOutdoorSelected()
        fun onNewIndoorSelected()
        fun onNewRapSelected()
        fun onReplaceFilterSelected()
    }

    interface Presenter : DisposableContract.Presenter, AdapterPresenter {
        fun buildProductsResources()

        fun onCancelAction()
    }
}
