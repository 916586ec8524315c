@file:JvmName("RegistrationIntentServiceContractKt")

package com.obmetia.a3m_filtrete_android.data.job

/**
 * Tag passed with push-notification log messages, as in onStopJob.
 */
const val PUSH_NOTIFICATION_TAG = "[PUSH_NOTIFICATION]"
