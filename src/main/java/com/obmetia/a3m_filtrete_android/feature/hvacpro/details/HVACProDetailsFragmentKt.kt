package com.obmetia.a3m_filtrete_android.feature.hvacpro.details

/**
 * Ten characters with no separators.
 */
internal const val US_NUMBER_FORMAT_SIZE = 10
internal const val US_NUMBER_REGION_CODE_START_INDEX = 0
internal const val US_NUMBER_REGION_CODE_END_INDEX = 3
internal const val US_NUMBER_FIRST_HALF_START_INDEX = 3
/**
 * Also the start of the last four characters, which run to the end.
 */
internal const val US_NUMBER_FIRST_HALF_END_INDEX = 6
