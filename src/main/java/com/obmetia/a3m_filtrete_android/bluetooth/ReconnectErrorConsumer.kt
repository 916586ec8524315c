/*
 * Error consumer for sensor reconnection streams; it only logs each throwable against its
 * SensorFilterValue under the BLE tag.
 */
package com.obmetia.a3m_filtrete_android.bluetooth

import com.obmetia.a3m_filtrete_android.model.SensorFilterValue
import com.obmetia.a3m_filtrete_android.util.logError

import io.reactivex.functions.Consumer

private const val TAG = "[BLE]"

internal class ReconnectErrorConsumer(
    private val sensorFilterValue: SensorFilterValue
) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        sensorFilterValue.logError(e, tag = TAG)
    }

}
