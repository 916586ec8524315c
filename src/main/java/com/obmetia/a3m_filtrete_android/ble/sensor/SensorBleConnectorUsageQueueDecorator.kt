/*
 * Lets callers use one connector one at a time. Each session callback waits in a queue and is
 * invoked with the connector while no listener is registered. Calling registerListener claims the
 * connector and halts the queue; removeListener releases it and runs the next waiting session,
 * synchronously under lock.
 */
package com.obmetia.a3m_filtrete_android.ble.sensor

import io.reactivex.functions.Cancellable

import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.atomic.AtomicBoolean

/**
 * This class joins a request sessions queue, a [SensorBleConnectorInUseException] is thrown ensuring that one session at a time is executing
 */
internal class SensorBleConnectorUsageQueueDecorator(decorated: SensorBleConnector) : SensorBleConnectorDecorator(decorated) {
    private val hasListenerRegistered = AtomicBoolean(false)
    private val usageQueue = ConcurrentLinkedDeque<(SensorBleConnector) -> Unit>()
    private val lock = Any()
    private val canMoveQueue: Boolean
        get() = !hasListenerRegistered.get() && usageQueue.isNotEmpty()

    fun joinUsageQueue(session: (SensorBleConnector) -> Unit): Cancellable {
        usageQueue.add(session)
        moveQueue()
        // Cancelling removes only a session that is still waiting.
        return Cancellable { leaveUsageQueue(session) }
    }

    @Throws(SensorBleConnectorInUseException::class)
    override fun registerListener(sensorResponseListener: SensorResponseListener) {
        // getAndSet claims the slot atomically, so a second registration throws before reaching
        // the wrapped connector.
        if (hasListenerRegistered.getAndSet(true)) throw SensorBleConnectorInUseException()
        super.registerListener(sensorResponseListener)
    }

    override fun removeListener() {
        super.removeListener()
        hasListenerRegistered.set(false)
        moveQueue()
    }

    private fun leaveUsageQueue(session: (SensorBleConnector) -> Unit) {
        usageQueue.remove(session)
    }

    // Runs queued sessions while no listener is registered
    private fun moveQueue() = synchronized(lock) {
        while (canMoveQueue) {
            // A session that returns without registering a listener leaves the queue movable, so
            // the loop goes straight on to the next one.
            usageQueue.poll()?.invoke(this)
        }
    }

    class SensorBleConnectorInUseException : RuntimeException("this SensorBleConnector instance already has a SensorResponseListener registered.")
}
