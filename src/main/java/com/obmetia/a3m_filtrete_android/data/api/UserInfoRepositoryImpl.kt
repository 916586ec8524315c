/*
 * Keeps the user profile in UserProfileCache in front of AccountService. Reads prefer the cache,
 * and both remote fetches and accepted edits write back through updateUserInfo.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.cache.UserProfileCache
import com.obmetia.a3m_filtrete_android.data.model.UserProfile
import com.obmetia.a3m_filtrete_android.data.model.network.UserInfoRequest
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Serves the cached profile when present, otherwise fetches it. Every stored profile also sets the
 * temperature unit preference.
 */
class UserInfoRepositoryImpl(
    private val accountService: AccountService,
    private val userProfileCache: UserProfileCache,
    private val userPreferences: UserPreferences,
    private val analyticsTrigger: AnalyticsTrigger
) : UserInfoRepository {

    override fun setUserInfo(userInfoRequest: UserInfoRequest): Completable =
        accountService.setUserInfo(userInfoRequest).doOnComplete {
            // Runs only after the server accepts the change. With no cached profile nothing is
            // stored, and the next getUserInfo fetches remotely.
            getCachedUserInfo()?.let { updateUserInfo(it.updateWith(userInfoRequest)) }
        }

    override fun updateUserInfo(userProfile: UserProfile) {
        userProfileCache.set(userProfile)
        userProfile.userDetails.temperatureUnit?.let { userPreferences.registerTemperatureUnit(it) }
    }

    /**
     * A cached profile skips the network entirely, so a stale copy stays until getUserInfoRemotely
     * or an update replaces it.
     */
    override fun getUserInfo(): Single<UserProfile> =
        getCachedUserInfo()?.let { Single.just(it) } ?: getUserInfoRemotely()

    override fun getCachedUserInfo(): UserProfile? = userProfileCache.get()

    override fun getUserInfoRemotely(): Single<UserProfile> =
        accountService.getUserInfo().doOnSuccess {
            updateUserInfo(it)
            // Linking analytics are sent on remote fetches only, never when getUserInfo is served
            // from the cache.
            analyticsTrigger.trackAlexaLinking(it.amazonSmartHomeLinked)
            analyticsTrigger.trackGoogleLinking(it.googleSmartHomeLinked)
        }

    override fun hasDataLocally(): Boolean = getCachedUserInfo() != null
}
