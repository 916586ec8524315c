/*
 * Defines the view and presenter pair for choosing which existing filter to replace. The presenter
 * gives the view a list of selectable items and an optional preselected filter, and it receives
 * taps on those items through OnItemSelectedListener. When the user moves on, the presenter tells
 * the view to open either the smart replacement flow or the barcode replacement flow.
 */
package com.obmetia.a3m_filtrete_android.feature.add.newdevice.replacement

import com.obmetia.a3m_filtrete_android.data.model.FilterDevice
import com.obmetia.a3m_filtrete_android.feature.add.barcode.BarcodeFilterData
import com.obmetia.a3m_filtrete_android.shared.base.Dv3SelectableItemWithIconAdapter
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract
import com.obmetia.a3m_filtrete_android.shared.utils.OnItemSelectedListener

interface FilterReplacementSelectionContract {

    interface View : BaseContract.View {
        /**
         * When selected is null, no row is preselected.
         */
        fun setFilters(
            filters: List<Dv3SelectableItemWithIconAdapter.ListItem<FilterDevice>>,
            selected: FilterDevice? = null
        )

        fun focusNextButton()
        fun goBack()
        fun showSmartReplaceScreen(filterId: String, percentage: Int)
        fun showBarcodeReplaceScanIntroScreen(barcodeFilterData: BarcodeFilterData)
    }

    interface Presenter : BaseContract.Presenter,
        OnItemSelectedListener<FilterDevice> {
        /**
         * The id returned here is what the view saves across recreation, and it comes back as the
         * argument of updateListWithFilters.
         */
        fun getSelectedFilterId(): String?
        fun updateListWithFilters(restoredSelectedFilterId: String?)
        fun onBackAction()
        fun onCloseAction()
        fun onNextAction()
    }
}
