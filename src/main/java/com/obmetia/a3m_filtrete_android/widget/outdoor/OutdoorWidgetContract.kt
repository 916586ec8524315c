/*
 * Declares the two-way contract for the outdoor widget configuration flow. The presenter receives
 * requests such as loading outdoor devices, permission outcomes and the user's choice, and it
 * answers by pushing ViewState values, device lists or a finished widget type back to the view.
 * Both sides extend DisposableContract, and the presenter is also the selection listener for
 * OutdoorDevice entries.
 */
package com.obmetia.a3m_filtrete_android.widget.outdoor

import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.data.model.MeasureRange
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.shared.TemperatureResource
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract
import com.obmetia.a3m_filtrete_android.shared.utils.OnItemSelectedListener
import com.obmetia.a3m_filtrete_android.widget.outdoor.provider.BaseOutdoorWidgetProvider

interface OutdoorWidgetContract {

    /**
     * The current-location and added-location areas each have their own ViewState setter, while
     * showGeneralError carries the screen-wide NOT_LOGGED_IN_ERROR and CONNECTIVITY_ERROR states.
     */
    interface View : DisposableContract.View {
        fun setCurrentLocationViewState(state: ViewState)

        fun setAddedLocationViewState(state: ViewState)

        fun showGeneralError(state: ViewState)

        fun showAddedDevicesList(outdoorDevices: List<OutdoorDevice>)

        /**
         * fittingRange is nullable, so the view must handle a device for which no range was found.
         */
        fun setupAddedLocationWidget(
            outdoorDevice: OutdoorDevice,
            fittingRange: MeasureRange?,
            temperature: TemperatureResource
        )

        fun setOkResultAndFinish(widgetType: OutdoorWidgetRefreshWorker.OutdoorWidgetType)

    }

    interface Presenter : DisposableContract.Presenter, OnItemSelectedListener<OutdoorDevice> {
        /**
         * coordinates defaults to null, so callers can load the device list without a location.
         */
        fun loadOutdoorDevices(coordinates: LocationCoordinates? = null, isConnected: Boolean)

        fun handleLocationPermissionOnPageOpen(
            isPermissionGranted: Boolean,
            showRationale: Boolean,
            isLocationServiceDisabled: Boolean
        )

        fun handleLocationPermissionOnRequestResult(
            isPermissionGranted: Boolean,
            showRationale: Boolean
        )

        fun scheduleRefreshWorker(
            widgetId: Int,
            widgetType: OutdoorWidgetRefreshWorker.OutdoorWidgetType,
            coordinates: LocationCoordinates? = null
        )

        fun onCurrentLocationSelected(widgetId: Int)

        fun triggerWidgetAddedEvent(
            type: OutdoorWidgetRefreshWorker.OutdoorWidgetType,
            size: BaseOutdoorWidgetProvider.OutdoorWidgetSize
        )
    }

    /**
     * The presenter sends CURRENT_LOCATION_* values to setCurrentLocationViewState,
     * ADDED_LOCATIONS_* values to setAddedLocationViewState, and the last two to showGeneralError.
     */
    enum class ViewState {
        CURRENT_LOCATION_RESULT,
        CURRENT_LOCATION_REQUEST_PERMISSION,
        CURRENT_LOCATION_SHOW_PERMISSION_DIALOG,
        CURRENT_LOCATION_INFORM_PERMISSION_IS_DENIED,
        CURRENT_LOCATION_SERVICE_DISABLED,
        ADDED_LOCATIONS_RESULT,
        ADDED_LOCATIONS_ERROR,
        ADDED_LOCATIONS_EMPTY_STATE,
        NOT_LOGGED_IN_ERROR,
        CONNECTIVITY_ERROR
    }
}
