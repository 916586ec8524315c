/*
 * Forwards every SensorBleConnector property and method unchanged to the wrapped connector.
 * Subclasses override only the members whose behaviour they change, and every other call keeps the
 * wrapped connector's behaviour and state.
 */
package com.obmetia.a3m_filtrete_android.ble.sensor

abstract class SensorBleConnectorDecorator(
    private val decorated: SensorBleConnector
) : SensorBleConnector {

    override fun registerListener(sensorResponseListener: SensorResponseListener) =
        decorated.registerListener(sensorResponseListener)

    override fun removeListener() =
        decorated.removeListener()

    /**
     * The spread operator passes the commands on as separate arguments in their original order.
     */
    override fun addCommandsInExecutionQueue(vararg commands: SensorCommand) =
        decorated.addCommandsInExecutionQueue(*commands)

    override fun clearCommandsQueue() =
        decorated.clearCommandsQueue()

    override val currentState: SensorBleConnector.State
        get() = decorated.currentState

    override val lastState: SensorBleConnector.State?
        get() = decorated.lastState

    override fun disconnect() =
        decorated.disconnect()

    override val isConnected: Boolean
        get() = decorated.isConnected
}
