/*
 * Holds date-time pattern strings: with and without zone offset, date-only, and compact.
 */
package com.obmetia.lib.utils.constants

const val API_FORMAT_TIME = "yyyy-MM-dd'T'HH:mm:ssZ"
const val API_FORMAT_TIME_SHORT = "yyyy-MM-dd"
const val API_FORMAT_TIME_WITHOUT_UTC = "yyyy-MM-dd'T'HH:mm:ss"
const val SENSOR_FORMAT_TIME = "yyyyMMddHHmmss"
