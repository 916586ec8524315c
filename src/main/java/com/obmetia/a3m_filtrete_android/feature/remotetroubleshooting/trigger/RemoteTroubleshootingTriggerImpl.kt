/*
 * Implements the trigger by turning each callback into its matching RemoteTroubleshootingEvent and
 * handing it to the injected log manager. Every method first reads logManager.isEnabled and does
 * nothing when it is false. As a result, no event object is built while logging is off, and a
 * change to the flag takes effect on the next call. Arguments go into the event unchanged and in
 * the same order.
 */
package com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.trigger

import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.manager.RemoteTroubleshootingLogManager
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.model.local.RemoteTroubleshootingEvent

/**
 * Holds no state of its own; the log manager is its only collaborator and decides whether anything
 * is recorded.
 */
class RemoteTroubleshootingTriggerImpl(
    private val logManager: RemoteTroubleshootingLogManager
) : RemoteTroubleshootingTrigger {

    override fun dataCollectionServiceStart() {
        // The flag is checked before the event is constructed, so disabled logging costs only a
        // property read per call.
        if (logManager.isEnabled) {
            logManager.write(RemoteTroubleshootingEvent.DataCollectionServiceStart())
        }
    }

    override fun dataCollectionServiceEnd() {
        if (logManager.isEnabled) {
            logManager.write(RemoteTroubleshootingEvent.DataCollectionServiceEnd())
        }
    }

    override fun appStartForeground() {
        if (logManager.isEnabled) {
            logManager.write(RemoteTroubleshootingEvent.AppStartForeground())
        }
    }

    override fun appStartBackground() {
        if (logManager.isEnabled) {
            logManager.write(RemoteTroubleshootingEvent.AppStartBackground())
        }
    }

    /**
     * The event name differs from the method name here: backgrounding is recorded as
     * AppClosesBackground.
     */
    override fun appBackgrounded() {
        if (logManager.isEnabled) {
            logManager.write(RemoteTroubleshootingEvent.AppClosesBackground())
        }
    }

    /**
     * appClose maps to AppCloseShutDown, the shutdown counterpart of the backgrounding event
     * above.
     */
    override fun appClose() {
        if (logManager.isEnabled) {
            logManager.write(RemoteTroubleshootingEvent.AppCloseShutDown())
        }
    }

    /**
     * The whole list goes into one Searching event, so a search for several sensors writes a
     * single entry rather than one per address. An empty list still writes an event.
     */
    override fun searchingSensors(macAddresses: List<String>) {
        if (logManager.isEnabled) {
            logManager.write(RemoteTroubleshootingEvent.Searching(macAddresses))
        }
    }

    override fun sensorFound(macAddress: String) {
        if (logManager.isEnabled) {
            logManager.write(RemoteTroubleshootingEvent.Found(macAddress))
        }
    }

    override fun sensorNotFound(macAddress: String) {
        if (logManager.isEnabled) {
            logManager.write(RemoteTroubleshootingEvent.NotFound(macAddress))
        }
    }

    override fun sensorConnected(macAddress: String) {
        if (logManager.isEnabled) {
            logManager.write(RemoteTroubleshootingEvent.Connected(macAddress))
        }
    }

    override fun sensorFailedToConnect(macAddress: String) {
        if (logManager.isEnabled) {
            logManager.write(RemoteTroubleshootingEvent.FailedToConnect(macAddress))
        }
    }

    override fun sensorBatteryLevel(macAddress: String, batteryLevel: Int) {
        if (logManager.isEnabled) {
            logManager.write(RemoteTroubleshootingEvent.Battery(macAddress, batteryLevel))
        }
    }

    /**
     * Token and sensor states stay raw bytes and are logged without decoding.
     */
    override fun sensorTokenState(macAddress: String, tokenState: Byte, sensorState: Byte) {
        if (logManager.isEnabled) {
            logManager.write(
                RemoteTroubleshootingEvent.TokenState(macAddress, tokenState, sensorState)
            )
        }
    }

    override fun sensorDataCollected(macAddress: String, collected: Long, remaining: Long) {
        if (logManager.isEnabled) {
            logManager.write(RemoteTroubleshootingEvent.Collected(macAddress, collected, remaining))
        }
    }

    override fun sensorDisconnected(macAddress: String) {
        if (logManager.isEnabled) {
            logManager.write(RemoteTroubleshootingEvent.Disconnected(macAddress))
        }
    }

    /**
     * uploaded and remaining go to UploadSuccessful in that order; for example, 3 uploaded with 5
     * remaining yields UploadSuccessful(mac, 3, 5).
     */
    override fun sensorUploaded(macAddress: String, uploaded: Int, remaining: Int) {
        if (logManager.isEnabled) {
            logManager.write(
                RemoteTroubleshootingEvent.UploadSuccessful(macAddress, uploaded, remaining)
            )
        }
    }

    override fun sensorUploadFailure(macAddress: String) {
        if (logManager.isEnabled) {
            logManager.write(RemoteTroubleshootingEvent.UploadFailure(macAddress))
        }
    }

    /**
     * The sample timestamp arrives already formatted, so this layer does no date handling and logs
     * it as given alongside the count.
     */
    override fun sensorDataPoint(
        macAddress: String,
        dataCount: Long,
        formattedSampleTimestamp: String
    ) {
        if (logManager.isEnabled) {
            logManager.write(
                RemoteTroubleshootingEvent.DataPoint(
                    macAddress,
                    dataCount,
                    formattedSampleTimestamp
                )
            )
        }
    }
}
