/*
 * Enumerates two horizontal positions, RIGHT or LEFT, for an x label.
 */
package com.obmetia.magiccharts.core

enum class XLabelPosition {
    RIGHT,

    LEFT
}
