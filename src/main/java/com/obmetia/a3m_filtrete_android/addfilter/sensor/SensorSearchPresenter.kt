package com.obmetia.a3m_filtrete_android.addfilter.sensor

import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.bluetooth.BluetoothLeState
import com.obmetia.a3m_filtrete_android.core.repository.RepositoryManager
import com.obmetia.a3m_filtrete_android.model.Sensor
import com.obmetia.a3m_filtrete_android.moduleble.BluetoothUtils
import com.obmetia.a3m_filtrete_android.util.log
import com.obmetia.a3m_filtrete_android.util.logTerribleFailure
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Presenter for the Sensor Search step of the add filter flow.
 */
class SensorSearchPresenter(
    private var sensorSearchView: SensorSearchContract.View?,
    private val isInBluetoothOffState: () -> Boolean,
    private val mixpanelManager: MixpanelManager
) : SensorSearchContract.Presenter {

    private var deviceScannerDisposable: Disposable? = null
    private var waitDisposable: Disposable? = null
    private val deviceAvailableForPairing: PublishSubject<Sensor> = PublishSubject.create()
    private val waitService: PublishSubject<BluetoothLeState> = PublishSubject.create()

    private val isActiveScan = AtomicBoolean(false)
    private var wasSavedInstanceInBluetoothOffState: Boolean = false

    /**
     * Waits for the Bluetooth service and then listens for a sensor available for pairing.
     *
     * @param onSuccess Callback to be invoked with the first sensor found.
     * @param onFailure Callback to be invoked if no sensor is found before the timeout.
     */
    private fun startScan(
        onSuccess: (sensor: Sensor) -> Unit,
        onFailure: () -> Unit
    ) {
        // Ends any sensor stream left from an earlier scan, so its callbacks cannot fire alongside
        // the new one.
        deviceScannerDisposable?.dispose()

        // take(1) makes each wait subscription start the search at most once.
        waitDisposable = waitService
            .observeOn(AndroidSchedulers.mainThread())
            .take(1)
            .subscribe {

                BluetoothLeState.closeSearchConnections()
                sensorSearchView?.startSensorSearch()

                // If no sensor arrives within FAILURE_TIMEOUT_SECONDS the timeout errors, which
                // runs onSearchFailed and then onFailure. take(1) ends the stream after the first
                // sensor.
                deviceScannerDisposable =
                    deviceAvailableForPairing
                        .timeout(FAILURE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .take(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                // The scan is stopped and isActiveScan reset before onSuccess
                                // runs, so the callback can start a new scan.
                                stopScan()
                                // A successful search is always reported with a count of 0.
                                mixpanelManager.eventSearchingForSensor(true, 0)
                                onSuccess(it)
                            },
                            {
                                onSearchFailed()
                                onFailure()
                            }
                        )
            }

        // Only the call that flips the flag from false to true emits, so a scan already active is
        // not restarted. PublishSubject does not replay, so only the subscription made above
        // receives this emission.
        if (isActiveScan.compareAndSet(false, true)) {
            waitService.onNext(BluetoothLeState)
        }
    }

    private fun stopScan() {
        log("Stop scanning", TAG)
        deviceScannerDisposable?.dispose()
        waitDisposable?.dispose()

        // Resets the flag so the next startScan can emit to waitService again. This has no effect
        // when no scan was active.
        isActiveScan.compareAndSet(true, false)
        BluetoothLeState.stopSearchSensors()
    }

    override fun onGoBackRequested(goBack: () -> Unit) {
        mixpanelManager.eventFilterPairingCanceled("Searching")

        goBack()
    }
    override fun onViewFirstCreated() {
        wasSavedInstanceInBluetoothOffState = false
        onViewCreated()
    }
    override fun onViewRecreated(wasInBluetoothOffStateBefore: Boolean) {
        wasSavedInstanceInBluetoothOffState = wasInBluetoothOffStateBefore
        onViewCreated()
    }

    private fun onViewCreated() {
        // Sensors found by the Bluetooth layer are published to this presenter's stream
        BluetoothLeState.deviceAvailableForPairing = deviceAvailableForPairing

        // Emits only while Bluetooth is on. This reaches a pending wait subscription only if one
        // exists.
        if (BluetoothUtils.isBluetoothOn()) {
            waitService.onNext(BluetoothLeState)
        }
    }

    override fun onViewStarted(
        enableTryAgainAction: () -> Unit,
        disableTryAgainAction: () -> Unit,
        showBluetoothOffState: () -> Unit,
        onSensorFound: (sensor: Sensor) -> Unit,
        onNoSensorFound: () -> Unit
    ) {
        // If we just had the view re-created and we had left the device in the Bluetooth off
        // state in the previous Activity instance, then restore the Activity to that state
        if (wasSavedInstanceInBluetoothOffState) {
            // Cleared so the saved Bluetooth off state is restored only once per recreation.
            wasSavedInstanceInBluetoothOffState = false

            showBluetoothOffState()
            onViewStartedInBluetoothOffState(enableTryAgainAction, disableTryAgainAction)
        }
        else if (isInBluetoothOffState()) {
            onViewStartedInBluetoothOffState(enableTryAgainAction, disableTryAgainAction)
        }
        else {
            onViewStartedInOngoingSearchState(
                disableTryAgainAction = disableTryAgainAction,
                showBluetoothOffState = showBluetoothOffState,
                onSensorFound = onSensorFound,
                onNoSensorFound = onNoSensorFound)
        }
    }

    /**
     * Executes onStart logic for when the fragment's view is starting but it is not in the Bluetooth
     * off state. This handles the more common situation where there's an ongoing sensor search.
     */
    private fun onViewStartedInOngoingSearchState(
        disableTryAgainAction: () -> Unit,
        showBluetoothOffState: () -> Unit,
        onSensorFound: (sensor: Sensor) -> Unit,
        onNoSensorFound: () -> Unit
    ) {
        if (BluetoothUtils.isBluetoothOn()) {
            BluetoothLeState.dismissAllSensorConnections()
            startScan(
                onSuccess = { sensor: Sensor ->
                    onSensorFound(sensor)
                },
                onFailure = {
                    onNoSensorFound()
                }
            )
        } else {
            disableTryAgainAction()
            showBluetoothOffState()
        }
    }

    /**
     * Executes onStart logic for when the fragment's view is starting but it is in Bluetooth off
     * state.
     */
    private fun onViewStartedInBluetoothOffState(
        enableTryAgainAction: () -> Unit,
        disableTryAgainAction: () -> Unit
    ) {
        if (BluetoothUtils.isBluetoothOn()) {
            enableTryAgainAction()
        } else {
            disableTryAgainAction()
        }
    }

    override fun onViewStopped() {
        stopScan()
    }

    override fun onViewDestroyed() {
        stopScan()
        // After this the view is null, so later startSensorSearch calls through ?. do nothing.
        sensorSearchView = null
    }

    override fun onBluetoothEnabled(enableTryAgainAction: () -> Unit) {
        enableTryAgainAction()
    }

    override fun onBluetoothDisabled(
        disableTryAgainAction: () -> Unit,
        showBluetoothOffState: () -> Unit
    ) {
        stopScan()
        disableTryAgainAction()
        showBluetoothOffState()
    }

    override fun onTryAgainRequested(
        showOngoingSearchState: () -> Unit,
        onSensorFound: (sensor: Sensor) -> Unit,
        onNoSensorFound: () -> Unit
    ) {
        if (BluetoothUtils.isBluetoothOn()) {
            startScan(
                onSuccess = { sensor: Sensor ->
                    onSensorFound(sensor)
                },
                onFailure = {
                    onNoSensorFound()
                }
            )

            // Runs after startScan, so the search state is shown once the scan is set up.
            showOngoingSearchState()
        } else {
            logTerribleFailure(
                "\"Try Again\" requested but Bluetooth is still off",
                TAG
            )
        }
    }

    private fun onSearchFailed() {
        stopScan()
        // The counter is incremented before it is read, so the reported count includes this
        // failure. No event is sent when counterRepository is null.
        RepositoryManager.counterRepository?.incrementSearchSensorErrorCount()
        RepositoryManager.counterRepository?.searchSensorErrorCount?.let {
            mixpanelManager.eventSearchingForSensor(false, it)
        }
    }

    companion object {
        /** Timeout for waiting for a sensor to become available for pairing. */
        private const val FAILURE_TIMEOUT_SECONDS: Long = 3 * 60L
        private const val TAG = "[BLE]"
    }
}
