/*
 * A delay function whose shape suits repeatWhen: each completion signal is delayed by
 * BluetoothLeHandler.REPEAT_TIME_IN_MINUTES minutes.
 */
package com.obmetia.a3m_filtrete_android.bluetooth

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

internal object ReconnectRepeatDelay : Function<Observable<Any>, ObservableSource<*>> {

    override fun apply(completed: Observable<Any>): Observable<Any> {
        return completed.delay(BluetoothLeHandler.REPEAT_TIME_IN_MINUTES!!, TimeUnit.MINUTES)
    }

}
