package com.obmetia.magiccharts.controllers

private const val FACTOR_TO_AVOID_DIVISION_BY_ZERO = 1.00001f
private const val LOOKUP_TABLE_CAPACITY = 1200
private const val GRAD_SIZE_RANGE_OCCUPATION_PERCENT = 0.15f
private const val BLUR_VERTICAL_SIZE_SCREEN_OCCUPATION_PERCENT = 0.15f
private const val BLUR_HORIZONTAL_SIZE_SCREEN_OCCUPATION_PERCENT = 0.05f
/**
 * The alpha byte is zero, so as an ARGB color this is fully transparent white.
 */
private const val TRANSPARENT_WHITE = 0xFFFFFF
