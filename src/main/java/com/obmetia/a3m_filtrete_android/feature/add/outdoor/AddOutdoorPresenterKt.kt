package com.obmetia.a3m_filtrete_android.feature.add.outdoor

/**
 * Counted after spaces are removed.
 */
internal const val TEXT_MINIMUM_CHARACTERS = 3

/**
 * Milliseconds without typing before a search runs.
 */
internal const val DEBOUNCE_TIME = 500L

/**
 * Used both to join and to split the list items, so both sides must agree.
 */
internal const val CITY_SEPARATOR = ", "
