@file:JvmName("RegistrationIntentServiceKt")

package com.obmetia.a3m_filtrete_android.data.job

/**
 * Same text as PUSH_NOTIFICATION_TAG, but visible only in this file.
 */
private const val TAG = "[PUSH_NOTIFICATION]"
