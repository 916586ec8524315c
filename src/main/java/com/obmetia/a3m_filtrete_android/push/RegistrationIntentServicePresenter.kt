/*
 * Keeps this device's push registration with the Notification Hub in step with the live Firebase
 * token for a logged-in user. registerTokenOnAPI checks the login state. setDeviceTokenOnMicrosoft
 * then compares the stored registration id and token with the live token, and on a mismatch
 * fetches user info, registers the token under the user's device tag and stores the new pair. If
 * the fetched settings show Android notifications turned off, setDeviceTokenOnAPI sends an updated
 * copy back. Subscriptions go into the presenter's disposables.
 */
package com.obmetia.a3m_filtrete_android.push

import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.login.AuthenticationRepository
import com.obmetia.a3m_filtrete_android.login.NotificationTokenRepository
import com.obmetia.a3m_filtrete_android.profile.AccountService
import com.obmetia.a3m_filtrete_android.profile.UserSettings
import com.obmetia.a3m_filtrete_android.util.log
import com.obmetia.a3m_filtrete_android.util.logError
import com.google.firebase.iid.FirebaseInstanceId
import com.microsoft.windowsazure.messaging.NotificationHub
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class RegistrationIntentServicePresenter(
  private val accountService: AccountService,
  private val hub: NotificationHub
) : BasePresenter() {

  /**
   * onFinally is called once the work ends, whichever way: logged out, stored registration still
   * valid, registration failed, nothing to update, or the API settings update ended.
   */
  fun registerTokenOnAPI(onFinally: () -> Unit) {
    AuthenticationRepository.isUserLoggedIn().also { loggedIn ->
      log("isUserLoggedIn: $loggedIn", TAG)
      if (loggedIn) {
        setDeviceTokenOnMicrosoft(onFinally)
      } else {
        onFinally()
      }
    }
  }

  private fun setDeviceTokenOnMicrosoft(onFinally: () -> Unit) {
    val currentFcmToken = FirebaseInstanceId.getInstance().token ?: ""
    val storedToken = NotificationTokenRepository.find()
    var currentRegId = storedToken?.registrationId
    // With nothing stored, regId is null, so hasInvalidToken returns true whatever this fallback
    // holds.
    val storedFmcToken = storedToken?.deviceUniqueTag ?: NotificationTokenRepository.USER_INFO_DEVICE_TOKEN

    if (hasInvalidToken(currentRegId, storedFmcToken, currentFcmToken)) {
      // getUserInfo failures are logged and retried one minute later with no limit. The error
      // callback below therefore mostly receives exceptions thrown inside the success lambda, such
      // as from hub.register, which RxJava routes there.
      disposables.add(accountService.getUserInfo()
        .retryWhen { it.map { error -> logError(error, tag = TAG); error }.delay(RETRY_TIME_IN_MINUTES, TimeUnit.MINUTES) }
        .subscribe({ userInfo ->
          log("DeviceTag from API: ${userInfo.deviceTag}", TAG)
          log("Attempting a new registration with NH using FCM token : $currentFcmToken", TAG)
          val registration = hub.register(currentFcmToken, userInfo.deviceTag)
          // The stored pair is only written when the hub returns a non-null registration id.
          currentRegId = registration.registrationId
          log("New NH Registration Successfully - RegId : $currentRegId", TAG)
          currentRegId?.let { NotificationTokenRepository.storeNotificationTokens(it, currentFcmToken) }

          // The settings update runs only when the API reports Android notifications disabled.
          if (!userInfo.notificationPermissions.androidNotificationsEnabled) {
            setDeviceTokenOnAPI(userInfo, onFinally)
          } else {
            onFinally()
          }
        }, { error ->
          logError(error, tag = TAG)
          onFinally()
        }))
    } else {
      log("Previously Registered Successfully - RegId : $currentRegId", TAG)
      onFinally()
    }
  }

  private fun setDeviceTokenOnAPI(userSettings: UserSettings, onFinally: () -> Unit) {
    // Login is checked again, since getUserInfo retries may have delayed this call by minutes.
    if (AuthenticationRepository.isUserLoggedIn()) {
      // Each retry resubscribes to fromCallable, so the copied settings are rebuilt on every
      // attempt.
      disposables.add(Observable.fromCallable {
          val setting = userSettings.copy()
          setting.changeNotificationPermissions(true, true)
          setting
        }
        .flatMap { accountService.setUserInfo(it) }
        .retryWhen { it.map { error -> logError(error, tag = TAG); error }.delay(RETRY_TIME_IN_MINUTES, TimeUnit.MINUTES) }
        .doFinally { onFinally() }
        .subscribe { log("DeviceToken registered successfully on API", TAG) })
    } else {
      onFinally()
    }
  }

  /**
   * For example, a stored id with stored token "a" and live token "b" gives true. A null id gives
   * true whatever the tokens are.
   */
  private fun hasInvalidToken(regId: String?, storedFmcToken: String, currentFcmToken: String): Boolean {
    return regId == null || storedFmcToken != currentFcmToken
  }

  companion object {
    private const val RETRY_TIME_IN_MINUTES = 1L
    private const val TAG = "[PUSH_NOTIFICATION]"
  }
}
