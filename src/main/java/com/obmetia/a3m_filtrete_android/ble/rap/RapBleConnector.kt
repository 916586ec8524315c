package com.obmetia.a3m_filtrete_android.ble.rap

/**
 * A 23-byte default ATT MTU minus its 3-byte header leaves 20 bytes of payload.
 */
internal const val COMMAND_SIZE_LIMIT_BYTES = 20
internal const val DEVICE_GATT_CONNECTION_CONGESTED = 8
/**
 * 30000 ms, which is thirty seconds.
 */
internal const val SUBSCRIPTION_TIMEOUT_MILLIS = 30000L

/**
 * Connector interface to the RAP BLE device
 */
interface RapBleConnector : RapBleConnectorRelease {

    /**
     * Registers the MAC address of the device to connect to
     */
    fun registerMacAddress(macAddress: String)

    /**
     * Disconnect the actual BLE connection
     */
    fun disconnect()

    /**
     * Adds a series of commands to be executed by the BLE transaction
     */
    fun addCommandsInExecutionQueue(commands: Array<RapCommand>, reSubscribe: Boolean = false, isUniqueCommand: Boolean = false)

    /**
     * Clear all commands in queue
     */
    fun clearCommandsQueue()

    /**
     * Verifies if the BLE connection is running
     */
    val isConnected: Boolean

    /**
     * Adds a listener for the BLE connection results
     */
    fun registerListener(rapResponseListener: RapResponseListener)

    /**
     * Removes a listener for the BLE connection results
     */
    fun unregisterListener(rapResponseListener: RapResponseListener)

    /**
     * Drops every registered RapResponseListener at once.
     */
    fun unregisterAllListeners()
}
