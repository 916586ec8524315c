package com.obmetia.a3m_filtrete_android.feature.details.shared.breadcrumb

import com.obmetia.a3m_filtrete_android.shared.provider.TimestampProvider
import java.util.Date

/** The view of the "last updated" date/time breadcrumb on the details screens. */
interface DateTimeBreadcrumbView

/** Presenter of the date/time breadcrumb; brokerDate is the time of the device's last data, null when unknown. */
class DateTimeBreadcrumbPresenter(
    private val view: DateTimeBreadcrumbView,
    private val brokerDate: Date?,
    private val timestampProvider: TimestampProvider
)
