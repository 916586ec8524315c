/*
 * Fetches one device's samples for a period from DeviceService and turns each into a ChartValue
 * for a chart. Each label depends on currentShownPeriod: an hour of day, a two-digit day of month
 * (or todayString for today's date), or an upper-cased short month name. Requests run off the main
 * thread, results arrive on the main thread through callbacks, and every subscription goes into
 * disposables.
 */
package com.obmetia.a3m_filtrete_android.main.devices

import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.core.services.DeviceService
import com.obmetia.a3m_filtrete_android.model.DataSample
import com.obmetia.a3m_filtrete_android.model.InOutBaseDevice
import com.obmetia.a3m_filtrete_android.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.model.Period
import com.obmetia.a3m_filtrete_android.util.authenticatedSubscribe
import com.obmetia.a3m_filtrete_android.util.logError
import com.obmetia.a3m_filtrete_android.util.toFormattedHourOfDay
import com.obmetia.magiccharts.core.ChartValue
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Locale

class DeviceDetailPresenter(
        val isSetTo24HourFormat: Boolean,
        val device: InOutBaseDevice,
        private val todayString: String,
        private val service: DeviceService = DeviceService()
) : BasePresenter() {

    /**
     * Labels are built from this value, not from the period passed to getDeviceDataByPeriod, so
     * callers must set it to match before each request.
     */
    var currentShownPeriod = Period.DAY
    /**
     * Fixed at construction from the device's runtime type.
     */
    val isOutdoor = device is OutdoorDevice

    fun getDeviceDataByPeriod(period: Period, onSuccess: (List<ChartValue>) -> Unit, onError: () -> Unit, onFinally: () -> Unit) {
        disposables.add(
                service
                        .getDeviceValuesByPeriod(device, period)
                        .doFinally { onFinally() }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .authenticatedSubscribe(
                                onNext = { getDeviceDataSuccess(it, onSuccess) },
                                onError = {
                                    logError(it)
                                    onError()
                                }
                        )
        )
    }

    private fun getDeviceDataSuccess(dataSamples: List<DataSample>, onSuccess: (List<ChartValue>) -> Unit) {
        // Each sample yields one point. An empty result calls neither onSuccess nor onError, so
        // the caller gets only onFinally.
        val list = dataSamples.map { adjustDataLabelByPeriod(currentShownPeriod, it) }
        if (list.isNotEmpty()) {
            onSuccess(list)
        }
    }

    private fun adjustDataLabelByPeriod(period: Period, dataSample: DataSample): ChartValue {
        val dataTS = dataSample.dataTS
        val dataValue = dataSample.dataValue
        val calendar = Calendar.getInstance()

        // Today's day and month are read before the calendar is moved to the sample's time. The
        // year is ignored, so a sample from today's date in an earlier year is also labelled
        // today.
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
        val currentMonth = calendar.get(Calendar.MONTH)

        calendar.time = dataTS
        val sampleDay = calendar.get(Calendar.DAY_OF_MONTH)
        val sampleMonth = calendar.get(Calendar.MONTH)

        val label = when (period) {
            Period.DAY -> dataTS.toFormattedHourOfDay(isSetTo24HourFormat)
            Period.MONTH -> {
                // Example: a sample on the 5th gives "05", while one on today's day and month
                // gives todayString.
                if (currentDay == sampleDay && currentMonth == sampleMonth) todayString
                else String.format("%02d", sampleDay)
            }
            // Example: a March sample gives the short month name in the default locale, such as
            // "MAR" in English.
            Period.YEAR -> calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()).toUpperCase()
        }

        return ChartValue(dataValue.toFloat(), label)
    }
}
