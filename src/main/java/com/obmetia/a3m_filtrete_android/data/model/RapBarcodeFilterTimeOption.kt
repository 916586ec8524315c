/*
 * Realm-stored filter replacement interval and usage hours.
 */
package com.obmetia.a3m_filtrete_android.data.model

import com.obmetia.a3m_filtrete_android.shared.constants.DAYS_IN_MONTH
import io.realm.RealmObject

open class RapBarcodeFilterTimeOption(
	var daysToReplace: Int = 0,
	var hoursOfUsage: Int = 0
) : RealmObject() {
	/**
	 * Integer division drops leftover days below a whole month.
	 */
	fun periodToReplaceAsMonths(): Int = daysToReplace / DAYS_IN_MONTH
}
