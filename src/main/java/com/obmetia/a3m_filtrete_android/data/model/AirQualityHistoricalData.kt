/*
 * Groups readings for one period; the cache flag stays outside data-class equality and copy.
 */
package com.obmetia.a3m_filtrete_android.data.model

import com.obmetia.a3m_filtrete_android.data.model.enums.Period

data class AirQualityHistoricalData(val period: Period, val dataList: List<AirQualityData>) {
    var isCached = false
}
