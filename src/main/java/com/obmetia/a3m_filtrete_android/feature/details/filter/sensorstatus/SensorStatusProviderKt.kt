@file:JvmName("SensorStatusProviderKt")

package com.obmetia.a3m_filtrete_android.feature.details.filter.sensorstatus

/**
 * All three are delays in milliseconds for Handler.postDelayed.
 */
internal const val SEARCHING_LIMIT_TO_BECOME_TAKING_TOO_LONG = 10000L
internal const val MINIMUM_TIME_TO_CHANGE_LABEL_STATUS = 2000L // 2 seconds
internal const val INTERVAL_TO_DISPLAY_LAST_UPDATE_AFTER_TIME_OUT = 7000L // 7 seconds
