/*
 * Argument keys and a request code for the air purifier details feature.
 */
package com.obmetia.a3m_filtrete_android.feature.details.rap

internal const val ARGUMENT_KEY_RAP_MODEL = "ARGUMENT_KEY_RAP_MODEL"

internal const val ARGUMENT_KEY_INDOOR_SERIAL = "ARGUMENT_KEY_RAP_SERIAL"

internal const val CHANGE_WIFI_REQUEST_CODE = 78
