package com.obmetia.a3m_filtrete_android.feature.products.detail

/**
 * File-private, so only code in this file can use this lowercase value.
 */
private const val AMAZON = "amazon"
