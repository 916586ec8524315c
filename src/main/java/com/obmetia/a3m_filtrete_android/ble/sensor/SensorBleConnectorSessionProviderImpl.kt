/*
 * Keeps one queue-guarded connector per MAC address, created on first request and reused for every
 * later session or state lookup.
 */
package com.obmetia.a3m_filtrete_android.ble.sensor

import android.content.Context

import io.reactivex.functions.Cancellable

internal class SensorBleConnectorSessionProviderImpl(private val context: Context) : SensorBleConnectorSessionProvider {
    private val hashMap = hashMapOf<String, SensorBleConnectorUsageQueueDecorator>()

    override fun getSession(macAddress: String, session: (SensorBleConnector) -> Unit): Cancellable {
        // Later requests for the same address wait in that connector's usage queue.
        return hashMap[macAddress]?.joinUsageQueue(session) ?: createAndInsert(macAddress).joinUsageQueue(session)
    }

    /**
     * Null for an address never requested.
     */
    override fun getBleState(macAddress: String) = hashMap[macAddress]?.currentState

    private fun createAndInsert(macAddress: String): SensorBleConnectorUsageQueueDecorator {
        val connector = SensorBleConnectorUsageQueueDecorator(SensorBleConnectorImpl(macAddress, context))
        hashMap[macAddress] = connector
        return connector
    }
}
