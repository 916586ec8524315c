package com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.outdoor

/**
 * Fraction of screen height the sheet fills, e.g. 2000 px gives 1750 px.
 */
private const val BOTTOM_SHEET_HEIGHT_PERCENT_CONSTRAINT = 0.875
