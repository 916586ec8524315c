/*
 * Backs UserPreferences with one private SharedPreferences file named by PREFS_USER_ACCOUNT.
 * Getters read straight from it on each access, so nothing is cached in this object. Writes use
 * apply(), which updates the in-memory view at once and writes to disk in the background.
 * isLoggedIn and hasJustLoggedIn depend only on whether a key exists, so after clear() they report
 * logged out and just logged in until the keys are written again.
 */
package com.obmetia.a3m_filtrete_android.data.preferences

import android.content.Context
import android.content.SharedPreferences
import com.obmetia.a3m_filtrete_android.shared.extensions.clear
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedTemperatureUnits
import java.util.Date

class UserPreferencesImpl(context: Context) : UserPreferences {
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREFS_USER_ACCOUNT, Context.MODE_PRIVATE)

    override val loginType: UserPreferences.LoginType
        get() {
            val savedLoginType: Int = loadLoginType()
            // With no stored key the default is EMAIL's ordinal, so a logged-out user still reads
            // as EMAIL.
            return UserPreferences.LoginType.values()[savedLoginType]
        }

    override val temperatureUnit: SupportedTemperatureUnits
        get() = when (loadTemperatureUnit()) {
            CELSIUS_TEMPERATURE_UNIT -> SupportedTemperatureUnits.CELSIUS
            FAHRENHEIT_TEMPERATURE_UNIT -> SupportedTemperatureUnits.FAHRENHEIT
            else -> SupportedTemperatureUnits.FAHRENHEIT
        }

    override val lastAppOpenTimestamp: Long
        get() = sharedPreferences.getLong(KEY_LAST_APP_OPEN_TIMESTAMP, Date().time)

    override val hasJustLoggedIn: Boolean
        get() = !sharedPreferences.contains(KEY_LAST_APP_OPEN_TIMESTAMP)

    override val isLoggedIn: Boolean
        get() = sharedPreferences.contains(
            KEY_LOGIN_TYPE
        )

    override val lastAppPropertiesTimestamp: Long
        get() = sharedPreferences.getLong(KEY_LAST_APP_PROPERTIES_TIMESTAMP, 0)

    override fun registerLoginType(loginType: UserPreferences.LoginType) {
        sharedPreferences.edit().apply {
            putInt(KEY_LOGIN_TYPE, loginType.ordinal)
            apply()
        }
    }

    override fun registerTemperatureUnit(temperatureUnit: String) {
        sharedPreferences.edit().apply {
            // The string is stored unvalidated; the temperatureUnit getter maps any unrecognised
            // value to Fahrenheit.
            putString(KEY_TEMPERATURE_UNIT, temperatureUnit)
            apply()
        }
    }

    override fun registerLastAppOpen() {
        sharedPreferences.edit().putLong(KEY_LAST_APP_OPEN_TIMESTAMP, Date().time).apply()
    }

    override fun registerAppPropertiesTimestamp() {
        sharedPreferences.edit().apply {
            putLong(KEY_LAST_APP_PROPERTIES_TIMESTAMP, Date().time)
            apply()
        }
    }

    override fun registerRequestedPermission(permissionRequest: UserPreferences.PermissionRequest) {
        sharedPreferences.edit().apply {
            putBoolean(permissionRequest.key, true)
            apply()
        }
    }

    override fun hasRequestedPermission(permissionRequest: UserPreferences.PermissionRequest): Boolean =
        sharedPreferences.getBoolean(permissionRequest.key, false)

    override fun clear() {
        sharedPreferences.clear()
    }

    private fun loadLoginType(): Int =
        sharedPreferences.getInt(KEY_LOGIN_TYPE, UserPreferences.LoginType.EMAIL.ordinal)

    private fun loadTemperatureUnit(): String =
        sharedPreferences.getString(KEY_TEMPERATURE_UNIT, FAHRENHEIT_TEMPERATURE_UNIT) ?: ""
}
