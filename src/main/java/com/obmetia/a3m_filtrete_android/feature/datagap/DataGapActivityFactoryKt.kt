@file:JvmName("DataGapActivityFactoryKt")

package com.obmetia.a3m_filtrete_android.feature.datagap

/**
 * Keys shared by the factory and DataGapActivity; both sides must use the same value.
 */
const val GAP_DAYS_EXTRA_PARAMETER = "GAP_DAYS_PARAM"

const val IS_COMING_FROM_PUSH_NOTIFICATION_EXTRA = "IS_COMING_FROM_PUSH_NOTIFICATION_EXTRA"
