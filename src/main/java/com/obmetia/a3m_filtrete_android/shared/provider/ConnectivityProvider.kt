/*
 * Declares network status queries (connected, mobile, Wi-Fi) and reactive streams for connectivity
 * changes, with completables that finish once the network is connected.
 */
package com.obmetia.a3m_filtrete_android.shared.provider

import io.reactivex.Completable
import io.reactivex.Observable

interface ConnectivityProvider {

    fun isConnected(): Boolean
    fun isMobile(): Boolean
    fun isWifi(): Boolean
    fun onNetworkStateChangedObservable(): Observable<NetworkState>
    fun onNetworkConnectedCompletable(): Completable
    fun onNetworkReconnectedCompletable(): Completable

    enum class NetworkState {
        CONNECTED, DISCONNECTED
    }
}
