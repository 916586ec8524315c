package com.obmetia.a3m_filtrete_android.feature.myair.adapter

/**
 * Two distinct constant ids; a new one needs an unused value.
 */
private const val SENSOR = 1
private const val BARCODE = 2
