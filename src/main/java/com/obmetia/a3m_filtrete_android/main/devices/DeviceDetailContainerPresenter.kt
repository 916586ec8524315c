/*
 * Holds the devices shown in a detail container and the index of the one on screen. It loads that
 * list from DeviceService on an io thread and reports back on the main thread through
 * caller-supplied callbacks. When the screen is opened from a push notification, it can first
 * fetch all devices and build the service's repository before reporting success. Every
 * subscription is added to the inherited disposables.
 */
package com.obmetia.a3m_filtrete_android.main.devices

import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.core.services.DeviceService
import com.obmetia.a3m_filtrete_android.model.DeviceList
import com.obmetia.a3m_filtrete_android.model.FilterLocation
import com.obmetia.a3m_filtrete_android.model.InOutBaseDevice
import com.obmetia.a3m_filtrete_android.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.util.authenticatedSubscribe
import com.obmetia.a3m_filtrete_android.util.logError
import com.google.android.gms.maps.model.LatLng
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DeviceDetailContainerPresenter(
        val isOutdoor: Boolean,
        var currentShownDevicePosition: Int = 0,
        var deviceLocations: List<InOutBaseDevice> = listOf(),
        val isLoadingFromPushNotification: Boolean = false
) : BasePresenter() {

    private val devicesService = DeviceService()

    fun hasCurrentLocation(): Boolean {
        // True only if some entry is an OutdoorDevice flagged as the current location; an empty
        // list gives false.
        return deviceLocations.any { it is OutdoorDevice && it.isCurrentLocation }
    }

    /**
     * onFinally runs through doFinally after either success or error. On success the whole list is
     * replaced, not merged.
     */
    fun getLocalDeviceLocations(onSuccess: () -> Unit, onError: () -> Unit, onFinally: () -> Unit) {
        disposables.add(
                devicesService
                        .getDevicesToDetailContainer(isOutdoor)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally { onFinally() }
                        .authenticatedSubscribe(
                                onNext = {
                                    deviceLocations = it
                                    onSuccess()
                                },
                                onError = {
                                    logError(it)
                                    onError()
                                }
                        )
        )
    }

    fun getDevicesFromApiWhenLoadingFromPushNotification(onSuccess: () -> Unit, onError: () -> Unit) {
        // Outside the push-notification case no request is made, and onSuccess is called at once
        // on the caller's thread.
        if(isLoadingFromPushNotification) {
            // The map step returns Unit, so onSuccess learns only that the repository was built,
            // not what it holds.
            disposables.add(devicesService
                    .getAllDevices()
                    .map(::addDeviceIntoRepository)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onSuccess() }, { onError() }))
        } else {
            onSuccess()
        }
    }

    private fun addDeviceIntoRepository(deviceList: DeviceList) {
        val locationList = deviceList
                .filterList
                .map { FilterLocation(it.locationId, LatLng(it.latitude.toDouble(), it.longitude.toDouble()), it.city, it.locationLabel) }

        devicesService.buildDevicesRepository(deviceList, locationList)
    }
}
