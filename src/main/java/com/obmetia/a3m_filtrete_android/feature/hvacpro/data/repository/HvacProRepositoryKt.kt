package com.obmetia.a3m_filtrete_android.feature.hvacpro.data.repository

/**
 * A single shared key, so the cache holds at most one HVAC pro entry and each write replaces the
 * last.
 */
internal const val KEY = "HVACPRO_CACHE_KEY"
