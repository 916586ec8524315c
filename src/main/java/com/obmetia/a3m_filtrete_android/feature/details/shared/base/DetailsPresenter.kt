/*
 * Loads the devices for a details screen, tracks which one is selected, and drives the View.
 * loadDevices reads the local dashboard first and falls back to a remote load with the last known
 * location. Either response is turned into devices by the subclass's toDeviceList and passed to
 * treatLoadedDevices, which replaces the list, picks the selection, updates the counter and
 * scrolls. Scroll reports then move the selection through onDeviceListScrolled. The screen timer
 * needs startScreenTimer before stopScreenTimer, because stop subtracts the stored start time.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.base

import com.obmetia.a3m_filtrete_android.data.cache.SelectedDevice
import com.obmetia.a3m_filtrete_android.data.cache.SelectedDeviceCache
import com.obmetia.a3m_filtrete_android.data.model.network.DashboardResponse
import com.obmetia.a3m_filtrete_android.data.preferences.AppPreferences
import com.obmetia.a3m_filtrete_android.data.repository.DashboardRepository
import com.obmetia.a3m_filtrete_android.feature.details.shared.base.contract.DetailsContract
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.contract.Device
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.provider.LocationProvider
import com.obmetia.lib.utils.extensions.logError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.text.ParseException
import java.util.concurrent.TimeUnit

/**
 * devices is replaced wholesale on each successful load, not merged.
 */
abstract class DetailsPresenter<T : Device, V : DetailsContract.View<T>>(
    protected val view: V,
    selectedDevicePosition: Int,
    private val deviceId: String?,
    protected val locationProvider: LocationProvider,
    private val dashboardRepository: DashboardRepository,
    protected var devices: MutableList<T> = mutableListOf(),
    private val selectedDeviceCache: SelectedDeviceCache? = null,
    protected val appPreferences: AppPreferences? = null
) : DisposablePresenter(), DetailsContract.Presenter {

    /**
     * Starts from the constructor value and is kept whenever a lookup finds no matching device.
     */
    override var selectedDevicePosition = selectedDevicePosition
    /**
     * Holds the start time in epoch seconds between start and stop, and the elapsed seconds after
     * stop.
     */
    private var durationOnScreen: Long = 0

    /**
     * Skips the local cache and always fetches remotely, so updateSelection keeps its false
     * default and only deviceId can move the selection.
     */
    protected fun forceLoadDevicesRemotely() {
        view.showLoadingState()
        dashboardRepository.loadRemotely(locationProvider.lastKnownLocation)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .map { it.toDeviceList().toMutableList() }
            .doOnSuccess { treatLoadedDevices(devices = it) }
            .doOnError { logError(it) }
            .doFinally { view.hideLoadingState() }
            .subscribe()
            .addToDisposables()
            .also { return }
    }

    override fun loadDevices(updateSelection: Boolean) {
        // Runs only when preferences exist and the flag is true; a null appPreferences skips the
        // hook.
        if (appPreferences?.showFilterSwipeRefresh == true) onDeviceListStartLoading()
        // The cached response goes to treatLoadedDevicesCache. If the local read fails,
        // onErrorResumeNext switches to the remote load. Mapping or remote errors are logged, and
        // doFinally hides loading either way.
        dashboardRepository.loadLocally()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { treatLoadedDevicesCache(it) }
            .doOnError {
                it.printStackTrace()
                // Loading is shown only on this fallback path, because a network request follows.
                view.showLoadingState()
            }
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .onErrorResumeNext(
                dashboardRepository.loadRemotely(locationProvider.lastKnownLocation)
            )
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.toDeviceList().toMutableList() }
            .doOnSuccess { treatLoadedDevices(updateSelection, devices = it) }
            .doOnError { logError(it) }
            .doFinally { view.hideLoadingState() }
            .subscribe()
            .addToDisposables()
            .also { return }
    }

    private fun treatLoadedDevices(updateSelection: Boolean = false, devices: MutableList<T>) {
        // Assigned before the empty check, so an empty result also clears the stored list.
        this.devices = devices
        if (devices.isEmpty()) {
            // No devices leaves nothing to show, so the screen closes and none of the later steps
            // run.
            view.close()
            return
        } else {
            view.replace(devices)

            // The selection is chosen before the counter and the scroll, so both use the new
            // position.
            chooseSelectedDevicePosition(updateSelection)
            devices.updateCardCount()

            onDeviceListLoaded()
            view.scrollListTo(selectedDevicePosition)
        }
    }

    private fun chooseSelectedDevicePosition(
        updateSelection: Boolean
    ) {
        val filteredDevice: SelectedDevice? =
            selectedDeviceCache?.getDefault()
        // Applies only with updateSelection and a cached default. A default whose id matches the
        // third device gives position 2, while no match keeps the previous position.
        if (updateSelection && filteredDevice != null) {
            selectedDevicePosition =
                devices.indexOfFirst { it.deviceId == filteredDevice.id }
                    .let { if (it >= 0) it else selectedDevicePosition }
            // Deleting the default makes it apply to a single load; the change hook fires even if
            // the position did not move.
            selectedDeviceCache?.deleteDefault()
            onDeviceSelectionChanged()
        } else {
            // Without that default, the constructor's deviceId picks the position; a null id
            // leaves it unchanged.
            deviceId?.let { id ->
                devices.indexOfFirst { it.deviceId == id }.let {
                    selectedDevicePosition = if (it >= 0) it else selectedDevicePosition
                }
            }
        }
    }

    private fun MutableList<T>.updateCardCount() {
        when {
            // Two or more devices show a counter; position 0 of 3 passes 1 and 3. A single device
            // hides it.
            size > 1 -> {
                view.updateCardCount(
                    currentCard = selectedDevicePosition + 1,
                    totalCards = size
                )
                view.showCardCount()
            }
            else -> view.hideCardCount()
        }
    }

    /**
     *
     * @param displayedItemIndex :Int - Index of the displayed Device
     *
     * Subclasses can react to the new selection in [onDeviceSelectionChanged],
     * e.g. to load more details about the selected [T] instance.
     */
    override fun onDeviceListScrolled(displayedItemIndex: Int) {
        val itemCount = devices.size
        // Out-of-range indices such as -1 or devices.size are ignored, leaving the selection and
        // counter untouched.
        if (displayedItemIndex in 0 until itemCount) {
            selectedDevicePosition = displayedItemIndex
            view.updateCardCount(
                currentCard = selectedDevicePosition + 1,
                totalCards = devices.size
            )
            onDeviceSelectionChanged()
        }
    }

    override fun onDeviceSettingsAction() {
        /* No-op by default */
    }

    override fun onDeviceInformationAction() {
        // Only opens the information screen; subclasses may override it.
        view.showDeviceInformationScreen()
    }

    /**
     * By default the response passes through unchanged.
     */
    protected open fun treatLoadedDevicesCache(dashboardResponse: DashboardResponse): DashboardResponse = dashboardResponse

    protected abstract fun sendScreenViewEvent(duration: Long)

    /**
     * Exceptions thrown here surface in the map step and reach the doOnError logging.
     */
    @Throws(IOException::class, ParseException::class)
    protected abstract fun DashboardResponse.toDeviceList(): List<T>

    protected open fun onDeviceSelectionChanged() {
    }

    protected open fun onDeviceListLoaded() {
    }

    protected open fun onDeviceListStartLoading() {
    }

    override fun startScreenTimer() {
        // Stores the current time in whole seconds since the epoch.
        durationOnScreen = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
    }

    override fun stopScreenTimer() {
        // With a start of 1000 s and a stop at 1042 s, 42 is passed to sendScreenViewEvent.
        durationOnScreen =
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - durationOnScreen
        sendScreenViewEvent(durationOnScreen)
    }
}
