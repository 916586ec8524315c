/*
 * Realm-persisted feature flag whose availability comes from its stored state string and its
 * limited-availability flag.
 */
package com.obmetia.a3m_filtrete_android.data.model

import io.realm.RealmObject

open class FeatureFlag(
    var name: String? = null,
    override var timestamp: Long = 0,
    var stateName: String? = null,
    var limitedAvailabilityFlag: Boolean? = null
) : RealmObject(), Timestamped {


    enum class Feature (val value: String) {
        SRAP("SRAP"),
        SRAP_COMING_SOON("SRAP-ComingSoon"),
        PURPLE_AIR("PurpleAir")
    }

    enum class State(val value: String) {
        NOT_AVAILABLE("Not Available"),
        LIMITED_AVAILABILITY("Limited Availability"),
        GENERAL_AVAILABILITY("General Availability")
    }

    /**
     * Returns true for General Availability, or for Limited Availability only when
     * limitedAvailabilityFlag is true; a null stateName or flag gives false.
     */
    fun isAvailable(): Boolean = stateName == State.GENERAL_AVAILABILITY.value || (stateName == State.LIMITED_AVAILABILITY.value && limitedAvailabilityFlag == true)
}
