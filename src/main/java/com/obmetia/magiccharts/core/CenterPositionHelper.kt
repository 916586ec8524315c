/*
 * Carries the result of LineChart.getCenterPointCoordinate; every field defaults to zero or an
 * empty ChartPoint.
 */
package com.obmetia.magiccharts.core

data class CenterPositionHelper(
    val rawIndex: Float = 0f,
    val xSnap: Float = 0f,
    val yCenter: Float = 0f,
    val currentPoint: ChartPoint = ChartPoint(),
    val beforeCurrentPoint: ChartPoint = ChartPoint(),
    val afterCurrentPoint: ChartPoint = ChartPoint(),
    val chartOffset: Float = 0f,
    val pointsDistance: Float = 0f
)
