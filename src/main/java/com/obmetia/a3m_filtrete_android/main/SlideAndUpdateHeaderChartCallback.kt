/*
 * Ties a line chart's scroll position to a header illustration and to text labels. The chart calls
 * onPositionChanged, which first scrolls the illustration by an amount worked out from the chart
 * offset and then fills the header from whichever neighbouring point is nearer in value. The
 * computed scroll is stored so that updateImageScrollPosition can apply it again later without a
 * new chart event.
 */
package com.obmetia.a3m_filtrete_android.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.magiccharts.core.CenterPositionHelper
import com.obmetia.magiccharts.core.ChartPoint
import com.obmetia.magiccharts.views.LineChartView

import kotlin.math.abs
import kotlin.math.ceil

class SlideAndUpdateHeaderChartCallback(private val parentView: View,
                                        var chartPointCount: Int = 0,
                                        val measureUnit: String) : LineChartView.ChartCallbacks {

    companion object {
        private const val DP_PER_CHART_POINT = 10
    }

    /**
     * Last computed horizontal scroll in pixels, which updateImageScrollPosition reuses.
     */
    private var scrollPosition = 0
    private val pixelsPerChartPoint: Float

    init {
        // Turns the dp step into pixels; at density 2 each chart point is 20 px.
        pixelsPerChartPoint = parentView.resources.displayMetrics.density * DP_PER_CHART_POINT
    }

    override fun onPositionChanged(centerPositionHelper: CenterPositionHelper) {
        slideIllustration(centerPositionHelper.chartOffset, centerPositionHelper.pointsDistance)
        updateHeaderData(centerPositionHelper.currentPoint, centerPositionHelper.beforeCurrentPoint, centerPositionHelper.afterCurrentPoint)
    }

    override fun onStateChanged(isMoving: Boolean) {}

    // Scrolls the illustration in step with the chart, never past its left edge.
    private fun slideIllustration(position: Float, pointWidth: Float) {
        // With a 1000 px image, a 400 px parent, 20 px per point and 10 points, an offset of 0
        // gives 1000 - 400 - 200 = 400, and an offset of ten point widths gives 600.
        scrollPosition = (parentView.findViewById<ImageView>(R.id.illustrationImageView)
                .let { imageView -> imageView.width - parentView.width - (pixelsPerChartPoint * (chartPointCount - position / pointWidth)) })
                .toInt().coerceAtLeast(0)
        parentView.findViewById<ImageView>(R.id.illustrationImageView).scrollTo(scrollPosition, 0)
    }

    private fun updateHeaderData(currentPoint: ChartPoint, beforeCurrentPoint: ChartPoint, afterCurrentPoint: ChartPoint) {
        // On a tie in value distance, the after point is chosen.
        val nearPoint = if (abs(currentPoint.value - beforeCurrentPoint.value) < abs(currentPoint.value - afterCurrentPoint.value)) {
            beforeCurrentPoint
        } else {
            afterCurrentPoint
        }

        val alphaRadius = (abs(beforeCurrentPoint.value - afterCurrentPoint.value) / 2)
        // With before 10, after 30 and current 12, the near point is before, the radius is 10 and
        // alpha is 1 - 2/10 = 0.8.
        val proximityAlpha = if (alphaRadius.toFloat() == 0f) 1f else 1 - (abs(currentPoint.value - nearPoint.value) / alphaRadius).toFloat()

        parentView.findViewById<TextView>(R.id.airQualityLabel).apply {
            text = nearPoint.label
            setTextColor(nearPoint.colorRBG)
            alpha = proximityAlpha
        }
        parentView.findViewById<TextView>(R.id.particlesLabel).apply {
            text = parentView.resources.getString(R.string.device_particle_count_and_unit, ceil(nearPoint.value).toInt(), measureUnit)
            alpha = proximityAlpha
        }
    }

    fun updateImageScrollPosition() {
        parentView.findViewById<ImageView>(R.id.illustrationImageView).scrollTo(scrollPosition, 0)
    }
}
