package com.obmetia.a3m_filtrete_android.data.manager

/**
 * Seconds between remote update retries.
 */
internal const val PROPERTIES_TIMEOUT_SEC = 2L
/**
 * Cache lifetime in whole hours. It must be exceeded, not just reached.
 */
internal const val PROPERTIES_LIFE_TIME_HOURS = 24
internal const val PROPERTIES_RETRIES = 2
