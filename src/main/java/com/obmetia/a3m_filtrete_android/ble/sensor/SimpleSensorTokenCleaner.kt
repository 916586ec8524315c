/*
 * Clears a token stored on a BLE sensor. For a non-blank address it gets a session from the
 * provider, attaches a listener and queues a single clear-token write. The listener is registered
 * before the command is queued, so the write callback cannot be missed. When the clear-token write
 * is confirmed, or on any disconnection or error, the listener is removed and the connector is
 * disconnected.
 */
package com.obmetia.a3m_filtrete_android.ble.sensor

import com.obmetia.lib.utils.extensions.log

internal class SimpleSensorTokenCleaner(private val sessionProvider: SensorBleConnectorSessionProvider) : SensorTokenCleaner {

    override fun clean(macAddress: String) {

        // A blank address returns without opening a session, so nothing is sent and no listener is
        // registered.
        if (macAddress.isBlank()) return

        // The session block runs with the connector as receiver
        sessionProvider.getSession(macAddress, {
            it.registerListener(createListener(it))
            cleanToken(it)
        })
    }

    private fun createListener(connector: SensorBleConnector) = object : SensorResponseListener {

        override fun onRead(info: SensorCommand.CommandInfo, dataValue: ByteArray) {}

        override fun onWrite(info: SensorCommand.CommandInfo) {
            // Writes for other commands are ignored; only the clear-token confirmation ends the
            // session here.
            if (info == SensorCommand.CommandInfo.CLEAR_TOKEN) {
                log("Token cleaned!")
                release(connector)
            }
        }

        override fun onNotify(info: SensorCommand.CommandInfo, dataValue: ByteArray) {
            super.onNotify(info, dataValue)
        }

        override fun onDisconnected(isDisconnectionExpected: Boolean) {
            log("Sensor disconnected - expected: ${isDisconnectionExpected} - This implementation does not handle a disconnected token")
            release(connector)
        }

        override fun onError(info: SensorCommand.CommandInfo?) {
            log("Failed to clean the token")
            release(connector)
        }
    }

    private fun release(connector: SensorBleConnector) {
        connector.removeListener()
        connector.disconnect()
    }

    private fun cleanToken(connector: SensorBleConnector) {
        connector.log("Clearing Token...")
        // Dropping any commands already waiting keeps the clear-token write from being held behind
        // them.
        connector.clearCommandsQueue()
        connector.addCommandsInExecutionQueue(SensorCommand.Write.createClearToken())
    }
}
