/*
 * Pairs a dated, optionally labelled air-quality reading with a conversion to one chart value for
 * a chosen pollutant.
 */
package com.obmetia.a3m_filtrete_android.data.model

import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.magiccharts.chart.LineChartView
import java.util.Date

data class AirQualityData(
    val date: Date,
    val label: String?,
    val values: AirQualityDataPoint? = null
) {

    fun toChartData(pollutant: Pollutant): ChartData {
        // Pollutants other than AQ, PM1 and PM10 read the PM2.5 value; missing values yield a null
        // chart value.
        val value = when (pollutant) {
            Pollutant.AQ -> values?.airQualityIndexValue
            Pollutant.PM1 -> values?.pmOneValue
            Pollutant.PM10 -> values?.pmTenValue
            else -> values?.pmTwoPointFiveValue
        }

        return ChartData(date, label, value?.toFloat())
    }

    class ChartData(val date: Date, label: String?, value: Float?) : LineChartView.ChartValue(label, value)
}
