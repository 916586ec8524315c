package com.obmetia.a3m_filtrete_android.feature.products.familydetail

/**
 * filterType value that marks a sensor filter, matched against product data.
 */
private const val SMART_FILTER = "sensor"
