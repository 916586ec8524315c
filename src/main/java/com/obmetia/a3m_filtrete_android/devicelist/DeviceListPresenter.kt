/*
 * Holds the indoor or outdoor device list shown by the adapter, together with its selection state,
 * and deletes the selected devices. Devices are read from the repository list chosen by isOutdoor
 * and wrapped as view models in devices. A deletion removes the device from that repository list,
 * not from devices, and sets contentChanged. getStatusResult later uses that flag to report
 * whether anything changed.
 */
package com.obmetia.a3m_filtrete_android.devicelist

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.core.ListActivityContentStatusResult
import com.obmetia.a3m_filtrete_android.core.repository.RepositoryManager
import com.obmetia.a3m_filtrete_android.model.Device
import com.obmetia.a3m_filtrete_android.model.InOutBaseDevice
import com.obmetia.a3m_filtrete_android.outdoorcity.OutdoorCityService
import com.obmetia.a3m_filtrete_android.outdoorcity.model.DeleteOutdoorAirQualityDeviceResponse
import com.obmetia.a3m_filtrete_android.util.logError

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DeviceListPresenter(val isOutdoor: Boolean,
                          private val outdoorCityService: OutdoorCityService = OutdoorCityService()) : BasePresenter() {

    /**
     * Turns true after any deletion response, even one that matched no stored device. It never
     * resets.
     */
    private var contentChanged = false

    var isInSelectionMode = false
    var devices: MutableList<DeviceListViewModel> = ArrayList()

    val titleResId get() = if (isOutdoor) R.string.title_outdoor_list else R.string.title_indoor_list

    val emptyListMessageResId get() = if (isOutdoor) R.string.no_outdoor_devices else R.string.no_indoor_devices

    /**
     * Depends only on selection mode, so indoor and outdoor lists get the same menus.
     */
    val menuResId get() = if (isInSelectionMode) R.menu.menu_outdoor_list_delete else R.menu.menu_outdoor_list_add

    val selectionCount get() = devices.filter { it.isSelected }.size

    /**
     * retrieveDevices() runs on the calling thread when just() is built, and only the delivery
     * passes through the schedulers. The callback receives true when the list is empty.
     */
    fun getDevices(onSuccess: (Boolean) -> Unit) {
        disposables.add(
            Observable.just(retrieveDevices())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { it ->
                        devices = it.map { device -> DeviceListViewModel.fromDevice(device as Device) }.toMutableList()
                        onSuccess(devices.isEmpty())
                    },
                    { t: Throwable -> logError(t, "Error getting devices") })
        )
    }

    /**
     * With nothing selected this does nothing, and onSuccess is not called.
     */
    fun deleteSelectedDevices(onSuccess: () -> Unit) {
        val selectedDevices = devices.filter { it.isSelected }

        if (selectedDevices.isNotEmpty()) {
            disposables.add(
                Observable.fromIterable(selectedDevices)
                    .flatMap {
                        // flatMap runs the deletions concurrently, so responses may arrive in any
                        // order.
                        deleteDevice(it)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { response: DeleteOutdoorAirQualityDeviceResponse -> deleteDeviceFromMemory(response.outdoorDeviceID) },
                        { t: Throwable -> logError(t, "Error deleting selected devices"); onSuccess() },
                        { onSuccess() }
                    )
            )
        }
    }

    fun endSelectionMode() {
        isInSelectionMode = false
        devices.forEach { it.isSelected = false }
    }

    /**
     * For example, after a deletion that left devices empty the result is CONTENT_EMPTY. With no
     * deletion it is CONTENT_UNCHANGED, whatever the list holds.
     */
    fun getStatusResult(): ListActivityContentStatusResult {
        return if (contentChanged) {
            if (devices.isEmpty()) ListActivityContentStatusResult.CONTENT_EMPTY else ListActivityContentStatusResult.CONTENT_CHANGED
        } else {
            ListActivityContentStatusResult.CONTENT_UNCHANGED
        }
    }

    private fun retrieveDevices(): MutableList<out InOutBaseDevice> {
        return if (isOutdoor) {
            RepositoryManager.outdoorRepository.outdoors
        } else {
            RepositoryManager.indoorRepository.indoors
        }
    }

    private fun deleteDevice(device: DeviceListViewModel): Observable<DeleteOutdoorAirQualityDeviceResponse> {
        return if (isOutdoor) {
            outdoorCityService.deleteOutdoorAirQualityDevice(device.id)
        } else {
            // Indoor devices are only removed locally
            Observable.just(DeleteOutdoorAirQualityDeviceResponse(device.id))
        }
    }

    private fun deleteDeviceFromMemory(id: String?) {
        contentChanged = true
        // Matches by equality, so a null id removes any stored device whose deviceId is null.
        retrieveDevices().removeAll { it.deviceId == id }
    }
}
