package com.obmetia.a3m_filtrete_android.data.preferences

import com.obmetia.a3m_filtrete_android.shared.utils.SupportedTemperatureUnits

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
     * Saved by ordinal, so reordering or inserting entries changes which type an existing stored
     * value maps to.
     */
    enum class LoginType {
        EMAIL,
        GOOGLE,
        FACEBOOK,
        APPLE,
    }

    /**
     * Each entry needs its own key, because that key's stored flag is the only request record.
     */
    enum class PermissionRequest(val key: String) {
        LOCATION(KEY_LOCATION_PERMISSION_REQUESTED),
        CAMERA(KEY_CAMERA_PERMISSION_REQUESTED)
    }
}
