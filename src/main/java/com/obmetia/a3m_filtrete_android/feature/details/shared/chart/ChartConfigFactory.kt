/*
 * Builds the chart configurations for the details screens from app resources: a full scrollable
 * chart that starts at a given index, an empty-state chart, and a compact preview that fits a set
 * number of points. Each call reads its dimensions and colours from the held Context, and
 * Resources.getDimension returns those dimensions in pixels.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.chart

import android.content.Context

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.extensions.getColorCompat
import com.obmetia.magiccharts.core.ChartConfig
import com.obmetia.magiccharts.core.XLabelPosition
import com.obmetia.magiccharts.core.YLabelPosition

class ChartConfigFactory(val context: Context) {

    /**
     * Only this variant enables ranges, data labels and a fixed spacing between points, and
     * initialIndex is passed straight to the chart as the point shown first.
     */
    fun createDefault(initialIndex: Int): ChartConfig {
        val graphLabelTextSize = context.resources.getDimension(R.dimen.graph_text_size)
        val pointsDistance =
            context.resources.getDimension(R.dimen.device_detail_data_point_distance)
        val gridLineColor = context.getColorCompat(R.color.olso_gray)
        val backgroundColor = context.getColorCompat(R.color.background)

        return ChartConfig(
            xLabelPosition = XLabelPosition.RIGHT,
            yLabelPosition = YLabelPosition.TOP,
            showRanges = true,
            showDataLabels = true,
            startFromCentre = true,
            showVerticalBarsOnValues = true,
            labelTextSize = graphLabelTextSize,
            distanceBetweenTwoConsecutiveDataPoints = pointsDistance,
            verticalBarColorRBG = gridLineColor,
            backgroundColorRGB = backgroundColor,
            initialIndex = initialIndex
        )
    }

    /**
     * This has the same label positions and colours as createDefault, but leaves ranges, data
     * labels, point spacing and initial index at ChartConfig's own defaults.
     */
    fun createEmpty(): ChartConfig {
        val graphLabelTextSize = context.resources.getDimension(R.dimen.graph_text_size)
        val gridLineColor = context.getColorCompat(R.color.olso_gray)
        val backgroundColor = context.getColorCompat(R.color.background)

        return ChartConfig(
            xLabelPosition = XLabelPosition.RIGHT,
            yLabelPosition = YLabelPosition.TOP,
            startFromCentre = true,
            showVerticalBarsOnValues = true,
            labelTextSize = graphLabelTextSize,
            verticalBarColorRBG = gridLineColor,
            backgroundColorRGB = backgroundColor
        )
    }

    /**
     * Only the background colour comes from resources here, and numberOfPoints sets how many
     * points fit on screen instead of a distance between points.
     */
    fun createPreview(numberOfPoints: Int): ChartConfig {
        return ChartConfig(
            showRanges = true,
            showDataLabels = true,
            showPointForValues = true,
            backgroundColorRGB = context.getColorCompat(R.color.background),
            numberOfDataPointsInScreen = numberOfPoints
        )
    }
}
