package com.obmetia.a3m_filtrete_android.feature.details.newfilter

/**
 * Failure count allowed before the error alert.
 */
private const val MAX_FAILURES_BEFORE_ERROR_ALERT = 2
private const val FILTER_MAX_LIFE_PERCENT = 100
/**
 * The US format has no leading zeros and a two-digit year; the CA format is zero-padded with a
 * four-digit year.
 */
private const val FILTER_REPLACED_DATE_FORMAT_US = "M/d/yy"
private const val FILTER_REPLACED_DATE_FORMAT_CA = "yyyy/MM/dd"
