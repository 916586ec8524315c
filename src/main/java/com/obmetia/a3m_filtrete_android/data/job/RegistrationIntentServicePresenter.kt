/*
 * Registers the device for push notifications once a user is logged in. It takes an FCM token, or
 * asks Firebase for one, and registers it with an Azure Notification Hub under the profile's
 * device tag. It caches that registration, then turns every notification setting on through the
 * user info API when Android notifications are off. registerToken is the entry point, and both of
 * its paths meet in registerTokenOnApi, which builds one Rx chain from the cached token through
 * getUserInfo and updateUserInfo. Each path ends with callback.onFinally, either called directly
 * or through doFinally.
 */
package com.obmetia.a3m_filtrete_android.data.job

import com.obmetia.a3m_filtrete_android.data.api.UserInfoRepository
import com.obmetia.a3m_filtrete_android.data.cache.NotificationTokenCache
import com.obmetia.a3m_filtrete_android.data.model.NotificationToken
import com.obmetia.a3m_filtrete_android.data.model.UserProfile
import com.obmetia.a3m_filtrete_android.data.model.network.UserInfoRequest
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials.CredentialsManager
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.microsoft.windowsazure.messaging.NotificationHub
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit

/**
 * Delay between retries of the user info calls; the retries have no limit, so a failing API is
 * tried again every minute until the subscription is disposed.
 */
private const val RETRY_TIME_IN_MINUTES = 1L

// Receives events from RegistrationIntentService
class RegistrationIntentServicePresenter(private val callback: RegistrationIntentServiceContract.Callback?,
                                         private val userInfoRepository: UserInfoRepository,
                                         private val credentialsManager: CredentialsManager,
                                         private val notificationTokenCache: NotificationTokenCache,
                                         private val azureNotificationHub: NotificationHub) : DisposablePresenter(),
    RegistrationIntentServiceContract.Presenter {

    override fun registerToken(fcmToken: String?) {
        val isUserLoggedIn = credentialsManager.isUserLoggedIn
        log("isUserLoggedIn: $isUserLoggedIn", PUSH_NOTIFICATION_TAG)

        // A logged-out user gets no registration, but the callback is still told the work is over.
        if (!isUserLoggedIn) {
            callback?.onFinally()
            return
        }

        // Without a token at hand, fetch the current one from Firebase
        if (fcmToken.isNullOrEmpty()) {
            registerTokenFromFirebase()
        } else {
            registerTokenOnApi(fcmToken)
        }
    }

    private fun registerTokenFromFirebase() {
        val firebaseMessaging = FirebaseMessaging.getInstance()
        firebaseMessaging.token.addOnCompleteListener { token: Task<String> ->
            if (token.isSuccessful) {
                // A successful task with a null result ends the run without registering.
                token.result?.let { registerTokenOnApi(it) } ?: callback?.onFinally()
            } else {
                log("Registering token from firebase was not successful ${token.exception}")
                callback?.onFinally()
            }
        }
    }

    private fun registerTokenOnApi(fcmToken: String) {
        // The cache is read here on the caller's thread, before subscribeOn takes effect. A
        // missing entry becomes a default NotificationToken, whose registration id is then null,
        // which forces registration. The filter turns the chain into a Maybe that is empty when
        // the token needs no new registration.
        val obtainNotificationToken = Single.just(notificationTokenCache.get() ?: NotificationToken())
            .subscribeOn(Schedulers.io())
            .filter { shouldRegisterToken(it.registrationId, it.deviceUniqueTag, fcmToken) }
            .doOnError { log("This is a valid token and it is already registered", PUSH_NOTIFICATION_TAG) }

        // Azure registration runs as a side effect once the profile arrives. The filter after it
        // keeps the profile only when Android notifications are off, so a profile with them
        // enabled empties the Maybe and the update is skipped.
        val tokenRegistered = getUserInfo(obtainNotificationToken)
            .doOnSuccess { registerIntoAzureHubNotification(it, fcmToken) }
            .filter {
                log("Is android notification enabled ${it.notificationPermissions.androidNotificationsEnabled}")
                !it.notificationPermissions.androidNotificationsEnabled
            }
            .doOnError { log("The android notifications are already enabled", PUSH_NOTIFICATION_TAG) }

        // onFinally runs on success, error or disposal. When the user is logged out or the
        // Firebase token lookup fails, onFinally is called directly instead.
        val result = updateUserInfo(tokenRegistered).doFinally { callback?.onFinally() }
            .subscribe({
                // flatMapCompletable completes normally on an empty Maybe, so this also runs when
                // no update was sent.
                log("Successfully updated user info, token: $fcmToken", PUSH_NOTIFICATION_TAG)
            },
                { throwable ->
                    if (throwable !is NoSuchElementException) {
                        // NoSuchElementException is what flatMapSingle in getUserInfo signals when
                        // the cached token needs no registration, so a skipped run is not logged
                        // as an error.
                        logError(throwable, tag = PUSH_NOTIFICATION_TAG)
                    }
                }
            )
        // Kept so the presenter can dispose it; disposing also fires doFinally and therefore
        // onFinally.
        addToDisposables(result)
    }

    private fun shouldRegisterToken(registrationId: String?, storedFcmToken: String?, currentFcmToken: String?): Boolean {
        // For example, regId "abc", stored "t1" and current "t2" give true; the same id with
        // stored and current both "t1" gives false.
        val shouldRegister = registrationId == null || storedFcmToken != currentFcmToken
        log("Checking token regId: $registrationId - storedFcmToken: $storedFcmToken - currentFcmToken: $currentFcmToken", PUSH_NOTIFICATION_TAG)
        log("Should register: $shouldRegister", PUSH_NOTIFICATION_TAG)
        return shouldRegister
    }

    private fun registerIntoAzureHubNotification(userProfile: UserProfile, fcmToken: String) {
        log("DeviceTag from API: ${userProfile.deviceTag}", PUSH_NOTIFICATION_TAG)

        log("Attempting a new registration with NH using FCM token: $fcmToken", PUSH_NOTIFICATION_TAG)
        // This call runs synchronously on whichever thread delivers getUserInfo's result.
        val registration = azureNotificationHub.register(fcmToken, userProfile.deviceTag)

        val registrationId = registration.registrationId
        log("New NH Registration Successfully - RegId : $registrationId", PUSH_NOTIFICATION_TAG)

        // Only a non-null registration id is cached. Storing it with the FCM token lets
        // shouldRegisterToken skip the next run for that same token.
        registrationId?.let { notificationTokenCache.set(NotificationToken(it, fcmToken)) }
    }

    private fun updateUserInfo(maybe: Maybe<UserProfile>): Completable {
        // The profile value is not used; every run sends the same request with all four
        // notification flags set to true.
        return maybe.map {
            UserInfoRequest(
                filterLifeNotificationEnabled = true,
                indoorAirQualityNotificationEnabled = true,
                outdoorAirQualityNotificationEnabled = true,
                androidNotificationsEnabled = true
            )
        }
            .flatMapCompletable { userInfoRepository.setUserInfo(it)
                .retryWhen { it.doOnNext { maybe.logError(it, tag = PUSH_NOTIFICATION_TAG) }.delay(RETRY_TIME_IN_MINUTES, TimeUnit.MINUTES) }
            }
    }

    private fun getUserInfo(maybe: Maybe<NotificationToken>): Single<UserProfile> {
        // An empty Maybe makes flatMapSingle fail with NoSuchElementException. Each getUserInfo
        // failure is logged and retried after a one-minute delay.
        return maybe.flatMapSingle { userInfoRepository.getUserInfo()
            .retryWhen { it.doOnNext { maybe.logError(it, tag = PUSH_NOTIFICATION_TAG) }.delay(RETRY_TIME_IN_MINUTES, TimeUnit.MINUTES) }
        }
    }
}
