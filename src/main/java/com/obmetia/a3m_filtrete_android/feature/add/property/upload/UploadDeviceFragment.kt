package com.obmetia.a3m_filtrete_android.feature.add.property.upload

/**
 * Private to this file; changing it affects every use here.
 */
private const val FILTER_LIFE_REMAINING = 100
