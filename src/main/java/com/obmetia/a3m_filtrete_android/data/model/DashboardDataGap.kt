/*
 * Bundles a dashboard response with its data gap length in days and a flag saying whether to
 * display the data soft ask.
 */
package com.obmetia.a3m_filtrete_android.data.model

import com.obmetia.a3m_filtrete_android.data.model.network.DashboardResponse

class DashboardDataGap(val shouldDisplayDataSoftAsk: Boolean,
                       val dataGapInDays: Long,
                       val dashboardResponse: DashboardResponse)
