/*
 * Turns screen events into view updates for the outdoor widget configuration flow. Device loading
 * first checks login and connectivity, then runs the repository call off the main thread and
 * reports an empty list, a non-empty list or an error as ViewState values. Permission flags are
 * mapped to current-location states through ordered checks. Picking a listed device builds its
 * temperature resource and fitting range for the view. Picking the current location schedules an
 * immediate refresh worker before telling the view to finish.
 */
package com.obmetia.a3m_filtrete_android.widget.outdoor

import androidx.work.WorkManager
import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.data.model.MeasureRange
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials.CredentialsManager
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.shared.WidgetTemperatureResourceFactory
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.widget.common.WidgetAnalytics
import com.obmetia.a3m_filtrete_android.widget.common.WidgetDataRepository
import com.obmetia.a3m_filtrete_android.widget.outdoor.provider.BaseOutdoorWidgetProvider
import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OutdoorWidgetPresenter(
    private val view: OutdoorWidgetContract.View,
    private val credentialsManager: CredentialsManager,
    private val widgetDataRepository: WidgetDataRepository,
    private val appPropertiesManager: AppPropertiesManager,
    private val temperatureFactory: WidgetTemperatureResourceFactory,
    private val workManager: WorkManager,
    private val widgetAnalytics: WidgetAnalytics
) : DisposablePresenter(), OutdoorWidgetContract.Presenter {

    //region -- Contract implementation

    override fun loadOutdoorDevices(coordinates: LocationCoordinates?, isConnected: Boolean) {
        // Login is checked before connectivity, so a logged-out offline user sees
        // NOT_LOGGED_IN_ERROR, and either early return skips the repository call entirely.
        if (!credentialsManager.isUserLoggedIn) {
            view.showGeneralError(OutdoorWidgetContract.ViewState.NOT_LOGGED_IN_ERROR)
            return
        } else if (!isConnected) {
            view.showGeneralError(OutdoorWidgetContract.ViewState.CONNECTIVITY_ERROR)
            return
        }

        // The load runs on the io scheduler, and results come back on the Android main thread
        // because both callbacks touch the view. The subscription is handed to addToDisposables.
        addToDisposables(
            widgetDataRepository.loadOutdoorDeviceList(coordinates)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // For an empty result only the empty state is set. Otherwise the list is
                    // passed to the view before the state switches to ADDED_LOCATIONS_RESULT.
                    if (it.isEmpty()) {
                        view.setAddedLocationViewState(OutdoorWidgetContract.ViewState.ADDED_LOCATIONS_EMPTY_STATE)
                    } else {
                        view.showAddedDevicesList(it)
                        view.setAddedLocationViewState(OutdoorWidgetContract.ViewState.ADDED_LOCATIONS_RESULT)
                    }
                }, {
                    // Any failure collapses to ADDED_LOCATIONS_ERROR, and the throwable itself is
                    // not passed on.
                    view.setAddedLocationViewState(OutdoorWidgetContract.ViewState.ADDED_LOCATIONS_ERROR)
                })
        )
    }

    override fun handleLocationPermissionOnPageOpen(
        isPermissionGranted: Boolean,
        showRationale: Boolean,
        isLocationServiceDisabled: Boolean
    ) {
        // Branch order matters: a disabled location service wins even when permission is granted,
        // so granted=true with disabled=true gives CURRENT_LOCATION_SERVICE_DISABLED.
        when {
            isLocationServiceDisabled -> view.setCurrentLocationViewState(
                OutdoorWidgetContract.ViewState.CURRENT_LOCATION_SERVICE_DISABLED
            )
            isPermissionGranted -> view.setCurrentLocationViewState(
                OutdoorWidgetContract.ViewState.CURRENT_LOCATION_RESULT
            )
            // When permission is not granted, a rationale request gives REQUEST_PERMISSION, and
            // otherwise the page-open flow falls through to SHOW_PERMISSION_DIALOG.
            showRationale -> view.setCurrentLocationViewState(
                OutdoorWidgetContract.ViewState.CURRENT_LOCATION_REQUEST_PERMISSION
            )
            else -> view.setCurrentLocationViewState(
                OutdoorWidgetContract.ViewState.CURRENT_LOCATION_SHOW_PERMISSION_DIALOG
            )
        }
    }

    /**
     * Unlike the page-open check, this does not look at the location service, and its fallback is
     * INFORM_PERMISSION_IS_DENIED rather than the permission dialog.
     */
    override fun handleLocationPermissionOnRequestResult(
        isPermissionGranted: Boolean,
        showRationale: Boolean
    ) {
        when {
            isPermissionGranted -> view.setCurrentLocationViewState(
                OutdoorWidgetContract.ViewState.CURRENT_LOCATION_RESULT
            )
            showRationale -> view.setCurrentLocationViewState(
                OutdoorWidgetContract.ViewState.CURRENT_LOCATION_REQUEST_PERMISSION
            )
            else -> view.setCurrentLocationViewState(
                OutdoorWidgetContract.ViewState.CURRENT_LOCATION_INFORM_PERMISSION_IS_DENIED
            )
        }
    }

    override fun scheduleRefreshWorker(
        widgetId: Int,
        widgetType: OutdoorWidgetRefreshWorker.OutdoorWidgetType,
        coordinates: LocationCoordinates?
    ) {
        // The widget type is stored by its enum name as a string. coordinates stays null for the
        // current-location type.
        val workInfo = OutdoorWidgetWorkInfo(
            widgetId,
            widgetType.name,
            coordinates
        )
        OutdoorWidgetRefreshWorker.schedule(workManager, workInfo, OutdoorWidgetRefreshWorker.NO_DELAY)
    }

    override fun onItemSelected(item: OutdoorDevice) {
        val temperatureResource = temperatureFactory.createResource(item.temperature)
        view.setupAddedLocationWidget(item, getFittingRange(item), temperatureResource)
    }

    /**
     * scheduleRefreshWorker is called without coordinates, so they default to null, and the worker
     * is scheduled before the view finishes.
     */
    override fun onCurrentLocationSelected(widgetId: Int) {
        val outdoorWidgetType = OutdoorWidgetRefreshWorker.OutdoorWidgetType.CURRENT_LOCATION
        scheduleRefreshWorker(widgetId, outdoorWidgetType)
        view.setOkResultAndFinish(outdoorWidgetType)
    }

    override fun triggerWidgetAddedEvent(
        type: OutdoorWidgetRefreshWorker.OutdoorWidgetType,
        size: BaseOutdoorWidgetProvider.OutdoorWidgetSize
    ) {
        // The event type is always WIDGET_ADDED, and only the widget type and size vary.
        widgetAnalytics.triggerOutdoorWidgetEvent(
            AnalyticsEventTypes.WIDGET_ADDED,
            type,
            size
        )
    }
    //endregion

    //region -- Converter

    fun getFittingRange(outdoorDevice: OutdoorDevice): MeasureRange? =
        outdoorDevice.getFittingRange(appPropertiesManager.loadPollutantRange(Pollutant.AQ))
    //endregion

}
