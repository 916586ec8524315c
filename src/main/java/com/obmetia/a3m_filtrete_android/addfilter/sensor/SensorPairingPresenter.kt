/*
 * Pairs a sensor in two timed stages and produces a NewFilter. First it fetches a GUID on the io
 * scheduler and stores it as the sensor's device token. Then it waits on
 * deviceAvailableForUploading, the subject handed to BluetoothLeState.startPairingTo. An emission
 * builds a NewFilter, keeps it for nameFilter and passes it to onComplete. An error, or 20 seconds
 * with no item at either stage, calls onTimeOut. All subscriptions live in the inherited
 * disposables.
 */
package com.obmetia.a3m_filtrete_android.addfilter.sensor

import com.obmetia.a3m_filtrete_android.bluetooth.BluetoothLeState
import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.core.api.model.Guid
import com.obmetia.a3m_filtrete_android.core.services.GuidService
import com.obmetia.a3m_filtrete_android.model.FilterLocation
import com.obmetia.a3m_filtrete_android.model.NewFilter
import com.obmetia.a3m_filtrete_android.model.Sensor
import com.obmetia.a3m_filtrete_android.util.authenticatedSubscribe
import com.obmetia.a3m_filtrete_android.util.log
import com.obmetia.a3m_filtrete_android.util.logError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class SensorPairingPresenter(
    var sensor: Sensor,
    val onComplete: (NewFilter) -> Unit,
    val onTimeOut: () -> Unit
) : BasePresenter() {

    /**
     * Stays null until a pairing emission arrives, so nameFilter succeeds only after onComplete
     * has fired.
     */
    private var filter: NewFilter? = null

    private val guidService = GuidService()
    private val deviceAvailableForUploading = PublishSubject.create<Sensor>()

    fun startPairing() {
        getGUID()
    }

    private fun getGUID() {
        // Calling startPairing again first disposes the previous GUID request and pairing
        // listener, so stale callbacks cannot fire.
        disposables.clear()
        disposables.add(
            guidService.getGuid()
                .timeout(FAILURE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .authenticatedSubscribe(onNext = { guid ->
                    log("Guid value from API: $guid", TAG)
                    sensor.sensorDeviceToken = guid.value
                    writeGuidOnDevice(guid)
                }, onError = {
                    onTimeOut()
                    logError(it, "There was a problem, see it")
                })
        )
    }

    private fun writeGuidOnDevice(guid: Guid) {
        log("Start pairing", TAG)
        // The subscription must exist before startPairingTo runs, because a PublishSubject does
        // not replay items sent before anyone subscribes. Each emission rebuilds filter and calls
        // onComplete again.
        disposables.add(deviceAvailableForUploading
            .timeout(FAILURE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .authenticatedSubscribe(onNext = {
                val newFilter = NewFilter.fromSensor(it)
                filter = newFilter
                onComplete(newFilter)
            }, onError = {
                onTimeOut.invoke()
            })
        )
        BluetoothLeState.startPairingTo(sensor.macAddress, guid.value, deviceAvailableForUploading)
    }

    fun clearObservables() {
        reset()
    }

    fun onTimeout() {
        reset()
    }

    fun onCancel() {
        // Only stops the Bluetooth pairing for this MAC address. It does not dispose the
        // subscriptions.
        BluetoothLeState.stopPairingWith(sensor.macAddress)
    }

    fun nameFilter(
        name: String,
        location: FilterLocation,
        onSuccess: (NewFilter) -> Unit,
        onError: () -> Unit
    ) {
        filter?.let {
            it.name = name
            it.location = location
            onSuccess(it)
        } ?: onError()
    }

    companion object {
        private const val TAG = "[BLE]"
        /**
         * Applied separately to the GUID request and to the pairing wait, so a full attempt can
         * take up to about 40 seconds before onTimeOut.
         */
        private const val FAILURE_TIMEOUT_SECONDS = 20L
    }
}
