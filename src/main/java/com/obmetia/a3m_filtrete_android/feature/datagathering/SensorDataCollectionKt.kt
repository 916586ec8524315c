@file:JvmName("SensorDataCollectionKt")

package com.obmetia.a3m_filtrete_android.feature.datagathering

private const val BACKOFF_INTERVAL_MILLIS = 60_000L

/**
 * 15 × 60,000 = 900,000 ms, which is 15 minutes.
 */
private const val PERIODIC_INTERVAL_MILLIS = 15L * 60_000L
