/*
 * Runs one data-gathering session with a single BLE sensor. It refuses to start if a collection
 * for the same sensor id is already active, starts a timeout, gets a connector session and queues
 * commands. It then reacts to the connector's read, write, notify, error and disconnect callbacks.
 * Each sample read or notified becomes a SensorContent saved to the repository, and the sensor is
 * told to delete it, until the sensor reports no data left. Every ending path (completion, command
 * error, timeout or link loss) goes through forceDisconnect or onBleDisconnected. These commit the
 * repository, report status to the listener and clear the shared collection status.
 */
package com.obmetia.a3m_filtrete_android.feature.datagathering.reader

import android.content.Context

import com.obmetia.a3m_filtrete_android.analytic.trigger.DataGatheringEventTrigger
import com.obmetia.a3m_filtrete_android.ble.sensor.SensorBleConnector
import com.obmetia.a3m_filtrete_android.ble.sensor.SensorBleConnectorSessionProvider
import com.obmetia.a3m_filtrete_android.ble.sensor.SensorCommand
import com.obmetia.a3m_filtrete_android.ble.sensor.SensorResponseListener
import com.obmetia.a3m_filtrete_android.data.database.SensorData
import com.obmetia.a3m_filtrete_android.data.database.SensorDatabase
import com.obmetia.a3m_filtrete_android.data.receiver.SensorDataChangedBroadcastReceiver
import com.obmetia.a3m_filtrete_android.feature.datagathering.DataCollectionListener
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorCollectionStatusProvider
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorContentRepository
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorDataCollectionCurrentStatus
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorDataUploadJobService
import com.obmetia.a3m_filtrete_android.feature.datagathering.data.model.SensorContent
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.trigger.RemoteTroubleshootingTrigger
import com.obmetia.a3m_filtrete_android.shared.extensions.differenceInSeconds
import com.obmetia.a3m_filtrete_android.shared.extensions.getPressure
import com.obmetia.a3m_filtrete_android.shared.extensions.getSampleTime
import com.obmetia.a3m_filtrete_android.shared.extensions.getTemperature
import com.obmetia.a3m_filtrete_android.shared.extensions.numberOfData
import com.obmetia.a3m_filtrete_android.shared.extensions.toByteArray
import com.obmetia.a3m_filtrete_android.shared.extensions.toDecimal
import com.obmetia.a3m_filtrete_android.shared.utils.TimeOutHandlerImpl
import com.obmetia.a3m_filtrete_android.shared.utils.TimeOutListener
import com.obmetia.lib.utils.extensions.log

import io.reactivex.functions.Cancellable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.max

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Intended for a single run. The two AtomicBoolean flags only ever go from false to true, so the
 * connected and start handlers run at most once per instance.
 */
class SingleSensorDataReader(
    private val context: Context,
    private val sensor: SensorData,
    private val remoteTroubleshootingTrigger: RemoteTroubleshootingTrigger
) : KoinComponent, DisconnectionListener, TimeOutListener, SensorResponseListener {

    private var cancellable: Cancellable? = null
    private var sensorBleConnector: SensorBleConnector? = null
    private val sensorContentRepository: SensorContentRepository by inject()
    private val eventTrigger: DataGatheringEventTrigger by inject()
    private val sensorBleConnectorSessionProvider: SensorBleConnectorSessionProvider by inject()
    /**
     * Sample time in seconds, as read from the sample bytes. A notified sample with the same value
     * is treated as a repeat and not saved.
     */
    private var lastSavedSampleTime = 0L
    private val sensorDatabase: SensorDatabase by inject()
    /**
     * Fires onTimerExpired after 60000 ms. It is stopped when the sensor connects, when the link
     * drops, or when forceDisconnect runs.
     */
    private val timeOutHandler = TimeOutHandlerImpl(TIME_OUT_DATA_GATHERING)
    /**
     * Holds a millisecond timestamp, reset when the sensor connects. The disconnect event uses it
     * to compute how long the link lasted.
     */
    private var connectionDuration: Long = Date().time
    private var dataCollectionListener: DataCollectionListener? = null
    /**
     * Stays -1 until the first notification arrives. triggerDataCollectedEvent clamps it to 0
     * before reporting.
     */
    private var numberOfDataAvailableToCollect = -1
    private var wasAlreadyConnected = AtomicBoolean(false)
    private var hasStarted = AtomicBoolean(false)

    fun registerDataCollectionListener(listener: DataCollectionListener) {
        this.dataCollectionListener = listener
    }

    fun startReadingData(token: String) {
        log("Reading data Sensor ID = ${sensor.id} - Address = ${sensor.macAddress}")
        // A second reader for the same sensor id returns here without touching the timer or the
        // session.
        if (SensorDataCollectionCurrentStatus.isDataCollectionActive(sensor.id)) {
            log("Cancelling new data gathering! Process already in progress for = ${sensor.id} - Address = ${sensor.macAddress}")
            return
        }
        SensorDataCollectionCurrentStatus.registerStartDataCollection(sensor.id)
        timeOutHandler.startTimer(this)
        // On an already connected session only battery and sample reads are queued. A fresh link
        // first reads the sensor state, writes the token in two halves and writes the current Unix
        // time in seconds.
        cancellable = sensorBleConnectorSessionProvider.getSession(sensor.macAddress) { it.run {
            registerListener(this@SingleSensorDataReader)
            this.log("Retrieved Ble connector session")
            // No connect-triggering read happens on an existing link, so the connected handling
            // runs here. Setting the flag keeps onRead from repeating it.
            if (isConnected) {
                wasAlreadyConnected.set(true)
                onSensorConnected()
                addCommandsInExecutionQueue(
                    SensorCommand.Read.createBatteryLevelCommand(),
                    SensorCommand.Read.createDataSampleCommand()
                )
            } else {
                addCommandsInExecutionQueue(
                    SensorCommand.Read.createSensorStateCommand(),
                    SensorCommand.Write.createFirstHalfUUIDCommand(token),
                    SensorCommand.Write.createSecondHalfUUIDCommand(token),
                    SensorCommand.Write.createUnixTimeCommand(
                        TimeUnit.MILLISECONDS.toSeconds(
                            Date().time
                        ).toByteArray()
                    ),
                    SensorCommand.Read.createBatteryLevelCommand(),
                    SensorCommand.Read.createDataSampleCommand()
                )
            }
            // forceDisconnect and onDisconnected act on this reference; until it is set they skip
            // the disconnect and the troubleshooting report.
            this@SingleSensorDataReader.sensorBleConnector = this
        } }
    }

    override fun onRead(info: SensorCommand.CommandInfo, dataValue: ByteArray) {
        // For a fresh link, the first successful read is what counts as connected.
        if (!wasAlreadyConnected.getAndSet(true)) {
            onSensorConnected()
        }
        // Whichever comes first, a read or a write, marks the start of collection and broadcasts
        // it.
        if (!hasStarted.getAndSet(true)) {
            onDataCollectionStart()
        }
        when (info) {
            SensorCommand.CommandInfo.SENSOR_STATE -> onReadToken(dataValue)
            SensorCommand.CommandInfo.BATTERY -> onReadBattery(dataValue)
            SensorCommand.CommandInfo.DATA_SAMPLE -> onReadCharacteristicDataSample(dataValue)
            else -> {
            }
        }
    }

    /**
     * Each notification carries the remaining count. For example, a count of 5 stores 4, saves the
     * sample and queues another delete. A count of 0 commits and ends the run as COMPLETED. If the
     * link is already down, forceDisconnect has already reported DISCONNECTED and cleared the
     * listener before the COMPLETED update.
     */
    override fun onNotify(info: SensorCommand.CommandInfo, dataValue: ByteArray) {
        if (info != SensorCommand.CommandInfo.DATA_SAMPLE) return
        log("Received characteristic changed - Address = ${sensor.macAddress}")
        numberOfDataAvailableToCollect = dataValue.numberOfData()
        if (numberOfDataAvailableToCollect != 0) {
            numberOfDataAvailableToCollect--
            collectDataSample(dataValue)
            deleteDataSample()
        } else {
            log("No more data available to collect - Address = ${sensor.macAddress}")
            sensorContentRepository.commit()
            forceDisconnect()
            updateDataCollectionStatus(
                sensor.macAddress,
                DataCollectionListener.Status.COMPLETED
            )
        }
    }

    /**
     * A link that never reached CONNECTED is reported as a failed connection before the usual
     * disconnect handling.
     */
    override fun onDisconnected(isDisconnectionExpected: Boolean) {
        timeOutHandler.stopTimer()
        sensorBleConnector?.let {
            if (it.lastState != SensorBleConnector.State.CONNECTED) {
                remoteTroubleshootingTrigger.sensorFailedToConnect(sensor.macAddress)
            }
            onBleDisconnected()
        }
    }

    override fun onWrite(info: SensorCommand.CommandInfo) {
        if (!hasStarted.getAndSet(true)) {
            onDataCollectionStart()
        }
    }

    override fun onError(info: SensorCommand.CommandInfo?) {
        log("Command Error: $info")
        forceDisconnect()
    }

    override val macAddress: String get() = sensor.macAddress

    /**
     * Returns false when it only asked a live link to disconnect; the cleanup then follows through
     * onDisconnected. Returns true when it reported DISCONNECTED and released everything itself.
     */
    override fun forceDisconnect(): Boolean {
        cancellable?.cancel()
        timeOutHandler.stopTimer()
        sensorBleConnector?.let {
            if (it.isConnected) {
                it.disconnect()
                return false
            }
        }
        updateDataCollectionStatus(sensor.macAddress, DataCollectionListener.Status.DISCONNECTED)
        release()
        return true
    }

    /**
     * The broadcast status code 4 is sent after the disconnect request, whichever way that request
     * ends.
     */
    override fun onTimerExpired() {
        log("Data Gathering time out for ${sensor.id} - Address = ${sensor.macAddress}")
        forceDisconnect()
        informSensorStatus(sensor.id, SENSOR_DID_TIMEOUT)
    }

    /**
     * Reached when the link connects, so the connection timeout no longer applies.
     */
    private fun onSensorConnected() {
        timeOutHandler.stopTimer()
        triggerSensorConnectedEvent()
    }

    private fun onDataCollectionStart() {
        SensorCollectionStatusProvider.registerCollectingDataStart(sensor.id)
        informSensorStatus(sensor.id, SENSOR_DID_START_COLLECTING_DATA)
    }

    private fun onBleDisconnected() {
        triggerSensorDisconnectEvent()
        // Upload and the collected event happen only if the link had reached CONNECTED.
        if (sensorBleConnector?.lastState == SensorBleConnector.State.CONNECTED) {
            triggerDataCollectedEvent()
            sendCollectedData()
        }
        sensorContentRepository.commit()
        updateDataCollectionStatus(sensor.macAddress, DataCollectionListener.Status.DISCONNECTED)
        // Released last, so the collected event and the status above still reach their targets.
        release()
    }

    private fun sendCollectedData() {
        SensorDataUploadJobService.enqueueWork(context, sensor.macAddress)
    }

    /**
     * Handles the first sample read. A count of 0 ends the run at once. Otherwise the sample is
     * saved, then a subscription and a delete are queued, so later samples arrive through
     * onNotify.
     */
    private fun onReadCharacteristicDataSample(dataValue: ByteArray) {
        val availableDataSample = dataValue.numberOfData()
        if (availableDataSample == 0) {
            log("No Available data to collect - Address = ${sensor.macAddress}")
            sensorContentRepository.commit()
            forceDisconnect()
            updateDataCollectionStatus(
                sensor.macAddress,
                DataCollectionListener.Status.COMPLETED
            )
            return
        }
        lastSavedSampleTime = dataValue.getSampleTime()
        saveCollectedData(lastSavedSampleTime, dataValue)
        sensorBleConnector?.addCommandsInExecutionQueue(
            SensorCommand.Subscribe.createSubscribeDataSampleCommand(),
            SensorCommand.Write.createDeleteSampleCommand(deletionByteArray)
        )
    }

    /**
     * The level is stored on the sensor record and persisted before being reported for
     * troubleshooting.
     */
    private fun onReadBattery(dataValue: ByteArray) {
        val level = dataValue.toDecimal()
        sensor.batteryLevel = level
        sensorDatabase.insertOrUpdateSensorData(sensor)
        remoteTroubleshootingTrigger.sensorBatteryLevel(sensor.macAddress, level)
    }

    /**
     * Byte 0 is passed on as the token state and byte 1 as the token-set state.
     */
    private fun onReadToken(dataValue: ByteArray) {
        if (didPowerCycledHappen(dataValue)) {
            triggerSensorPowerCycledEvent()
        }
        remoteTroubleshootingTrigger.sensorTokenState(sensor.macAddress, dataValue[1], dataValue[0])
    }

    /**
     * Both state bytes being zero is read as the sensor having power-cycled; any nonzero byte
     * means no power cycle.
     */
    private fun didPowerCycledHappen(dataValue: ByteArray): Boolean {
        val isTokenByteZero = dataValue[0] == 0x00.toByte()
        val isTokenSetByteZero = dataValue[1] == 0x00.toByte()
        return isTokenSetByteZero && isTokenByteZero
    }

    private fun deleteDataSample() {
        sensorBleConnector?.addCommandsInExecutionQueue(
            SensorCommand.Write.createDeleteSampleCommand(deletionByteArray)
        )
    }

    /**
     * Compares only timestamps, so two different samples with the same second are saved once.
     */
    private fun collectDataSample(dataValue: ByteArray) {
        val sampleTime = dataValue.getSampleTime()
        if (lastSavedSampleTime != sampleTime) {
            lastSavedSampleTime = sampleTime
            saveCollectedData(lastSavedSampleTime, dataValue)
        } else {
            log("Time stamp equal to previous $lastSavedSampleTime")
        }
    }

    /**
     * Samples with a zero count are skipped. The seconds value becomes milliseconds and is
     * formatted in the device time zone with a numeric offset. For example, 1 second in UTC gives
     * "1970-01-01T00:00:01+0000".
     */
    private fun saveCollectedData(lastSavedSampleTime: Long, dataValue: ByteArray) {
        val dataCount = dataValue.numberOfData()
        if (dataCount == 0) return
        val pressure = dataValue.getPressure()
        val temperature = dataValue.getTemperature()
        val time = TimeUnit.SECONDS.toMillis(lastSavedSampleTime)
        val date = Date(time)
        val sampleTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(date)
        val sensorContent = SensorContent(sensor.macAddress, sampleTime, temperature, pressure)
        sensorContentRepository.saveContent(sensorContent)
        remoteTroubleshootingTrigger.sensorDataPoint(sensor.macAddress, dataCount.toLong(), sampleTime)
        log("DataCount: $dataCount - SampleTime: $sampleTime - Pressure: $pressure - Temperature: $temperature - MacAddress: ${sensor.macAddress}")
    }

    /**
     * The troubleshooting report is always sent. The analytics event is skipped when the
     * collection is already marked inactive, or when it lasted under one second with nothing
     * stored. Marking termination right after the event keeps a later call from sending it again.
     */
    private fun triggerDataCollectedEvent() {
        val numberOfDataAlreadyCollected = sensorContentRepository.size(sensor.macAddress)
        // Turns the initial -1 into 0, so a run that never received a notification reports zero
        // available.
        val availableDataSample = max(0L, numberOfDataAvailableToCollect.toLong())
        remoteTroubleshootingTrigger.sensorDataCollected(sensor.macAddress, numberOfDataAlreadyCollected, availableDataSample)
        val sensorId = sensor.id
        if (SensorDataCollectionCurrentStatus.isDataCollectionInactive(sensorId)) return
        val timeDifference = SensorDataCollectionCurrentStatus.getDataCollectionDuration(sensorId)
        if (timeDifference < 1L && numberOfDataAlreadyCollected == 0L) return
        log("Data collected event = Data available to be collected = $numberOfDataAvailableToCollect && Data Already collected = $numberOfDataAlreadyCollected Duration == $timeDifference")

        eventTrigger.eventSensorDataReceived(numberOfDataAlreadyCollected, sensorId)
        SensorDataCollectionCurrentStatus.registerDataCollectionTermination(sensorId)
    }

    private fun triggerSensorConnectedEvent() {
        connectionDuration = Date().time
        eventTrigger.eventSensorConnected(sensor.id)
        remoteTroubleshootingTrigger.sensorConnected(sensor.macAddress)
    }

    private fun triggerSensorDisconnectEvent() {
        // Seconds since the last connect, or since construction if the sensor never connected.
        val connectionDuration = Date().differenceInSeconds(connectionDuration)
        eventTrigger.eventSensorDisconnected(connectionDuration, sensor.id)
        remoteTroubleshootingTrigger.sensorDisconnected(sensor.macAddress)
    }

    private fun triggerSensorPowerCycledEvent() = eventTrigger.eventSensorPowerCycle(sensor.id)

    private fun informSensorStatus(sensorId: String, status: Int) {
        log("Sensor status (${sensor.macAddress}): $status")
        SensorDataChangedBroadcastReceiver.sendBroadcast(context, sensorId, status)
    }

    /**
     * After COMPLETED or DISCONNECTED the listener is dropped, so only the first terminal status
     * reaches it.
     */
    private fun updateDataCollectionStatus(
        macAddress: String,
        status: DataCollectionListener.Status
    ) {
        dataCollectionListener?.onSensorDataCollectionStatusUpdated(macAddress, status)
        if (status == DataCollectionListener.Status.COMPLETED || status == DataCollectionListener.Status.DISCONNECTED) {
            dataCollectionListener = null
        }
    }

    /**
     * Clears the listener and connector callbacks, then marks both searching/collecting and the
     * current collection as finished for this sensor id. After that, a new startReadingData for
     * the same id is no longer blocked.
     */
    private fun release() {
        dataCollectionListener = null
        sensorBleConnector?.removeListener()
        SensorCollectionStatusProvider.registerSearchingAndCollectingDataEnd(sensor.id)
        SensorDataCollectionCurrentStatus.registerDataCollectionTermination(sensor.id)
    }

    /**
     * A fresh one-byte array is built on each access and passed to every delete-sample command.
     */
    private val deletionByteArray: ByteArray
        get() = byteArrayOf(2)

    companion object {
        // The timeout is in milliseconds. The other two values are the status codes sent through
        // SensorDataChangedBroadcastReceiver.
        private const val TIME_OUT_DATA_GATHERING = 60000L
        private const val SENSOR_DID_START_COLLECTING_DATA = 1
        private const val SENSOR_DID_TIMEOUT = 4
    }
}

private const val TIME_OUT_IN_MILLISECONDS_1_MIN = 60000L
