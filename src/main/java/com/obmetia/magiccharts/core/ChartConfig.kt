/*
 * Bundles every chart setting into a single data class whose properties all have defaults, so a
 * config can be built with only the values that differ. It groups label placement, on/off flags,
 * float sizes and margins, integer colors, an index window and a typeface. All the float sizes and
 * colors default to zero.
 */
package com.obmetia.magiccharts.core

import android.graphics.Typeface

/**
 * Every property is a var, so a shared instance can be changed after construction. Because it is a
 * data class, equals, hashCode and copy cover all constructor properties. With the defaults,
 * showValuesFrom is 0 and showValuesTo is Int.MAX_VALUE, so the window spans every non-negative
 * index.
 */
data class ChartConfig(
    var xLabelPosition: XLabelPosition = XLabelPosition.LEFT,
    var yLabelPosition: YLabelPosition = YLabelPosition.BOTTOM,
    var isInverselyProportionalValues: Boolean = false,
    var enableCurvedPath: Boolean = false,
    var startFromCentre: Boolean = false,
    var showPointForValues: Boolean = false,
    var showLastPoint: Boolean = false,
    var showRanges: Boolean = false,
    var showSimpleRanges: Boolean = false,
    var showDataLabels: Boolean = false,
    var showVerticalBarsOnValues: Boolean = false,
    var labelTextSize: Float = 0f,
    var rangeLabelHorizontalMargin: Float = 0f,
    var labelHorizontalMargin: Float = 0f,
    var labelVerticalMargin: Float = 0f,
    var distanceBetweenTwoConsecutiveDataPoints: Float = 0f,
    var pointSizeBig: Float = 0f,
    var pointSizeSmall: Float = 0f,
    var pointSelectedSizeBig: Float = 0f,
    var pointSelectedSizeSmall: Float = 0f,
    var pointMargin: Float = 0f,
    var drawingSpaceMargin: Float = 0f,
    var lineStrokeWidth: Float = 0f,
    var verticalLineStrokeWidth: Float = 0f,
    var verticalBarColorRBG: Int = 0,
    var labelColorRGB: Int = 0,
    var backgroundColorRGB: Int = 0,
    var showValuesFrom: Int = 0,
    var showValuesTo: Int = Int.MAX_VALUE,
    var initialIndex: Int = 0,
    var numberOfDataPointsInScreen: Int = 0,
    var typeface: Typeface = Typeface.DEFAULT
)
