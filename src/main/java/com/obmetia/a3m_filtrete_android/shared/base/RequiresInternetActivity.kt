package com.obmetia.a3m_filtrete_android.shared.base

import android.content.Intent
import android.os.Handler
import androidx.fragment.app.Fragment
import com.obmetia.a3m_filtrete_android.feature.main.MainFragment
import com.obmetia.a3m_filtrete_android.feature.nointernet.NoInternetActivity
import com.obmetia.a3m_filtrete_android.feature.nointernet.NoInternetViewFactory
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import io.reactivex.disposables.Disposable
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.get

/**
 * Request code for the NoInternetActivity onActivityResult() call
 */
const val REQUEST_CODE_NO_INTERNET_CONNECTION = 9191
const val NO_INTERNET_MESSAGE = 99
/**
 * Grace period for a non-immediate disconnection: a drop that recovers within 3000 ms never opens
 * the no internet screen.
 */
private const val DELAY_TO_TRIGGER_NO_INTERNET_SCREEN_MS = 3000L

/**
 * Activities extending [RequiresInternetActivity] check for internet connection and redirect
 * to [NoInternetActivity] in case there is none.
 */
abstract class RequiresInternetActivity : AnalyticsLifeCycleBaseActivity(), MainFragment.ConnectionState {
    /**
     * Resolved from Koin on first use, not at construction; the lazy takes no lock, so first
     * access must not race across threads.
     */
    protected open val connectivityProvider: ConnectivityProvider by lazy(LazyThreadSafetyMode.NONE) { get<ConnectivityProvider>() }
    /**
     * Set in onResume and disposed in onPause, so network events are only handled while the
     * activity is resumed.
     */
    private var connectivityDisposable: Disposable? = null

    /**
     * Indicates if the activity will react to changes on network state. If true, two details are important:
     * * This variable is evaluated onResume, and a change in the middle of the activity won't be recognized
     * * If the device doesn't have internet when the activity is first called, the [NoInternetActivity] will
     * be started. When the activity returns, onResume will be called again. This variable is not reevaluated, and for
     * that reason onResume calls onBackPressed instead when the no internet screen was canceled
     */
    protected var checkNetworkState = true
    /**
     * Latch so repeated disconnected events open the no internet screen only once; only
     * onConnected clears it.
     */
    private var wasDisconnectionAddressed = false
    //When the no internet screen is canceled, we wait for onResume before calling onBackPressed.
    //This variable prevents onBackPressed before onResume is called
    private var backPressedInNoInternetScreen = false
    private val noInternetHandler = Handler()
    private var pendingNoInternetCheck: Runnable? = null

    //region Fragment interface implementations

    protected open val currentFragment: Fragment? = null

    /**
     * Offline here passes immediate = true, which skips the grace period and opens the screen at
     * once.
     */
    override fun checkNetworkConnection() {
        if (connectivityProvider.isConnected()) {
            onConnected()
        } else {
            onDisconnected(true)
        }
    }

    //endregion

    //region Overriden methods from Activity

    override fun onResume() {
        super.onResume()

        // Handled before the network check, so a cancelled no internet screen makes this activity
        // leave rather than check again.
        if (backPressedInNoInternetScreen) {
            backPressedInNoInternetScreen = false
            onBackPressed()
        }
        if (checkNetworkState) {
            startCheckingNetworkState()
        }
    }

    override fun onPause() {

        // Same condition as in onResume, which is the only place the subscription is created.
        if (checkNetworkState) {
            connectivityDisposable?.dispose()
        }
        pendingNoInternetCheck?.let {
            noInternetHandler.removeCallbacks(it)
            pendingNoInternetCheck = null
            wasDisconnectionAddressed = false
        }
        super.onPause()
    }

    //endregion

    //region Overriden result methods

    /**
     * If the no internet screen is canceled, onResume will go back as soon as this activity returns
     * @see onResume
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a cancel for this request code is consumed here; every other result still reaches
        // super.
        if (requestCode == REQUEST_CODE_NO_INTERNET_CONNECTION && resultCode == RESULT_CANCELED) {
            backPressedInNoInternetScreen = true
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    //endregion

    //region Internal methods

    /**
     * Method called when the device connects to the internet
     */
    protected open fun onConnected() {
        wasDisconnectionAddressed = false
    }

    /**
     * Method called when the device is disconnected from the internet. If [immediate] is true, the [NoInternetActivity]
     * is called immediately. Otherwise it is only called if the device remains offline for a certain
     * period of time.
     */
    protected open fun onDisconnected(immediate: Boolean = false) {
        //Make sure the disconnection code only triggers if it hadn't triggered already
        if (wasDisconnectionAddressed) {
            return
        }
        wasDisconnectionAddressed = true
        if (immediate) {
            startActivityForResult(NoInternetViewFactory().createCheckNetworkStateView(this),
                    REQUEST_CODE_NO_INTERNET_CONNECTION)
        } else {
            // The runnable checks again after the delay, so a connection restored in time opens
            // nothing, though the latch stays set until onConnected.
            val check = Runnable {
                pendingNoInternetCheck = null
                //Double-check that the device is really still disconnected
                if (!connectivityProvider.isConnected()) {
                    startActivityForResult(NoInternetViewFactory().createCheckNetworkStateView(this),
                            REQUEST_CODE_NO_INTERNET_CONNECTION)
                }
            }
            pendingNoInternetCheck = check
            noInternetHandler.postDelayed(check, DELAY_TO_TRIGGER_NO_INTERNET_SCREEN_MS)
        }
    }

    /**
     * Instruct the [connectivityProvider] to notify the activity when disconnection or connection events happen.
     * If they end up happening the [onConnected] or [onDisconnected] methods are called respectively
     */
    private fun startCheckingNetworkState() {
        //Only forward to the NoInternetActivity if this isn't it (so we avoid useless recursive calls)
        val isFomNoInternetActivity = this is NoInternetActivity
        // Offline at resume takes the delayed path and returns without subscribing, so no network
        // events arrive until the next onResume.
        if (!connectivityProvider.isConnected() && !isFomNoInternetActivity) {
            onDisconnected()
            return
        }

        connectivityDisposable =
                connectivityProvider.onNetworkStateChangedObservable()
                        .doOnNext {
                            // Any state other than CONNECTED is treated as a disconnection.
                            if (it == ConnectivityProvider.NetworkState.CONNECTED) {
                                onConnected()
                            } else {
                                onDisconnected()
                            }
                        }.subscribe()
    }

    //endregion
}
