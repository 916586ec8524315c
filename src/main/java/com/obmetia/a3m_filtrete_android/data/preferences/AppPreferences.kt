/*
 * Declares app-wide flags that are read as properties and written through register methods: first
 * login, filter swipe-refresh visibility, and the subscription flag and name.
 */
package com.obmetia.a3m_filtrete_android.data.preferences

interface AppPreferences {
    val hasFirstLogin: Boolean
    fun registerFirstLoginTimestamp()

    val showFilterSwipeRefresh: Boolean
    fun registerShouldShowFilterSwipeRefresh(shouldShow: Boolean)

    val hasRapSubscription: Boolean
    fun registerRapSubscriptionValid(isValid: Boolean)
    val rapSubscriptionName: String
    fun registerRapSubscriptionName(name: String)
}
