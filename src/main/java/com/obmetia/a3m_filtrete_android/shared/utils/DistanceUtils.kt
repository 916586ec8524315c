package com.obmetia.a3m_filtrete_android.shared.utils

import kotlin.math.ceil

object DistanceUtils {
    private const val MILE_CONVERSION_VALUE = 1.609

    /**
     * Converts kilometers into miles
     *
     * @param km Distance as kilometers to be converted into miles
     *
     * @return Distance as miles
     */
    fun kmToMiles(km: Int): Int = ceil(km / MILE_CONVERSION_VALUE).toInt()
}
