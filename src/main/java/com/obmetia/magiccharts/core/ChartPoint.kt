package com.obmetia.magiccharts.core

// Auxiliary class to store some data from chart points
data class ChartPoint(
    val colorRBG: Int = 0,
    val value: Float = 0f,
    val label: String = ""
)
