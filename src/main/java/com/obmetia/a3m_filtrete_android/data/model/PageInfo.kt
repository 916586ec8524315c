/*
 * Identifies one page of a device graph. The key joins the device id, the period name and the
 * given date as yyyy/MM/dd, while formattedDate shows a normalized date for coarser periods. The
 * init block changes localDateTime, so the key uses the original date and the property afterwards
 * holds the normalized one.
 */
package com.obmetia.a3m_filtrete_android.data.model

import com.obmetia.a3m_filtrete_android.data.model.enums.Period
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.GraphDevice
import com.obmetia.a3m_filtrete_android.shared.extensions.toDate
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.util.Locale

private const val DEFAULT_VALUE = 10

data class PageInfo(
    val graphDevice :GraphDevice,
    val period : Period,
    var localDateTime: LocalDateTime = LocalDateTime.now()
){
    val key: String
    val formattedDate : String

    init {
        val format = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        val date = localDateTime.toDate()
        val value = format.format(date)
        // Built before normalization, so pages of the same period on different days get different
        // keys.
        key = "${graphDevice.id}_${period.name}_${value}"

        // For periods other than HOURLY and DAILY the day is pinned to 10; YEARLY also pins the
        // month to 9, so a yearly page always shows <year>/09/10.
        if (period != Period.HOURLY && period != Period.DAILY) {
            localDateTime = localDateTime.withDayOfMonth(DEFAULT_VALUE)
            if (period == Period.YEARLY) {
                localDateTime = localDateTime.withMonth(DEFAULT_VALUE-1)
            }
        }

        formattedDate = format.format(localDateTime.toDate())
    }
}
