package com.obmetia.a3m_filtrete_android.data.model

import io.realm.RealmObject

/**
 * Simple Realm object to store the range of values between 2 integers with a name and start and
 * end colors.
 */
open class MeasureRange(
    var name: String = "",
    var minValue: Int = 0,
    var maxValue: Int = 0,
    var startColor: String = "",
    var endColor: String = ""
) : RealmObject() {

    /**
     * Both bounds are inclusive: with min 10 and max 20, 10 and 20 fit but 21 does not.
     */
    fun fits(value: Int): Boolean = (minValue <= value) && (maxValue >= value)
}
