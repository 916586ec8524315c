package com.obmetia.magiccharts.chart.config

import com.obmetia.magiccharts.chart.LineChartView

/*
* * textAppearanceReference - a reference to a TextAppearance style to be applied to the
* labels text.
* * rangeMarginHorizontal - the horizontal margin size to be applied to the chart.
* * position - the side the bar should be placed, as a LineChartView.HorizontalPosition
*/
data class YAxisConfig(
  var textAppearanceReference: Int,
  var rangeMarginHorizontal: Float,
  var position: LineChartView.HorizontalPosition
)
