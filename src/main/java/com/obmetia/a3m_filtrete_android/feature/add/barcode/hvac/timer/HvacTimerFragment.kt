package com.obmetia.a3m_filtrete_android.feature.add.barcode.hvac.timer

private const val SAVED_INSTANCE_STATE_EXTRA_SELECTED_INDEX =
    "SAVED_INSTANCE_STATE_EXTRA_SELECTED_INDEX"
/**
 * Months count as a flat 30 days, so 3 months is 90.
 */
private const val ONE_MONTH_IN_DAYS = 30
