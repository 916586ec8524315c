/*
 * Enumerates two vertical positions, TOP or BOTTOM, for a y label.
 */
package com.obmetia.magiccharts.core

enum class YLabelPosition {
    TOP,

    BOTTOM
}
