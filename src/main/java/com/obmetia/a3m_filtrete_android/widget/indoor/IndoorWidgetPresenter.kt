/*
 * Runs the device picker for one widget id. The current selection lives in a BehaviorSubject of
 * Optional: saveState and restoreState read and refill it, and onItemSelected pushes to it.
 * loadIndoorDevices combines the repository's device list with that subject, so each new selection
 * re-emits the list with the matching device flagged. loadIndoorWidget then schedules the worker
 * for the selected device's work info and closes the page. Subscriptions are handed to the base
 * class through addToDisposables.
 */
package com.obmetia.a3m_filtrete_android.widget.indoor

import androidx.work.WorkManager

import com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials.CredentialsManager
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.a3m_filtrete_android.widget.common.WidgetAnalytics
import com.obmetia.a3m_filtrete_android.widget.common.WidgetDataRepository
import com.obmetia.a3m_filtrete_android.widget.indoor.provider.BaseIndoorWidgetProvider
import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.Optional

class IndoorWidgetPresenter(
    private val view: IndoorWidgetContract.View,
    private val widgetId: Int,
    private val credentialsManager: CredentialsManager,
    private val connectivityProvider: ConnectivityProvider,
    private val widgetDataRepository: WidgetDataRepository,
    private val workManager: WorkManager,
    private val widgetAnalytics: WidgetAnalytics
) : DisposablePresenter(), IndoorWidgetContract.Presenter {
    /**
     * Starts with an empty Optional so combineLatest can emit the list before any selection is
     * made.
     */
    var selectedDevice: BehaviorSubject<Optional<IndoorDeviceItem>> =
        BehaviorSubject.createDefault(Optional.empty())

    /**
     * Unwraps the Optional to a nullable device, because SavedState holds a plain nullable field.
     */
    override fun saveState() = IndoorWidgetContract.Presenter.SavedState(selectedDevice.value?.orElse(null))

    override fun restoreState(savedState: IndoorWidgetContract.Presenter.SavedState?) {
        // A missing saved state and a saved null selection both become an empty selection, and the
        // list then passes through without re-flagging.
        selectedDevice.onNext(Optional.ofNullable(savedState?.selectedDevice))
    }

    override fun loadIndoorDevices() {
        when {
            // A logged-out user who is also offline sees NOT_LOGGED_IN_ERROR. Neither error case
            // queries the repository.
            !credentialsManager.isUserLoggedIn -> view.showError(IndoorWidgetContract.ErrorState.NOT_LOGGED_IN_ERROR)
            !connectivityProvider.isConnected() -> view.showError(IndoorWidgetContract.ErrorState.CONNECTIVITY_ERROR)
            else -> {
                // The combiner reruns on every selection change, and matching uses data-class
                // equality on workInfo. Example: with devices A and B and B selected, it yields A
                // with isSelected false and B with isSelected true. With no selection, the list
                // keeps the repository's flags.
                Observable.combineLatest(
                    widgetDataRepository.loadIndoorDevices(widgetId).toObservable().subscribeOn(Schedulers.io()),
                    selectedDevice,
                    // Marks the device whose work info matches the current selection
                    BiFunction<List<IndoorDeviceItem>, Optional<IndoorDeviceItem>, List<IndoorDeviceItem>> { indoorDevices, selectedDeviceOptional ->
                        val selectedDeviceItem = selectedDeviceOptional.orElse(null)
                        if (selectedDeviceItem != null) {
                            indoorDevices.map {
                                it.copy(isSelected = it.workInfo == selectedDeviceItem.workInfo)
                            }
                        } else {
                            indoorDevices
                        }
                    }
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { view.showLoader() }
                    .doOnEach { view.hideLoader() }
                    .subscribe({
                        // An empty list is shown as an error state rather than as an empty list.
                        if (it.isEmpty()) {
                            view.showError(IndoorWidgetContract.ErrorState.EMPTY_DEVICES)
                        } else {
                            view.showIndoorDevices(it)
                        }
                    }, {
                        view.showError(IndoorWidgetContract.ErrorState.GENERAL_ERROR)
                    })
                    .run { addToDisposables(this) }
            }
        }
    }

    override fun onItemSelected(item: IndoorDeviceItem) {
        selectedDevice.onNext(Optional.of(item))
    }

    override fun loadIndoorWidget() {
        // Without a selection nothing is scheduled and GENERAL_ERROR is shown. The scheduled work
        // uses the selected device's workInfo with no delay.
        selectedDevice.value?.orElse(null)?.let {
            IndoorWidgetWorker.schedule(
                workManager = workManager,
                workInfo = it.workInfo,
                initialDelay = IndoorWidgetWorker.NO_DELAY
            )
            view.closePageSuccessfully(it.workInfo.widgetTypeName)
        } ?: view.showError(IndoorWidgetContract.ErrorState.GENERAL_ERROR)
    }

    /**
     * IndoorWidget.Type.valueOf throws if widgetTypeName does not name one of its constants.
     */
    override fun triggerWidgetAddedEvent(widgetTypeName: String, size: BaseIndoorWidgetProvider.IndoorWidgetSize) {
        widgetAnalytics.triggerIndoorWidgetEvent(
            eventType = AnalyticsEventTypes.WIDGET_ADDED,
            widgetType = IndoorWidget.Type.valueOf(widgetTypeName),
            size = size
        )
    }
}
