/*
 * Polls the API status endpoint repeatedly. Before sending any request it fails fast with
 * NoRapException when the account has no RAP device, or with ConnectException when offline.
 * Otherwise it waits delayInSeconds after each response and then requests again, until the first
 * error is logged and ends the stream.
 */
package com.obmetia.a3m_filtrete_android.data.manager

import com.obmetia.a3m_filtrete_android.data.api.StatusService
import com.obmetia.a3m_filtrete_android.data.model.network.ApiStatusResponse
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.a3m_filtrete_android.shared.constants.RAP_TAG
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.lib.utils.extensions.log

import io.reactivex.Observable

import java.net.ConnectException
import java.util.concurrent.TimeUnit

class ApiStatusManagerImpl(
  private val statusService: StatusService,
  private val devicePreferences: DevicePreferences,
  private val connectivityProvider: ConnectivityProvider
) : ApiStatusManager {

  override fun getApiStatus(delayInSeconds: Int): Observable<ApiStatusResponse> {
    // The RAP check comes first, so an offline account without a RAP device gets NoRapException.
    return if (!devicePreferences.hasRap) {
      Observable.error(NoRapException())
    } else if (!connectivityProvider.isConnected()) {
      Observable.error(ConnectException())
    } else {
      log("Starting API check process", RAP_TAG)
      // Polls the status endpoint again after each completion, waiting delayInSeconds in between
      statusService.getApiStatus()
          .repeatWhen { it.delay(delayInSeconds.toLong(), TimeUnit.SECONDS) }
          .toObservable()
          .doOnError { log("API check stopped!", RAP_TAG) }
    }
  }

  /**
   * Delivered only through the returned stream, never thrown by getApiStatus itself.
   */
  class NoRapException : RuntimeException("No RAP device in account")
}
