/*
 * Defines the presenter and view pair for choosing an outdoor location for a widget. The view
 * forwards typed queries and selected items to the presenter. The presenter answers with loader,
 * empty, error or result states, and passes a loaded device with its range and temperature to
 * setupOutdoorDevicesWidget.
 */
package com.obmetia.a3m_filtrete_android.widget.outdoor.search

import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.data.model.MeasureRange
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.shared.TemperatureResource
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract
import com.obmetia.a3m_filtrete_android.shared.utils.OnItemSelectedListener

interface OutdoorWidgetSearchContract {

    interface Presenter : DisposableContract.Presenter, OnItemSelectedListener<OutdoorWidgetSearchItem> {
        /**
         * Must run before searchOutdoorDevice, because queries sent earlier reach no pipeline.
         */
        fun setupSearch()
        fun searchOutdoorDevice(searchQuery: String)
        fun loadOutdoorDevice(coordinates: LocationCoordinates)
        /**
         * Coordinates may be null and are passed on unchanged.
         */
        fun scheduleRefreshWorker(widgetId: Int, coordinates: LocationCoordinates?)
    }

    interface View : DisposableContract.View {
        fun showEmptyState()
        fun showLoader()
        fun showSearchErrorMessage()
        fun showDeviceLoadErrorMessage()
        fun clearSearchResult()
        fun showSearchResult(searchResult: List<OutdoorWidgetSearchItem>)
        fun setupOutdoorDevicesWidget(outdoorDevice: OutdoorDevice, fittingRange: MeasureRange?, temperature: TemperatureResource)
    }
}
