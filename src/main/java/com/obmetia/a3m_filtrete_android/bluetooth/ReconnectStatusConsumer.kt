/*
 * Handles each reconnect tick by reading a handler's shared status counter and deciding whether to
 * start reconnecting.
 */
package com.obmetia.a3m_filtrete_android.bluetooth

import com.obmetia.a3m_filtrete_android.bluetooth.BluetoothLeHandler.Companion.Status.IDLE
import com.obmetia.a3m_filtrete_android.bluetooth.BluetoothLeHandler.Companion.Status.RECONNECTED
import com.obmetia.a3m_filtrete_android.bluetooth.BluetoothLeHandler.Companion.Status.RECONNECTING
import com.obmetia.a3m_filtrete_android.model.SensorFilterValue
import com.obmetia.a3m_filtrete_android.util.log

import io.reactivex.functions.Consumer

import java.util.concurrent.atomic.AtomicInteger

private const val TAG = "[BLE]"

internal class ReconnectStatusConsumer(
    private val sensorFilterValue: SensorFilterValue,
    private val handler: BluetoothLeHandler
) : Consumer<AtomicInteger> {

    override fun accept(integer: AtomicInteger) {
        when {
            // compareAndSet tests and claims in one step, so only a tick that finds IDLE moves the
            // counter to RECONNECTING. It then loads the reconnect steps and requests the first
            // one.
            integer.compareAndSet(IDLE.ordinal, RECONNECTING.ordinal) -> {
                sensorFilterValue.log("Trying to reconnect to ${sensorFilterValue.macAddress}", TAG)
                handler.expectedStatus.set(RECONNECTING.ordinal)
                handler.initializeStepsListWith(handler.reconnectStepsList)
                handler.requestNextStep()
            }
            // Comparing RECONNECTED with itself only tests the value and leaves it unchanged.
            integer.compareAndSet(RECONNECTED.ordinal, RECONNECTED.ordinal) -> {
                sensorFilterValue.log("Sensor is already connected to ${sensorFilterValue.macAddress}", TAG)
            }
            else -> {
                sensorFilterValue.log("Sensor is not connected ${sensorFilterValue.macAddress} Status: $integer", TAG)
            }
        }
        // The current value is published after every branch, including the RECONNECTING value just
        // set.
        handler.currentStatusObservable.onNext(integer.get())
    }

}
