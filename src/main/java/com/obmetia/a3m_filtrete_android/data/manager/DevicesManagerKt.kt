@file:JvmName("DevicesManagerKt")

package com.obmetia.a3m_filtrete_android.data.manager

/**
 * Wait between dashboard reloads.
 */
internal const val REFRESH_TIME_IN_HOURS = 1L
/**
 * Upper bound for one dashboard request, fallback included.
 */
internal const val TIMEOUT_IN_SECONDS = 120L
