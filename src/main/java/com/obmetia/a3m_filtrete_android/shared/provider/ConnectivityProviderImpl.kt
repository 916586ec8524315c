/*
 * Tracks the network through a ConnectivityManager callback registered at construction and
 * publishes connect and disconnect transitions as an Rx stream. The callback caches the current
 * network, its capabilities and the last state; isWifi and isMobile read that cache, while
 * isConnected asks the ConnectivityManager directly. Transitions go into a BehaviorSubject, so
 * subscribers receive the latest emitted value.
 */
package com.obmetia.a3m_filtrete_android.shared.provider

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import com.obmetia.a3m_filtrete_android.shared.extensions.isNetworkAvailable
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider.NetworkState
import com.obmetia.lib.utils.extensions.log
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class ConnectivityProviderImpl(
    private val connectivityManager: ConnectivityManager
) : ConnectivityProvider {

    private var currentNetwork: Network? = null
    private var networkCapabilities: NetworkCapabilities? = null
    /**
     * Seeded from a live check so the callback emits only on a real change; for example, if the
     * device is already connected at construction, the first onAvailable emits nothing.
     */
    private var lastConnectedState: NetworkState = isConnected().toNetworkState()
    private val networkConnectionState: Subject<Boolean> = BehaviorSubject.create()

    /*
     * shared and reference counted - many subscriptions
     */
    private val sharedOnNetworkStateChangedObservable: Observable<NetworkState> =
        networkConnectionState.map { connected ->
            if (connected) NetworkState.CONNECTED else NetworkState.DISCONNECTED
        }.share()

    /**
     * Must be declared before the init block, because Kotlin runs initializers in order and
     * registration would otherwise pass null.
     */
    private val networkCallback = CustomNetworkCallback()

    init {
        // From API 24 the callback follows the system default network; older versions listen to
        // any network with internet capability instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            val networkRequest: NetworkRequest = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()

            connectivityManager.registerNetworkCallback(
                networkRequest,
                networkCallback
            )
        }
    }

    override fun isConnected(): Boolean {
        return connectivityManager.isNetworkAvailable()
    }

    override fun isWifi(): Boolean {
        // Null capabilities, before the first onCapabilitiesChanged or after onLost, count as
        // neither Wi-Fi nor mobile.
        return networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
    }

    override fun isMobile(): Boolean {
        return networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false
    }

    override fun onNetworkStateChangedObservable(): Observable<NetworkState> {
        return sharedOnNetworkStateChangedObservable
    }

    override fun onNetworkConnectedCompletable(): Completable {
        // Deferred so that the connectivity check runs at subscription time, not when the
        // Completable is built.
        return Completable.defer {
            if (isConnected()) {
                Completable.complete()
            } else {
                onNetworkReconnectedCompletable()
            }
        }
    }

    override fun onNetworkReconnectedCompletable(): Completable {
        // Because the subject replays its latest value, this completes at once if the last emitted
        // state was connected; otherwise it waits for the next true.
        return networkConnectionState
            .filter { it == true }
            .take(1)
            .ignoreElements()
    }

    private fun Boolean.toNetworkState(): NetworkState {
        return if (this) NetworkState.CONNECTED else NetworkState.DISCONNECTED
    }

    private inner class CustomNetworkCallback : ConnectivityManager.NetworkCallback() {
        // Called when a new network becomes available.
        override fun onAvailable(network: Network) {
            // The newest network is the one whose loss counts, even when no state change follows.
            currentNetwork = network
            if (lastConnectedState != NetworkState.CONNECTED) {
                log("Network connection is available")
                updateConnectivity(connected = true, network = network)
            }
        }

        override fun onLost(network: Network) {
            // Losses of a network other than the tracked one are ignored, so dropping an older
            // network after switching to a newer one leaves the state connected.
            if (currentNetwork != null && network != currentNetwork) return
            networkCapabilities = null
            if (lastConnectedState != NetworkState.DISCONNECTED) {
                log("Network connection was lost")
                updateConnectivity(connected = false, network = network)
            }
        }

        override fun onCapabilitiesChanged(
            network: Network,
            capabilities: NetworkCapabilities
        ) {
            networkCapabilities = capabilities
        }

        private fun updateConnectivity(connected: Boolean, network: Network) {
            lastConnectedState = connected.toNetworkState()
            currentNetwork = network
            networkConnectionState.onNext(connected)
        }
    }
}
