/*
 * Logs the user out locally first. It sends analytics, drops sensor connections, and calls the
 * caller's callbacks to clear notifications, tokens and the widget. Only then does it ask the
 * server to log out. That call runs on the io scheduler and reports on the main thread. When the
 * call ends, the finally block calls onFinally and wipes the whole default Realm.
 */
package com.obmetia.a3m_filtrete_android.login

import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.bluetooth.BluetoothLeState
import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.util.authenticatedSubscribe
import com.obmetia.a3m_filtrete_android.util.logError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm

class LogoutPresenter(
    private val logoutService: LogoutService,
    private val mixpanelManager: MixpanelManager
) : BasePresenter() {

    fun onLogoutRequested(
        removeNotifications: () -> Unit,
        clearTokens: () -> Unit,
        refreshWidget: () -> Unit,
        onFinally: () -> Unit
    ) {
        mixpanelManager.eventLogout()
        mixpanelManager.logout()

        BluetoothLeState.dismissAllSensorConnections()
        removeNotifications()
        // Tokens are cleared before the server call is even built, so local logout does not depend
        // on the network.
        clearTokens()
        refreshWidget()

        val observable = logoutService.logout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                onFinally()
                // deleteAll removes every Realm object, including the LoginResponse and
                // NotificationToken rows. use closes the instance afterwards.
                Realm.getDefaultInstance().use { realm ->
                    realm.executeTransaction { it.deleteAll() }
                }
            }
        // Errors are only logged, so a failed logout call never stops the finally cleanup.
        disposables.add(
            observable.authenticatedSubscribe({}, { error ->
                logError(
                    error, "Logout API call failed. Error will be ignored and logout will continue as usual.", TAG
                )
            }))
    }

    companion object {
        const val TAG = "[Logout]"
    }
}
