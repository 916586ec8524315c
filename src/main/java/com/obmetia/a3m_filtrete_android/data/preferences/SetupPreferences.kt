/*
 * Declares one-time setup state: user ids already registered, signup emails with their timestamps,
 * the onboarding flag, a persisted Realm encryption key and an optional troubleshooting due time.
 */
package com.obmetia.a3m_filtrete_android.data.preferences

interface SetupPreferences {

    fun isUserIdAlreadyRegistered(userId: Int): Boolean
    fun registerUserIdMixpanel(userId: Int)

    fun isSignupEmail(email: String): Boolean
    fun registerSignUpEmail(email: String, timestamp: Long)
    fun retrieveEmailTimeStamp(email: String, shouldRemove: Boolean = false): Long

    fun onboardingFinished(): Boolean
    fun finishOnboarding()

    val realmEncryptionKey: ByteArray

    var remoteTroubleshootingDueTimestamp: Long?

}
