/*
 * Turns Bluetooth adapter state broadcasts into a shared Rx stream. The receiver pushes raw state
 * ints into a subject, and the shared observable maps them, keeping the receiver registered only
 * while it has subscribers. Both completables are built on that stream, so they wait for the next
 * matching change rather than checking the current state.
 */
package com.obmetia.a3m_filtrete_android.shared.provider

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.obmetia.a3m_filtrete_android.shared.extensions.getBluetoothAdapter
import com.obmetia.a3m_filtrete_android.shared.provider.BluetoothProvider.BluetoothState
import com.obmetia.a3m_filtrete_android.shared.extensions.isCorrectBroadcast
import com.obmetia.lib.utils.extensions.logError
import com.obmetia.lib.utils.extensions.logTerribleError
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * Both the receiver's IntentFilter and the broadcast check use this action, so the two cannot
 * drift apart.
 */
private const val EXPECTED_ACTION = BluetoothAdapter.ACTION_STATE_CHANGED

class BluetoothProviderImpl(private val context: Context) : BluetoothProvider {

    /**
     * A PublishSubject keeps no last value, so a new subscriber sees only states broadcast after
     * it subscribes.
     */
    private val bluetoothState: Subject<Int> = PublishSubject.create()

    /*
     * shared and reference counted - many subscriptions, 1 broadcast receiver
     */
    private val sharedOnBluetoothChangedObservable: Observable<BluetoothState> = bluetoothState
        .doOnSubscribe { registerReceiver() }
        .doOnDispose { unregisterReceiver() }
        .map { if (it == BluetoothAdapter.STATE_ON) BluetoothState.CONNECTED else BluetoothState.DISCONNECTED }
        .share()

    private val bluetoothLocalReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (!isCorrectBroadcast(context, intent, EXPECTED_ACTION)) {
                logTerribleError("This is not the broadcast we're looking for")
                return
            }

            intent?.let {
                val state = it.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                bluetoothState.onNext(state)
            }
        }
    }

    override fun isEnabled() = context.getBluetoothAdapter().isEnabled

    override fun onBluetoothChangedObservable(): Observable<BluetoothState> {
        return sharedOnBluetoothChangedObservable
    }

    override fun onBluetoothConnectedCompletable(): Completable {
        return onBluetoothChangedObservable()
            .filter { it == BluetoothState.CONNECTED }
            .firstOrError()
            .ignoreElement()
    }

    override fun onBluetoothDisconnectedCompletable(): Completable {
        return onBluetoothChangedObservable()
            .filter { it == BluetoothState.DISCONNECTED }
            .firstOrError()
            .ignoreElement()
    }

    private fun registerReceiver() {
        context.registerReceiver(bluetoothLocalReceiver, IntentFilter(EXPECTED_ACTION))
    }

    private fun unregisterReceiver() {
        // Errors from unregistering are only logged, so disposing the stream never fails.
        try {
            context.unregisterReceiver(bluetoothLocalReceiver)
        } catch (e: Exception) {
            logError(e)
        }
    }
}
