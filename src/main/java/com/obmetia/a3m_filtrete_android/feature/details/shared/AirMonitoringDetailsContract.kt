/*
 * Defines the contract between an air-monitoring details screen and its presenter. The presenter
 * receives period-tab selections and chart scroll positions, and tells the view which chart data,
 * last-update text and card updates to show.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared

import com.obmetia.a3m_filtrete_android.data.model.enums.SpeckPeriod
import com.obmetia.a3m_filtrete_android.feature.details.shared.base.contract.DetailsContract
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirMonitorDevice
import com.obmetia.magiccharts.core.ChartRange
import com.obmetia.magiccharts.core.ChartValue
import java.util.Date

interface AirMonitoringDetailsContract {
    interface View<T: AirMonitorDevice> : DetailsContract.View<T> {
        fun createChart()

        /**
         * chartTabPosition is the pager page to fill; the fragment adds the day, month and year
         * pages in that order, so 0 is day and 2 is year.
         */
        fun replaceChartDataWith(
            chartValues: List<ChartValue>,
            chartRanges: List<ChartRange>,
            chartTabPosition: Int
        )

        fun replaceChartDataWithEmpty(
            chartValues: List<ChartValue>,
            chartRanges: List<ChartRange>,
            chartTabPosition: Int
        )

        fun notifyChartPointColorChanged(startColor: Int, endColor: Int)
        fun notifyEmptyChartSelected()

        /**
         * Formatting goes through the view because it needs the host's resources.
         */
        fun convertToLastUpdateText(date: Date): String
        fun showLastUpdate(text: String)
        fun showPendingUpdateMessage()
        fun hideLastUpdateText()

        fun showDeviceSettings()
        fun updateDataOnCard(cardPosition: Int)
    }

    interface Presenter : DetailsContract.Presenter {
        fun onYearSpeckPeriodSelected()
        fun onDaySpeckPeriodSelected()
        fun onMonthSpeckPeriodSelected()
        fun onChartScrolled(precedingValue: Float, rawPosition: Float, followingValue: Float)
        val selectedTimeSpeckPeriod: SpeckPeriod
        var is24HourFormat: Boolean
    }
}
