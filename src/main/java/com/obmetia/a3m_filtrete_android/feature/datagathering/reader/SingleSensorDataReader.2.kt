package com.obmetia.a3m_filtrete_android.feature.datagathering.reader

/**
 * 60000 ms is 60 × 1000 ms, one minute; the name must change with the value.
 */
private const val TIME_OUT_IN_MILLISECONDS_1_MIN = 60000L
