/*
 * Stores the AppPreferences flags in one private SharedPreferences file. Each value is read with a
 * fixed default and written through the androidx edit block.
 */
package com.obmetia.a3m_filtrete_android.data.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import java.util.Date

private const val PREFERENCES_KEY = "AppLocalPreferences.3M_PREFERENCES_KEY"
private const val KEY_FIRST_LOGIN = "AppLocalPreferences.FIRST_LOGIN"
private const val KEY_SWIPE_REFRESH = "AppLocalPreferences.KEY_SWIPE_REFRESH"
private const val KEY_HAS_RAP_SUBSCRIPTION = "AppLocalPreferences.KEY_HAS_RAP_SUBSCRIPTION"
private const val KEY_RAP_SUBSCRIPTION_NAME = "AppLocalPreferences.KEY_RAP_SUBSCRIPTION_NAME"

class AppPreferencesImpl(context: Context) : AppPreferences {

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(
        PREFERENCES_KEY, Context.MODE_PRIVATE
    )

    /**
     * Only the key's presence matters here. The stored login time is never read, so any earlier
     * call to registerFirstLoginTimestamp makes this true.
     */
    override val hasFirstLogin: Boolean
        get() = sharedPreferences.contains(KEY_FIRST_LOGIN)

    override fun registerFirstLoginTimestamp() {
        sharedPreferences.edit {
            putLong(KEY_FIRST_LOGIN, Date().time)
        }
    }

    /**
     * Defaults to true, so the swipe refresh shows until something registers false.
     */
    override val showFilterSwipeRefresh: Boolean
        get() = sharedPreferences.getBoolean(KEY_SWIPE_REFRESH, true)

    override fun registerShouldShowFilterSwipeRefresh(shouldShow: Boolean) {
        sharedPreferences.edit {
            putBoolean(KEY_SWIPE_REFRESH, shouldShow)
        }
    }

    override val hasRapSubscription: Boolean
        get() = sharedPreferences.getBoolean(KEY_HAS_RAP_SUBSCRIPTION, false)

    override fun registerRapSubscriptionValid(isValid: Boolean) {
        // edit(true) commits synchronously instead of applying in the background, so the
        // subscription flag is on disk when the call returns. The first-login and swipe-refresh
        // setters use the asynchronous default.
        sharedPreferences.edit(true) {
            putBoolean(KEY_HAS_RAP_SUBSCRIPTION, isValid)
        }
    }

    override val rapSubscriptionName: String
        get() = sharedPreferences.getString(KEY_RAP_SUBSCRIPTION_NAME, "") ?: ""

    override fun registerRapSubscriptionName(name: String) {
        sharedPreferences.edit(true) {
            putString(KEY_RAP_SUBSCRIPTION_NAME, name)
        }
    }

}
