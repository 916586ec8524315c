@file:JvmName("UserPreferencesKt")

package com.obmetia.a3m_filtrete_android.data.preferences

/**
 * Renaming this file name or any key below orphans values already saved on devices.
 */
internal const val PREFS_USER_ACCOUNT = "user_account"
internal const val KEY_LOGIN_TYPE = "login_type"
internal const val KEY_LAST_APP_OPEN_TIMESTAMP = "last_app_open_timestamp"
internal const val KEY_TEMPERATURE_UNIT = "temperature_unit"
internal const val KEY_LAST_APP_PROPERTIES_TIMESTAMP = "last_app_properties_timestamp"
internal const val FAHRENHEIT_TEMPERATURE_UNIT = "F"
internal const val CELSIUS_TEMPERATURE_UNIT = "C"
internal const val KEY_LOCATION_PERMISSION_REQUESTED = "location_requested"
internal const val KEY_CAMERA_PERMISSION_REQUESTED = "camera_requested"
