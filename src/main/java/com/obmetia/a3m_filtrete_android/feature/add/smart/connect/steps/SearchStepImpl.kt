/*
 * Scans for BLE sensors, opens a connector session for each device found, queues reads of version,
 * state, MAC address and UPC, and uses the state byte to decide whether to skip a locked sensor
 * and rescan or hand the collected data to the listener. Scan failures, connector errors,
 * unexpected disconnections and timer expiry all lead into one error path that cancels the search
 * and shows an error screen. searchAndConnectToSensor must be called before any callback arrives,
 * because the listener field is lateinit.
 */
package com.obmetia.a3m_filtrete_android.feature.add.smart.connect.steps

import android.bluetooth.BluetoothDevice
import com.obmetia.a3m_filtrete_android.ble.LambdaBleScanner
import com.obmetia.a3m_filtrete_android.ble.sensor.SensorBleConnector
import com.obmetia.a3m_filtrete_android.ble.sensor.SensorBleConnectorSessionProvider
import com.obmetia.a3m_filtrete_android.ble.sensor.SensorCommand
import com.obmetia.a3m_filtrete_android.ble.sensor.SensorCommand.CommandInfo
import com.obmetia.a3m_filtrete_android.ble.sensor.SensorResponseListener
import com.obmetia.a3m_filtrete_android.data.model.enums.SensorFoundState
import com.obmetia.a3m_filtrete_android.feature.add.smart.connect.ConnectSensorContract
import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.SensorRawData
import com.obmetia.a3m_filtrete_android.shared.extensions.toHexString
import com.obmetia.a3m_filtrete_android.shared.utils.AnalyticsDurationTracker
import com.obmetia.a3m_filtrete_android.shared.utils.TimeOutHandler
import com.obmetia.a3m_filtrete_android.shared.utils.TimeOutListener
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError
import java.nio.charset.Charset

private const val TAG = "SEARCH_STEP"
/**
 * Value of the first sensor-state byte that marks a sensor as locked.
 */
private const val LOCKED_SENSOR: Byte = 1

internal class SearchStepImpl(private val view: ConnectSensorContract.View,
                     private val sensorBleConnectorSessionProvider: SensorBleConnectorSessionProvider,
                     private val bleScanner: LambdaBleScanner,
                     private val analyticsTrigger: AnalyticsTrigger,
                     private val pairingTimer: TimeOutHandler) : SearchStep, TimeOutListener, SensorResponseListener {

    /**
     * Incremented on every search failure and never reset here; the value goes to analytics and is
     * returned by errorCount.
     */
    private var searchErrorCount = 0
    private lateinit var searchStepListener: SearchStepListener
    private var sensorBleConnector: SensorBleConnector? = null

    /**
     * Holds 0 until a sensor-state read arrives, so a device whose state was never read is treated
     * as not locked.
     */
    private var sensorState: Byte = 0
    /**
     * Once set it is never cleared here, so any later error shows the locked-sensor screen instead
     * of the default one.
     */
    private var wasFoundALockedSensor: Boolean = false
    /**
     * Blank means no device is in hand, and releaseBleConnector then skips connector cleanup.
     */
    private var currentFoundMacAddress = ""

    /**
     * A single instance filled by successive reads; values from an earlier device stay until a new
     * read overwrites them.
     */
    private val sensorData = SensorRawData()

    override fun searchAndConnectToSensor(searchStepListener: SearchStepListener) {
        log("Scanning for devices!!", TAG)
        this.searchStepListener = searchStepListener
        startSensorScan()
    }

    private fun startSensorScan() {
        // A rescan after a locked sensor finds the timer still running, so one timeout bounds the
        // whole search rather than each device.
        if (!pairingTimer.isTimerStarted()) {
            pairingTimer.startTimer(this)
            AnalyticsDurationTracker.registerStart()
        }
        bleScanner.startScan { device: BluetoothDevice? ->
            if (device == null) {
                onSearchError("BLE Scan failed")
            } else {
                val macAddress = device.address
                log("Device FOUND = $macAddress", TAG)
                currentFoundMacAddress = macAddress
                analyseSensor(macAddress) }
            }
        }

    /**
     * The UPC read is queued last because its result triggers the lock decision in
     * restartSearchOrProceedPairing.
     */
    private fun analyseSensor(macAddress: String) = initConnector(macAddress) {
        sensorBleConnector?.addCommandsInExecutionQueue(SensorCommand.Read.createVersionCommand(), SensorCommand.Read.createSensorStateCommand(), SensorCommand.Read.createMacAddressCommand(), SensorCommand.Read.createUPCCommand())
    }

    /**
     * Each completed read fills part of sensorData; reads outside these four are only logged.
     */
    override fun onRead(info: CommandInfo, dataValue: ByteArray) {
        when (info) {
            CommandInfo.HARDWARE_FIRMWARE_VERSION -> readHardwareFirmwareVersion(dataValue)
            CommandInfo.SENSOR_STATE -> readSensorState(dataValue)
            CommandInfo.MAC_ADDRESS -> readMacAddress(dataValue)
            CommandInfo.UPC -> readUPC(dataValue)
            else -> log("Unexpected sensor command was executed ${info}", TAG)
        }
    }

    override fun onNotify(info: CommandInfo, dataValue: ByteArray) {
        super.onNotify(info, dataValue) // Default Implementation
    }

    override fun onWrite(info: CommandInfo) {
        // Not necessary to take action on current step
    }
    /**
     * Disconnects this class requests itself, such as after a locked sensor, are expected and do
     * not count as errors.
     */
    override fun onDisconnected(isDisconnectionExpected: Boolean) {
        if(!isDisconnectionExpected){
            onSearchError("Unexpected Disconnection")
        }
    }
    override fun onError(info: CommandInfo?) {
        onSearchError("Sensor BLE Connector internal error")
    }
    override fun onTimerExpired() {
        onSearchError("TIME OUT")
    }

    /**
     * Reuses an existing connector; otherwise it requests a session, registers this object as
     * listener, stores the connector and then runs onComplete.
     */
    private fun initConnector(macAddress: String, onComplete: (() -> Unit)? = null) {
        if (sensorBleConnector == null)
            sensorBleConnectorSessionProvider.getSession(macAddress) { connector ->
                connector.registerListener(this)
                sensorBleConnector = connector
                onComplete?.invoke()
            }
        else onComplete?.invoke()
    }

    private fun readHardwareFirmwareVersion(dataValue: ByteArray) {
        // Needs at least two bytes: byte 0 is the hardware version and byte 1 the firmware
        // version, rendered as signed decimals, so 0x81 becomes "-127".
        sensorData.hardwareVersion = dataValue[0].toString()
        sensorData.firmwareVersion = dataValue[1].toString()
        log("Reading from Hardware and firmware version: Hardware Version ${sensorData.hardwareVersion} Firmware Version ${sensorData.firmwareVersion}",TAG)
    }

    private fun readSensorState(dataValue: ByteArray) {
        // The raw byte is kept for the lock check, and its decimal text goes into sensorData.
        sensorState = dataValue[0]
        sensorData.sensorState = dataValue[0].toString()
        sensorData.tokenState = dataValue[1].toString()
        log("Reading from = Sensor State ${sensorData.sensorState} Token State ${sensorData.tokenState}",TAG)
    }

    private fun readMacAddress(dataValue: ByteArray) {
        // Bytes are joined with ":" as separator.
        sensorData.macAddress = dataValue.toHexString(":")
        log("Reading from: MacAddress ${sensorData.macAddress}", TAG)
    }

    private fun readUPC(dataValue: ByteArray) {
        // Decoded with the platform default charset, not a fixed one.
        sensorData.upc = String(dataValue, Charset.defaultCharset())
        log("Reading from: UPC ${sensorData.upc}",TAG)
        restartSearchOrProceedPairing()
    }

    /**
     * Runs only after the UPC read, so all four queued reads have been handled by then.
     */
    private fun restartSearchOrProceedPairing() {
        this.log("**** Sensor state IS = $sensorState", TAG)
        // A locked sensor is skipped and the search starts again
        if (sensorState == LOCKED_SENSOR) {
            this.log("**** Sensor is locked, Try again", TAG)
            analyticsTrigger.eventSensorFound(SensorFoundState.LOCKED.state, sensorData.macAddress)
            wasFoundALockedSensor = true
            bleScanner.addKnownSensor(currentFoundMacAddress)
            // Must run before currentFoundMacAddress is cleared, because releaseBleConnector needs
            // that address to reach the connector.
            releaseBleConnector(disconnect = true)
            currentFoundMacAddress = ""
            searchAndConnectToSensor(searchStepListener)
        } else {
            this.log("**** Sensor is not locked - Proceed Flow = $sensorState  ", TAG)
            analyticsTrigger.eventSearchingForSensor(sensorFound = true, errorCount = 0, duration =  AnalyticsDurationTracker.getDurationUpUntilNow())
            // Stops the timer and scan and detaches from the connector without disconnecting it.
            releaseSearchResources(false)
            searchStepListener.onSensorFound(sensorData)
            view.runOnUiThread { view.showFoundState() }
        }
    }

    private fun onSearchError(cause: String) {
        searchErrorCount++
        this.logError("Searching error triggered with count $searchErrorCount CAUSE -> $cause", TAG)
        analyticsTrigger.eventSearchingForSensor(sensorFound = false, errorCount = searchErrorCount, duration =  AnalyticsDurationTracker.getDurationUpUntilNow())
        // Cancelling also disconnects the current sensor.
        cancel()
        displayError()
    }

    private fun displayError() = if (wasFoundALockedSensor) view.runOnUiThread { view.showLockedSensorScreen() }
    else view.runOnUiThread { view.showDefaultErrorScreen() }

    override fun cancel() {
        releaseSearchResources(true)
    }

    override fun dispose() {
        releaseSearchResources(false)
    }

    private fun releaseSearchResources(disconnect: Boolean) {
        pairingTimer.stopTimer()
        bleScanner.forceStopScan()
        releaseBleConnector(disconnect)
    }

    private fun releaseBleConnector(disconnect: Boolean) {
        // With no address held, cleanup is skipped and only the field is cleared.
        val sensorMacAddress =
            if (currentFoundMacAddress.isBlank()) null
            else currentFoundMacAddress
        sensorMacAddress?.let {
            // When a connector already exists, cleanup runs at once; otherwise a session is
            // requested first.
            initConnector(it) {
                sensorBleConnector?.let { connector ->
                    if (disconnect) {
                        connector.disconnect()
                    }
                    connector.clearCommandsQueue()
                    connector.removeListener()
                }
            }
        }
        sensorBleConnector = null
    }

    override fun errorCount() = searchErrorCount

}
