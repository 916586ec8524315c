/*
 * Chooses the status line of a smart filter card: the presenter's per-device state picks a
 * searching, too-long, connected or timed-out message, and otherwise the card shows how long ago
 * data last arrived. That time is the later of the stored upload date and the device's own update
 * date, turned into a short visible text and a longer accessibility description.
 */
package com.obmetia.a3m_filtrete_android.feature.details.filter

import android.content.Context
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorCollectionStatusProvider
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.SmartFilterDevice
import com.obmetia.a3m_filtrete_android.shared.utils.DateHandler
import com.obmetia.a3m_filtrete_android.shared.views.ProgressTextView
import java.util.Date

class SmartFilterStatusCardBinder(val context: Context) {

    fun loadSensorDataCollectionStatus(
        presenter: FilterCardAdapterContract.Presenter,
        textViewLastUpdateTime: ProgressTextView,
        device: SmartFilterDevice
    ) {
        val filterID = device.deviceId
        // Order matters: the searching checks run before isCollectingData, so a device that is
        // both searching and collecting shows searching; when pull-to-refresh is not valid, the
        // searching, too-long and timeout cases fall through.
        when {
            presenter.isSearchingSensorToCollectData(filterID) && presenter.isPullToRefreshValid(filterID) && !presenter.isSearchTakingTooLong(filterID) -> {
                changeText(textViewLastUpdateTime, R.string.filter_card_searching_data_label_text)
            }

            presenter.isSearchTakingTooLong(filterID) && presenter.isPullToRefreshValid(filterID) -> {
                changeText(textViewLastUpdateTime, R.string.filter_card_searching_take_too_long_data_label_text)
            }

            // Only this state turns the progress animation off.
            presenter.isCollectingData(filterID) -> {
                changeText(
                    textViewLastUpdateTime,
                    R.string.filter_card_connected_data_label_text,
                    false
                )
            }

            presenter.isSearchTimedOut(filterID) && presenter.isPullToRefreshValid(filterID) -> {
                textViewLastUpdateTime.changeText(context.getString(R.string.filter_card_searching_time_out_label_text))
            }

            else -> displayLastUpdateTime(textViewLastUpdateTime, device)
        }
    }

    private fun displayLastUpdateTime(
        textViewLastUpdateTime: ProgressTextView,
        device: SmartFilterDevice
    ) {
        val lastUpdate = mostRecentOf(
            SensorCollectionStatusProvider.getLastUploadDateBy(device.deviceId, context),
            device.lastDataUpdate
        )

        textViewLastUpdateTime.changeText(createLastUploadText(lastUpdate))
        textViewLastUpdateTime.contentDescription = createLastUploadText(lastUpdate, true)
    }

    private fun mostRecentOf(vararg dates: Date?): Date? {
        // Returns null if both dates are null; for example, an upload at 10:00 and a device update
        // at 09:30 yield 10:00.
        return dates.filterNotNull().maxByOrNull { it.time }
    }

    /**
     * Returns an empty string when there is no date. When the most significant unit is seconds,
     * the text is just the moment-ago string; otherwise the unit's quantity goes in, and the
     * descriptive form used for contentDescription keeps the whole unit text while the compact
     * form keeps only its first element.
     */
    private fun createLastUploadText(lastDataUpload: Date?, descriptive: Boolean = false): String {
        lastDataUpload?.let {
            val since = DateHandler(lastDataUpload.time)
            return when (val unit = since.getSignificantTime()) {
                DateHandler.TimeUnit.SECOND -> context.getString(R.string.card_filter_last_connected_a_moment_ago_text)
                else -> {
                    val timeUnitText = unit.convertToText(context.resources)
                    if (descriptive) {
                        return context.getString(
                            R.string.card_filter_last_connected_description_text,
                            unit.quantity,
                            timeUnitText
                        )
                    }
                    return context.getString(
                        R.string.card_filter_last_connected_text,
                        unit.quantity,
                        timeUnitText.first()
                    )
                }
            }
        }
        return ""
    }

    private fun changeText(
        textViewLastUpdateTime: ProgressTextView,
        stringRes: Int,
        animateProgress: Boolean = true
    ) {
        textViewLastUpdateTime.changeText(context.getString(stringRes), animateProgress)
    }
}
