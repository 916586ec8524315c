/*
 * Keeps setup state in one private SharedPreferences file: an onboarding-finished flag, a
 * location-permission-asked flag and a Base64-encoded Realm key. Instances come only from create.
 * Flags read as false until written. Writes use apply, which reaches disk later but updates memory
 * at once, so a read right after a write sees the new value.
 */
package com.obmetia.a3m_filtrete_android.onboarding

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.security.SecureRandom

class SetupRepository {

    private val sharedPreferences: SharedPreferences

    /* Encryption key for encrypting the local Realm */
    val realmEncryptionKey: ByteArray
        get() {
            // On the first call, 64 random bytes are made, stored as Base64 text and returned.
            // Later calls decode that text back to the same bytes. Because apply updates memory at
            // once, the next call in the same process takes the else branch.
            return if (!sharedPreferences.contains(PREFERENCES_REALM_ENCRYPTION_KEY)) {
                val key = ByteArray(BYTE_ARRAY_KEY_SIZE)
                SecureRandom().nextBytes(key)
                sharedPreferences.edit().putString(
                    PREFERENCES_REALM_ENCRYPTION_KEY,
                    Base64.encodeToString(key, Base64.DEFAULT)
                ).apply()
                key
            }
            else {
                // Decoding uses the same DEFAULT flag as encoding, so the line break that encoding
                // adds is accepted.
                Base64.decode(sharedPreferences.getString(PREFERENCES_REALM_ENCRYPTION_KEY, null), Base64.DEFAULT)
            }
        }

    /* Indicates whether the onboarding was finished or not */
    fun onboardingFinished(): Boolean {
        return sharedPreferences.getBoolean(PREFERENCES_ONBOARDING_FINISHED_KEY, false)
    }

    /**
     * Passing false clears the flag, so onboardingFinished reads false again.
     */
    fun finishOnboarding(finished: Boolean) {
        sharedPreferences.edit()
            .putBoolean(PREFERENCES_ONBOARDING_FINISHED_KEY, finished)
            .apply()
    }

    /* Indicates whether or not the user has been asked for location permission yet. */
    fun wasLocationPermissionAsked(): Boolean {
        return sharedPreferences.getBoolean(PREFERENCES_ONBOARDING_LOCATION_PERMISSION_ASKED_KEY, false)
    }

    /* Records that the user has been asked for location permission. */
    fun locationPermissionAsked() {
        sharedPreferences.edit()
            .putBoolean(PREFERENCES_ONBOARDING_LOCATION_PERMISSION_ASKED_KEY, true)
            .apply()
    }

    /**
     * The constructor is private, so callers must go through create.
     */
    private constructor(sharedPreferences: SharedPreferences) {
        this.sharedPreferences = sharedPreferences
    }

    companion object {

        /**
         * Name of the preferences file that create opens.
         */
        private val PREFERENCES_KEY = "SetupRepository.3M_PREFERENCES_KEY"
        private val PREFERENCES_REALM_ENCRYPTION_KEY = "SetupRepository.PREFERENCES_REALM_ENCRYPTION_KEY"
        private val PREFERENCES_ONBOARDING_FINISHED_KEY = "SetupRepository.PREFERENCES_ONBOARDING_FINISHED_KEY"
        private val PREFERENCES_ONBOARDING_LOCATION_PERMISSION_ASKED_KEY = "SetupRepository.PREFERENCES_ONBOARDING_LOCATION_PERMISSION_ASKED_KEY"
        /* Size in bytes of the generated Realm encryption key */
        private val BYTE_ARRAY_KEY_SIZE = 64

        fun create(context: Context): SetupRepository {
            val sharedPreferences = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE)
            return SetupRepository(sharedPreferences)
        }
    }
}
