/*
 * Splits a size string on runs of non-numeric characters and returns the first three pieces as
 * depth, height and width, or null if there are fewer. Example: "20x25x1" gives ("20", "25", "1").
 */
package com.obmetia.a3m_filtrete_android.shared.utils

object FilterSizeDimensionExtractor {

    fun extractDimensions(size: String): Triple<String, String, String>? =
        size.split("[^0-9.]+".toRegex())
            .let {
                val depth = it.getOrNull(0) ?: return@let null
                val height = it.getOrNull(1) ?: return@let null
                val width = it.getOrNull(2) ?: return@let null
                Triple(depth, height, width)
            }

}
