/*
 * Creates and deletes a RAP subscription through the Azure subscription service, using bus info
 * and access tokens from RapBusInfoRepository. Both operations share one subscription name, which
 * is generated once and stored in AppPreferences. createSubscription checks connectivity, loads
 * bus info (refreshing it remotely when the token has expired), sets the service token and posts
 * the subscription. deleteSubscription reverses this: it clears the stored validity and cached bus
 * info only after an accepted response. An in-memory flag stops the same instance from re-creating
 * the subscription once it has succeeded.
 */
package com.obmetia.a3m_filtrete_android.data.manager.rap

import com.obmetia.a3m_filtrete_android.data.api.AzureSubscriptionService
import com.obmetia.a3m_filtrete_android.data.model.network.DeleteSubscriptionResponse
import com.obmetia.a3m_filtrete_android.data.preferences.AppPreferences
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences
import com.obmetia.a3m_filtrete_android.data.repository.RapBusInfoRepository
import com.obmetia.a3m_filtrete_android.shared.extensions.diffInMillisFromNow
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError

import io.reactivex.Completable
import io.reactivex.Single

import java.net.ConnectException
import java.util.Date
import java.util.concurrent.TimeUnit

class RapSubscriptionManagerImpl(
    private val subscriptionService: AzureSubscriptionService,
    private val rapBusInfoRepository: RapBusInfoRepository,
    private val appPreferences: AppPreferences,
    private val userPreferences: UserPreferences,
    private val connectivityProvider: ConnectivityProvider,
    private val isDebug: Boolean = false
) : RapSubscriptionManager {

    /**
     * Set to true on a successful create and to false on failure, so a failed attempt is retried
     * on the next call while the update condition still holds.
     */
    private var subscriptionUpdated = false

    /**
     * True right after login, or when enough time has passed since the last app open; debug builds
     * compare minutes, other builds compare days.
     */
    private val shouldUpdateSubscription: Boolean
        get() = userPreferences.hasJustLoggedIn || if (isDebug) {
            userPreferences.lastAppOpenTimestamp.diffInMinutesFromNow() >= SUBSCRIPTION_MINUTES_LIMIT
        } else {
            userPreferences.lastAppOpenTimestamp.diffInDaysFromNow() >= SUBSCRIPTION_DAYS_LIMIT
        }

    override fun createSubscription(): Completable {
        // Creates when no subscription is recorded, or when an update is due and has not yet
        // succeeded in this instance.
        val shouldCreateSubscription = !appPreferences.hasRapSubscription || (shouldUpdateSubscription && !subscriptionUpdated)
        var subscriptionName = appPreferences.rapSubscriptionName
        // The name is generated and persisted before the connectivity check, so it is stored even
        // when offline and stays the same on later calls.
        if (subscriptionName.isEmpty()) {
            subscriptionName = createSubscriptionName()
            log("Registering RAP subscription name $subscriptionName", LOG_TAG)
            appPreferences.registerRapSubscriptionName(subscriptionName)
        }

        // When offline, fails with ConnectException before any repository or network call.
        if (!connectivityProvider.isConnected()) {
            return Completable.error(ConnectException())
        }
        return if (shouldCreateSubscription) {
            log("Creating RAP subscription", LOG_TAG)
            rapBusInfoRepository
                .loadRapBusInfo(shouldSave = true)
                .flatMap {
                    // A null token counts as not expired, because only an explicit true triggers
                    // the remote reload.
                    if (it.accessToken?.isTokenExpired == true) {
                        rapBusInfoRepository.loadRapBusInfoRemotely(shouldSave = true)
                    } else {
                        Single.just(it)
                    }
                }
                .map {
                    // The token is written to the shared service field before the request; a
                    // missing token becomes an empty string.
                    subscriptionService.token = it.accessToken?.subscriptionToken ?: ""
                    it.toSubscriptionInfo(subscriptionName)
                }
                .flatMap {
                    subscriptionService.createSubscription(it)
                        .doOnSuccess { response ->
                            log("Complete subscription to ${response.name}")
                            subscriptionUpdated = true
                            appPreferences.registerRapSubscriptionValid(true)
                        }
                        .doOnError { error ->
                            logError(error)
                            subscriptionUpdated = false
                            appPreferences.registerRapSubscriptionValid(false)
                        }
                }
                .doOnError { logError(it) }
                .ignoreElement()
        } else {
            // Nothing is due, so the call completes without any network work.
            Completable.complete()
        }
    }

    override fun deleteSubscription(): Single<DeleteSubscriptionResponse> {
        var subscriptionName = appPreferences.rapSubscriptionName
        if (subscriptionName.isEmpty()) {
            subscriptionName = createSubscriptionName()
            appPreferences.registerRapSubscriptionName(subscriptionName)
        }
        log("Deleting RAP subscription $subscriptionName", LOG_TAG)
        // Unlike create, this load does not save the bus info, and it does not check whether the
        // token has expired.
        return rapBusInfoRepository.loadRapBusInfo(shouldSave = false)
            .doOnSuccess {
                subscriptionService.token = it.accessToken?.subscriptionToken ?: ""
            }
            .flatMap {
                val subscriptionInfo = it.toSubscriptionInfo(subscriptionName)
                subscriptionService.deleteSubscription(subscriptionInfo)
            }
            .filter { it.code() == HTTP_CODE_NO_CONTENT || it.code() == HTTP_CODE_SUCCESS }
            .map { DeleteSubscriptionResponse() }
            .doOnSuccess {
                // Local state is cleared only after the service accepted the delete.
                appPreferences.registerRapSubscriptionValid(false)
                rapBusInfoRepository.clearRapBusInfo()
            }
            .toSingle()
    }

    /**
     * For example, a prefix followed by the current epoch milliseconds gives a name that is unique
     * per millisecond.
     */
    private fun createSubscriptionName() = "$SUBSCRIPTION_PREFIX${Date().time}"

    private fun Long.diffInDaysFromNow() = TimeUnit.MILLISECONDS.toDays(diffInMillisFromNow())

    private fun Long.diffInMinutesFromNow() = TimeUnit.MILLISECONDS.toMinutes(diffInMillisFromNow())
}
