/*
 * Couples the My Air dashboard view with its presenter. The view asks the presenter to load
 * properties, devices and data, and reports which card each carousel shows. The presenter answers
 * by showing or hiding sections and empty states, replacing each carousel's list, and updating its
 * card count and scroll position. Card taps reach the presenter through the select listeners it
 * extends, whose parameters match the view's details methods. Card binding goes through the
 * separate AdapterPresenter.
 */
package com.obmetia.a3m_filtrete_android.feature.myair

import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.feature.details.filter.FilterCardAdapterContract
import com.obmetia.a3m_filtrete_android.feature.details.filter.sensorstatus.SensorStatusChangedListener
import com.obmetia.a3m_filtrete_android.feature.myair.adapter.AirPurifierDeviceAdapterContract
import com.obmetia.a3m_filtrete_android.feature.myair.adapter.IndoorDeviceAdapterContract
import com.obmetia.a3m_filtrete_android.feature.myair.adapter.OutdoorDeviceAdapterContract
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirPurifierDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.FilterDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

/**
 * The My Air dashboard: one card carousel per section (air purifiers, indoor, outdoor, filters).
 */
interface MyAirContract {

    interface View : DisposableContract.View {
        fun showLoadingState()
        /**
         * Callers that pass nothing hide the loading state without animation.
         */
        fun hideLoadingState(shouldAnimate: Boolean = false)
        fun showSystemError()

        fun hideAllEmptyStates()
        fun showEmptySectionsState()
        fun showSingleSectionState()
        fun showNoIndoorsSectionState()
        fun showNoFiltersSectionState()

        /**
         * shouldShowCardCount tells the section whether to show its card counter.
         */
        fun showAirPurifierSection(shouldShowCardCount: Boolean)
        fun showIndoorSection(shouldShowCardCount: Boolean)
        fun showOutdoorSection(shouldShowCardCount: Boolean)
        fun showFiltersSection(shouldShowCardCount: Boolean)
        fun hideAirPurifierSection()
        fun hideIndoorSection()
        fun hideOutdoorSection()
        fun hideFiltersSection()

        fun replaceAirPurifierDevicesOnList(devices: List<AirPurifierDevice>)
        fun replaceIndoorDevicesOnList(devices: List<IndoorDevice>)
        fun replaceOutdoorDevicesOnList(devices: List<OutdoorDevice>)
        fun replaceFilterDevicesOnList(devices: List<FilterDevice>)

        /**
         * currentCard is 1-based.
         */
        fun updateAirPurifierCardCount(currentCard: Int, totalCards: Int)
        /**
         * The same 1-based rule applies here: the second of three indoor cards is (2, 3).
         */
        fun updateIndoorCardCount(currentCard: Int, totalCards: Int)
        fun updateOutdoorCardCount(currentCard: Int, totalCards: Int)
        fun updateFilterCardCount(currentCard: Int, totalCards: Int)
        fun showAirPurifierCardCount()
        fun showIndoorCardCount()
        fun showOutdoorCardCount()
        fun showFilterCardCount()
        fun hideAirPurifierCardCount()
        fun hideIndoorCardCount()
        fun hideOutdoorCardCount()
        fun hideFilterCardCount()

        /**
         * Only the air purifier, outdoor and filter carousels can be scrolled from the presenter.
         */
        fun scrollRapRecyclerViewToPosition(position: Int)
        fun scrollOutdoorRecyclerViewToPosition(position: Int)
        fun scrollFilterRecyclerViewToPosition(position: Int)

        fun updateBluetoothStatus(isOn: Boolean)
        fun updateWidgets()
        fun updateFilterCardsWithSensorStatus()
        fun showDataGap(gapInDays: Long)
        fun showShareLocationScreenIfNecessary(hasFilters: Boolean)
        fun showUserRatingDialog()

        fun showAirPurifierDetailsScreen(deviceId: String, serial: String)
        fun showIndoorDetailsScreen(type: String, position: Int, deviceId: String, sensorId: String)
        /**
         * Both are nullable; graph sources likewise name an outdoor device either by id or, for
         * the current location, by coordinates.
         */
        fun showOutdoorDetailsScreen(deviceId: String?, locationCoordinates: LocationCoordinates?)
        fun showFilterDetailsScreen(position: Int, filterDevice: FilterDevice)
        /**
         * isFromFfs matches the flag the property setup presenter takes in setup, which switches
         * that screen to its FFS state.
         */
        fun showPropertySetup(deviceId: String, isFromFfs: Boolean)
    }

    /**
     * The four select listeners mirror the view's details methods parameter for parameter, e.g.
     * onAirPurifierSelected(deviceId, serialNumber) and showAirPurifierDetailsScreen(deviceId,
     * serial).
     */
    interface Presenter :
        DisposableContract.Presenter,
        SensorStatusChangedListener,
        AirPurifierDeviceCardSelectListener,
        IndoorDeviceCardSelectListener,
        OutdoorDeviceCardSelectionListener,
        FilterDeviceCardSelectListener {

        /**
         * The card shown in each carousel, kept across configuration changes.
         */
        var selectedAirPurifierDevicePosition: Int
        var selectedIndoorDevicePosition: Int
        var selectedFilterDevicePosition: Int
        var selectedOutdoorDevicePosition: Int

        fun loadPropertyList()
        fun loadData()
        fun loadDevices()
        fun loadAppProperties()
        fun startBluetoothObserver()
        fun startConnectionStatusUpdater()
        fun registerSensorStatusChangeListener()
        fun unregisterSensorStatusChangeListener()
        fun triggerScreenViewEvent(startTimer: Boolean)
        fun checkAppRatingAvailability()

        /**
         * displayedItemIndex is the carousel's item index, while the card count methods take a
         * 1-based card number.
         */
        fun onAirPurifierDeviceListScrolled(displayedItemIndex: Int)
        fun onIndoorDeviceListScrolled(displayedItemIndex: Int)
        fun onOutdoorDeviceListScrolled(displayedItemIndex: Int)
        fun onFilterDeviceListScrolled(displayedItemIndex: Int)
    }

    /**
     * Binds the cards of every carousel; the filter cards also read the sensor status from it.
     */
    interface AdapterPresenter :
        AirPurifierDeviceAdapterContract.Presenter,
        IndoorDeviceAdapterContract.Presenter,
        OutdoorDeviceAdapterContract.Presenter,
        FilterCardAdapterContract.Presenter {

        /**
         * Takes this contract's filter-card holder type rather than a base holder.
         */
        fun bindFilter(filterDevice: FilterDevice, viewHolder: AdapterViewHolder)
    }

    /**
     * A filter card holder, updated with the life range of its barcode or smart filter.
     */
    interface AdapterViewHolder : FilterCardAdapterContract.ViewHolder

    /**
     * Tapping an air purifier card needs both its id and its serial number.
     */
    interface AirPurifierDeviceCardSelectListener {
        fun onAirPurifierSelected(deviceId: String, serialNumber: String)
    }

    interface IndoorDeviceCardSelectListener {
        /**
         * position comes with the tapped card, alongside its device and sensor ids.
         */
        fun onIndoorSelected(type: String, position: Int, deviceId: String, sensorId: String)
    }

    interface OutdoorDeviceCardSelectionListener {
        /**
         * Either argument may be null, as in showOutdoorDetailsScreen.
         */
        fun onOutdoorSelected(deviceId: String?, locationCoordinates: LocationCoordinates?)
    }

    interface FilterDeviceCardSelectListener {
        /**
         * Passes the whole FilterDevice, not just an id, along with its position.
         */
        fun onFilterSelected(position: Int, filterDevice: FilterDevice)
    }
}
