package com.obmetia.a3m_filtrete_android.data.manager.rap

internal const val SUBSCRIPTION_PREFIX = "android_"

/**
 * Days between app opens before the subscription is renewed.
 */
internal const val SUBSCRIPTION_DAYS_LIMIT = 25

internal const val SUBSCRIPTION_MINUTES_LIMIT = 5

internal const val HTTP_CODE_SUCCESS = 200

internal const val HTTP_CODE_NO_CONTENT = 204

internal const val LOG_TAG = "[RapUpdates]"
