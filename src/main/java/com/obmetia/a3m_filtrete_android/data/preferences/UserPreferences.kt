/*
 * Declares the storage keys and the contract for per-user app settings: the login method, the last
 * app-open and app-properties refresh times, the chosen temperature unit, and whether each runtime
 * permission has already been asked for. Implementations read and write these values under the key
 * constants above. Each PermissionRequest carries its own storage key, so every permission flag
 * goes through the same register and check pair.
 */
package com.obmetia.a3m_filtrete_android.data.preferences

import com.obmetia.a3m_filtrete_android.shared.utils.SupportedTemperatureUnits

internal const val PREFS_USER_ACCOUNT = "user_account"
internal const val KEY_LOGIN_TYPE = "login_type"
internal const val KEY_LAST_APP_OPEN_TIMESTAMP = "last_app_open_timestamp"
internal const val KEY_TEMPERATURE_UNIT = "temperature_unit"
internal const val KEY_LAST_APP_PROPERTIES_TIMESTAMP = "last_app_properties_timestamp"
internal const val FAHRENHEIT_TEMPERATURE_UNIT = "F"
internal const val CELSIUS_TEMPERATURE_UNIT = "C"
internal const val KEY_LOCATION_PERMISSION_REQUESTED = "location_requested"
internal const val KEY_CAMERA_PERMISSION_REQUESTED = "camera_requested"

interface UserPreferences {
    val loginType: LoginType
    val isLoggedIn: Boolean
    val lastAppOpenTimestamp: Long
    val lastAppPropertiesTimestamp: Long
    val hasJustLoggedIn: Boolean
    val temperatureUnit: SupportedTemperatureUnits
    fun registerLoginType(loginType: LoginType)
    fun registerLastAppOpen()
    fun registerAppPropertiesTimestamp()
    fun registerTemperatureUnit(temperatureUnit: String)
    fun registerRequestedPermission(permissionRequest: PermissionRequest)
    fun hasRequestedPermission(permissionRequest: PermissionRequest): Boolean
    fun clear()

    /**
     * Persisted by ordinal, so reordering or inserting constants changes which login type
     * previously saved values map to.
     */
    enum class LoginType {
        EMAIL,
        GOOGLE,
        FACEBOOK,
        APPLE,
    }

    enum class PermissionRequest(val key: String) {
        LOCATION(KEY_LOCATION_PERMISSION_REQUESTED),
        CAMERA(KEY_CAMERA_PERMISSION_REQUESTED)
    }
}
