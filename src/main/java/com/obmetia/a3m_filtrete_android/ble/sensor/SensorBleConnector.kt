package com.obmetia.a3m_filtrete_android.ble.sensor

/**
 * Contract for one BLE sensor connection: its state, a single listener slot, a sequential command
 * queue and disconnect.
 */
interface SensorBleConnector {

    val currentState: State
    val lastState: State?

    val isConnected: Boolean

    /**
     * Allows to be notify somewhere else if the sensor is connected, disconnected or when an error happened
     *
     * @param sensorResponseListener the listener that will receive all the events or state changes on the sensor
     *
     */
    fun registerListener(sensorResponseListener: SensorResponseListener)

    /**
     * Remove the current listener on sensor ble events
     */
    fun removeListener()

    /**
     * Adds a group of SensorCommands to the end of the command queue
     *
     * It will be handled sequentially
     */
    fun addCommandsInExecutionQueue(vararg commands: SensorCommand)

    /**
     * Removes all commands from the command queue
     */
    fun clearCommandsQueue()

    /**
     * The values reported through currentState and lastState.
     */
    enum class State {
        CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED, UNKNOWN
    }

    /**
     * Ends the connection between this application and the sensor
     */
    fun disconnect()
}
