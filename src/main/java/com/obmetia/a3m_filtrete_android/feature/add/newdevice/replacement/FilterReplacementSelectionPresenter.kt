/*
 * Builds the replacement list from the cached dashboard response, tracks which filter is chosen,
 * and on Next sends the view to the smart flow or the barcode flow. Both fields start as null and
 * are only filled by updateListWithFilters or by an item tap. If onNextAction runs before either,
 * nothing happens. On the first load the selection is the filter matching the restored id,
 * otherwise the first filter.
 */
package com.obmetia.a3m_filtrete_android.feature.add.newdevice.replacement

import com.obmetia.a3m_filtrete_android.data.cache.DashboardResponseCache
import com.obmetia.a3m_filtrete_android.data.model.FilterDevice
import com.obmetia.a3m_filtrete_android.data.model.FilterType
import com.obmetia.a3m_filtrete_android.feature.add.barcode.BarcodeFilterData
import com.obmetia.a3m_filtrete_android.feature.add.newdevice.replacement.model.FilterGroup
import com.obmetia.a3m_filtrete_android.shared.base.Dv3SelectableItemWithIconAdapter

class FilterReplacementSelectionPresenter(
    private val view: FilterReplacementSelectionContract.View,
    private val dashboardCache: DashboardResponseCache
) : FilterReplacementSelectionContract.Presenter{

    /**
     * A copy of the cached list made with toList. It stays null when the cache has no response.
     */
    private var filterList: List<FilterDevice>? = null
    private var selectedFilter: FilterDevice? = null

    override fun getSelectedFilterId(): String? = selectedFilter?.filterId

    /**
     * A filter counts as smart only when its filterType equals the SENSOR value.
     */
    private fun isSmart(filter: FilterDevice): Boolean {
        return filter.filterType == FilterType.SENSOR.value
    }

    override fun updateListWithFilters(restoredSelectedFilterId: String?) {
        // The list is read from the cache again on every call, while the selection below is kept
        // if one is already set.
        filterList = dashboardCache.get()?.filterList?.toList()
        // If there's already a selected filter, do nothing here.
        if(getSelectedFilterId() == null) {
            filterList?.apply {
                // If there's a restored selected filter ID, get it from the list.
                selectedFilter = find { filter -> filter.filterId == restoredSelectedFilterId }
                // If there's no selected filter, get the first one in the list.
                    ?: firstOrNull()
            }
        }
        // The list is sent to the view even when no filter could be selected. A null list becomes
        // an empty adapter.
        prepareFilterList()
    }

    override fun onBackAction() {
        view.goBack()
    }

    override fun onCloseAction() {
        view.goBack()
    }

    override fun onNextAction() {
        startReplaceFlow(selectedFilter)
    }

    override fun onItemSelected(item: FilterDevice) {
        // Only records the pick. The list is not rebuilt here.
        selectedFilter = item
        view.focusNextButton()
    }

    private fun prepareFilterList() {
        val listItems =
            filterList?.map { filter ->
                toListItem(filter)
            } ?: emptyList()
        view.setFilters(listItems, selectedFilter)
    }

    private fun startReplaceFlow(filter: FilterDevice?) {
        // With no selected filter, Next does nothing.
        filter?.apply {
            if (isSmart(filter)) {
                view.showSmartReplaceScreen(filterId, percentRemaining)
            } else {
                val sensorFilterValue = filter.sensorFilterValue
                // The UPC prefers the sensor value, then the barcode value, then an empty string.
                val upc = sensorFilterValue?.upc
                    ?: filter.barcodeFilterValue?.upc.orEmpty()
                val depth = filter.sensorFilterValue?.depth
                    ?: filter.barcodeFilterValue?.depth
                    ?: ""
                val isRapFilter = filter.barcodeFilterValue?.rapEnabled == true
                // An empty depth counts as not deep pleat and is not parsed. For example, depth
                // "4" gives 4.0 > 1 and so true, while "1" gives false.
                val filterHasDepthValue =
                    depth.isNotEmpty() && depth.toFloat() > 1.0f

                val barcodeLifetimeOptions = filter.barcodeFilterValue?.getLifetimeOptions()
                    ?: emptyList()
                // The label joins filterLabel and locationLabel with one space.
                view.showBarcodeReplaceScanIntroScreen(
                    BarcodeFilterData(
                        filterId,
                        filterLabel + " " + locationLabel,
                        upc,
                        0,
                        isRap = isRapFilter,
                        isDeepPleat = filterHasDepthValue,
                        lifetimeOptionsInDays = barcodeLifetimeOptions
                    )
                )
            }
        }
    }

    private fun toListItem(filter: FilterDevice) : Dv3SelectableItemWithIconAdapter.ListItem<FilterDevice> {
        val isRapFilter = filter.barcodeFilterValue?.rapEnabled == true
        // The checks run in order, so a sensor filter is grouped as smart even when rapEnabled is
        // also true.
        val filterGroup = when {
            isSmart(filter) -> FilterGroup.SMART_AIR_FILTER
            isRapFilter -> FilterGroup.AIR_PURIFIER_FILTER
            else -> FilterGroup.AIR_FILTER
        }
        return Dv3SelectableItemWithIconAdapter.ListItem(
            item = filter,
            id = filter.filterId,
            title = filter.filterLabel,
            subtitleRes = filterGroup.type,
            image = filterGroup.image
        )
    }
}
