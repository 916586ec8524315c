/*
 * Declares a Bluetooth on/off check and reactive streams: state changes, plus completables for the
 * connected and disconnected states.
 */
package com.obmetia.a3m_filtrete_android.shared.provider

import io.reactivex.Completable
import io.reactivex.Observable

interface BluetoothProvider {

    fun isEnabled(): Boolean
    fun onBluetoothChangedObservable(): Observable<BluetoothState>
    fun onBluetoothConnectedCompletable(): Completable
    fun onBluetoothDisconnectedCompletable(): Completable

    enum class BluetoothState {
        CONNECTED,
        DISCONNECTED
    }
}
