package com.obmetia.a3m_filtrete_android.feature.details.offlinehelp

/**
 * Fraction of a height, e.g. 2000 px limited to 1750 px.
 */
private const val BOTTOM_SHEET_HEIGHT_PERCENT_CONSTRAINT = .875
