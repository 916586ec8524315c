/*
 * Marks the location soft ask as shown on the user's info, and loads all devices to report the
 * result of `existDataGapOnDevices`. Both Rx chains do their work on the io scheduler and deliver
 * results on the Android main thread. Only the device chain is added to the inherited
 * `disposables`. It reports through the caller's three callbacks.
 */
package com.obmetia.a3m_filtrete_android.main

import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.core.services.DeviceService
import com.obmetia.a3m_filtrete_android.profile.AccountService
import com.obmetia.a3m_filtrete_android.util.authenticatedSubscribe
import com.obmetia.a3m_filtrete_android.util.log
import com.obmetia.a3m_filtrete_android.util.logError
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit

class LocationPermissionSoftAskPresenter(private val accountService: AccountService) : BasePresenter() {

    /**
     * Built on first access, so a `DeviceService` exists only once `getDevicesFromAPI` runs.
     */
    private val devicesService by lazy { DeviceService() }

    fun setFlagUserToNotShowSoftAskAgain() {
        // Reads the user info, stamps it with the current time, then writes the same object back.
        // Any error from either the read or the write only reaches the logging handler.
        accountService.getUserInfo()
                .map {
                    // The map mutates the user info in place and returns it, so `flatMap` can hand
                    // that updated object to `setUserInfo`.
                    it.informLocationSoftAskWasShown(Date())
                    it
                }.flatMap {
                        accountService.setUserInfo(it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            log("User settings updated to not show soft ask permission again!", TAG)
                        },
                        { error ->
                            logError(error, "Error getting user info", TAG)
                        })
    }

    /**
     * `onSuccess` gets the pair from `existDataGapOnDevices`. `onError` gets no error detail.
     * `onFinally` runs after either outcome or on dispose.
     */
    fun getDevicesFromAPI(
            onSuccess: (Pair<Boolean, Long?>) -> Unit,
            onError: () -> Unit,
            onFinally: () -> Unit
    ) {
        disposables.add(
                Observable
                        .fromCallable { devicesService.getAllDevices() }
                        // the callable yields the request observable, flatten it
                        .flatMap { it }
                        .map { devices -> devices.existDataGapOnDevices() }
                        .timeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally { onFinally() }
                        .authenticatedSubscribe(
                                { onSuccess(it) },
                                {
                                    // Prints the error and then calls `onError`, whether it came
                                    // from the request, the mapping or the timeout.
                                    it.printStackTrace()
                                    onError()
                                }
                        )
        )
    }

    companion object {
        private const val TAG = "[SOFTASK]"
        /**
         * Read as seconds by `timeout`, so 120 means the chain fails if nothing arrives within two
         * minutes.
         */
        private const val TIMEOUT_IN_SECONDS = 120L
    }
}
