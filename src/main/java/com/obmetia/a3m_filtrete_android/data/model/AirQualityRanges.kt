/*
 * Stores optional per-pollutant range info as a Realm object.
 */
package com.obmetia.a3m_filtrete_android.data.model

import io.realm.RealmObject

open class AirQualityRanges(
    var pmTwoPointFiveRangeInfo: RangeInfo? = null,
    var pmTenRangeInfo: RangeInfo? = null,
    var pmOneRangeInfo: RangeInfo? = null,
    var airQualityIndexRangeInfo: RangeInfo? = null


) : RealmObject() {

    /**
     * Always four entries in fixed order: PM2.5, PM10, PM1, then index; unset ranges appear as
     * nulls.
     */
    fun getRangeInfoList(): List<RangeInfo?> {
        return listOf(pmTwoPointFiveRangeInfo, pmTenRangeInfo, pmOneRangeInfo, airQualityIndexRangeInfo)
    }
}
