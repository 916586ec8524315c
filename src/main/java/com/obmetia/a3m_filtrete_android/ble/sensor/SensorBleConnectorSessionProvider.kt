/*
 * Hands out cancellable per-address connector sessions and reports each address's current
 * connection state.
 */
package com.obmetia.a3m_filtrete_android.ble.sensor

import io.reactivex.functions.Cancellable

internal interface SensorBleConnectorSessionProvider {
    fun getSession(macAddress: String, session: (SensorBleConnector) -> Unit): Cancellable

    fun getBleState(macAddress: String): SensorBleConnector.State?
}
