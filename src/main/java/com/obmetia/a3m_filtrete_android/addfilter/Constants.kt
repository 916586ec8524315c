/*
 * Shared intent extra keys, result codes and date-time patterns for the add-filter screens.
 */
package com.obmetia.a3m_filtrete_android.addfilter

const val EXTRA_FLOW_TYPE: String = "Constants.EXTRA_FLOW_TYPE"

const val RESULT_DATA = "RESULT_DATA"
const val RESULT_PARCELABLE_DATA = "RESULT_PARCELABLE_DATA"

/**
 * These values are stored under RESULT_DATA; 0 is the fallback when the extra is missing, so it
 * means no result.
 */
const val RESULT_DATA_DEFAULT = 0
const val RESULT_DATA_FILTER_ADDED = 1
const val RESULT_DATA_TRY_AGAIN = 2
const val RESULT_DATA_CANCEL_ACTION = 3
const val RESULT_DATA_TRY_AGAIN_BLUETOOTH_CHANGES = 4
const val RESULT_DATA_HOUSE_INFO_SAVED = 5
const val RESULT_DATA_INDOOR_MONITOR_ADDED = 6
const val RESULT_DATA_EMAIL_REPORTS_ALLOWED = 7

const val RESULT_DATE_EMAIL_REPORTS_DENIED = 8

/**
 * API_FORMAT_TIME adds a zone offset (Z) that the _WITHOUT_UTC pattern omits.
 */
const val API_FORMAT_TIME = "yyyy-MM-dd'T'HH:mm:ssZ"
const val API_FORMAT_TIME_WITHOUT_UTC = "yyyy-MM-dd'T'HH:mm:ss"
const val API_FORMAT_TIME_SHORT = "yyyy-MM-dd"

const val SENSOR_FORMAT_TIME = "yyyyMMddHHmmss"
