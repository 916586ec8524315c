/*
 * Backs SetupPreferences with a single private SharedPreferences file. User ids and emails are
 * stored with their own string as the key, beside fixed constant keys, so the presence of a key
 * serves as the registration check. The encryption key is created on first read and reused from
 * storage afterwards.
 */
package com.obmetia.a3m_filtrete_android.data.preferences

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.security.SecureRandom

private const val SETUP_PREFERENCES_KEY = "SetupRepository.3M_PREFERENCES_KEY"
private const val PREFERENCES_REALM_ENCRYPTION_KEY = "SetupRepository.PREFERENCES_REALM_ENCRYPTION_KEY"
private const val PREFERENCES_ONBOARDING_FINISHED_KEY = "SetupRepository.PREFERENCES_ONBOARDING_FINISHED_KEY"

private const val BYTE_ARRAY_KEY_SIZE = 64
private const val PREFERENCES_REMOTE_TROUBLESHOOTING_TIMESTAMP = "SetupRepository.PREFERENCES_REMOTE_TROUBLESHOOTING_TIMESTAMP"

class SetupPreferencesImpl(context: Context): SetupPreferences {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(SETUP_PREFERENCES_KEY, android.content.Context.MODE_PRIVATE)

    /**
     * Only presence is checked; the true value stored by registerUserIdMixpanel is never read.
     */
    override fun isUserIdAlreadyRegistered(userId: Int): Boolean =
        sharedPreferences.contains(userId.toString())

    override fun registerUserIdMixpanel(userId: Int) {
        sharedPreferences.edit().putBoolean(userId.toString(), true).apply()
    }

    override fun isSignupEmail(email: String): Boolean =
        sharedPreferences.contains(email)

    override fun registerSignUpEmail(email: String, timestamp: Long) {
        sharedPreferences.edit().putLong(email, timestamp).apply()
    }

    override fun retrieveEmailTimeStamp(email: String, shouldRemove: Boolean): Long {
        // A missing email gives 0. The value is read before any removal, so the caller still
        // receives it when shouldRemove is true.
        val timestamp = sharedPreferences.getLong(email, 0L)
        if (shouldRemove) {
            sharedPreferences.edit().remove(email).apply()
        }
        return timestamp
    }


    override fun onboardingFinished(): Boolean =
        sharedPreferences.getBoolean(PREFERENCES_ONBOARDING_FINISHED_KEY, false)

    override fun finishOnboarding() =
        sharedPreferences.edit().putBoolean(PREFERENCES_ONBOARDING_FINISHED_KEY, true).apply()

    /**
     * Either decodes the stored Base64 string, or generates BYTE_ARRAY_KEY_SIZE random bytes,
     * saves them Base64-encoded and returns them. Later reads decode that saved value, so the same
     * key comes back.
     */
    override val realmEncryptionKey: ByteArray
        get() = if (sharedPreferences.contains(PREFERENCES_REALM_ENCRYPTION_KEY)) {
            Base64.decode(
                sharedPreferences.getString(PREFERENCES_REALM_ENCRYPTION_KEY, null),
                Base64.DEFAULT
            )
        } else {
            ByteArray(BYTE_ARRAY_KEY_SIZE).also {
                SecureRandom().nextBytes(it)
                sharedPreferences.edit()
                    .putString(PREFERENCES_REALM_ENCRYPTION_KEY, Base64.encodeToString(it, Base64.DEFAULT))
                    .apply()
            }
        }

    override var remoteTroubleshootingDueTimestamp: Long?
        // returns null if not set (-1) or not positive
        get() = sharedPreferences.getLong(PREFERENCES_REMOTE_TROUBLESHOOTING_TIMESTAMP, -1L)
            .takeIf { it > 0 }
        set(value) {
            // Null and non-positive values remove the key instead of being stored. This matches
            // the getter, which maps a missing key (-1) and any value up to 0 to null.
            if (value == null || value <= 0) {
                sharedPreferences.edit().remove(PREFERENCES_REMOTE_TROUBLESHOOTING_TIMESTAMP).apply()
            } else {
                sharedPreferences.edit().putLong(PREFERENCES_REMOTE_TROUBLESHOOTING_TIMESTAMP, value).apply()
            }
        }

}
