package com.obmetia.a3m_filtrete_android.feature.details.newfilter

/**
 * Request code that matches the replace flow's result.
 */
private const val REQUEST_CODE_REPLACE = 11010
/**
 * 6000 ms is six seconds.
 */
private const val SNACKBAR_VISIBLE_PERIOD_MILLISECONDS = 6000
