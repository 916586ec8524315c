/*
 * Shared constants: a schema migration version, log tags, a preference key, standard HTTP status
 * codes, a help page address and intent action names.
 */
package com.obmetia.a3m_filtrete_android.shared.constants

const val REALM_MIGRATION_VERSION = 13L
const val RAP_TAG = "[RapUpdates]"
const val SENSOR_TAG = "[SensorCollection]"
const val IS_WIDGET_ACTIVE_KEY = "widget.IS_WIDGET_ACTIVE"
const val HTTP_STATUS_SERVER_ERROR = 500
const val HTTP_STATUS_BAD_REQUEST = 400
const val HTTP_STATUS_UNAUTHORIZED = 401
const val HTTP_STATUS_CONFLICT = 409
const val PURPLE_AIR_FAQ_URL = "https://www2.purpleair.com/community/faq"
const val ACTION_BLUETOOTH_CHANGED = "ACTION_BLUETOOTH_CHANGED"
const val FRAGMENT_RESULT = "FRAGMENT_RESULT"
