/*
 * Bridges chart scroll callbacks to a position listener and to analytics. Each position change
 * stores the label of the neighbouring point closest in value to the current one and forwards both
 * neighbour values and the raw index. When a slide ends, that stored label is reported as the last
 * selected chart status.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.chart

import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.magiccharts.core.CenterPositionHelper
import com.obmetia.magiccharts.views.LineChartView

class ChartPointPositionCallback(
    private val positionListener: PositionListener,
    private val analyticsTrigger: AnalyticsTrigger
) : LineChartView.ChartCallbacks {
    private var lastDataStatus: String? = null
    private var isSliding = false
    private var wasSliding = false

    override fun onPositionChanged(centerPositionHelper: CenterPositionHelper) {
        // Neighbouring point whose value is closest to the current one
        val closestPoint = if (Math.abs(centerPositionHelper.currentPoint.value - centerPositionHelper.beforeCurrentPoint.value)
            < Math.abs(centerPositionHelper.currentPoint.value - centerPositionHelper.afterCurrentPoint.value)
        ) centerPositionHelper.beforeCurrentPoint else centerPositionHelper.afterCurrentPoint

        // On equal distances the after point wins: with current 5, before 3 and after 7, the test
        // 2 < 2 is false.
        lastDataStatus = closestPoint.label

        positionListener.onPositionChanged(
            centerPositionHelper.beforeCurrentPoint.value,
            centerPositionHelper.rawIndex,
            centerPositionHelper.afterCurrentPoint.value
        )
    }

    override fun onStateChanged(isMoving: Boolean) {
        // wasSliding is true only for the call where movement goes from true to false, and a
        // second false call resets it, so each slide is reported once.
        wasSliding = !isMoving && isSliding
        isSliding = isMoving

        // Nothing is reported before the first position change, because lastDataStatus starts as
        // null.
        lastDataStatus?.let(::triggerSlideEvents)

    }

    private fun triggerSlideEvents(status: String) {
        if (!isSliding && wasSliding) analyticsTrigger.registerLastSelectedChartStatus(status)
    }


    interface PositionListener {
        fun onPositionChanged(precedingValue: Float, rawPosition: Float, followingValue: Float)
    }
}
