/*
 * Persists app configuration as a Realm object grouping nested property sets, indoor and outdoor
 * device info, linking, air quality ranges and feature flags.
 */
package com.obmetia.a3m_filtrete_android.data.model

import io.realm.RealmList
import io.realm.RealmObject

@Suppress("ConstructorParameterNaming")
open class AppProperties(
    var srapProperties: SmartRapProperties? = null,
    var filterProperties: FilterProperties? = null,
    var indoorDeviceInfo: DeviceInfo? = null,
    var outdoorDeviceInfo: DeviceInfo? = null,
    var appLinking: AppLinking? = null,
    // Feature Flags
    var featureFlags: RealmList<FeatureFlag>? = RealmList(),
    var airQualityRanges: AirQualityRanges? = null
) : RealmObject() {

    companion object {
        /**
         * Builds an instance with every default, so all references are null and featureFlags is an
         * empty RealmList.
         */
        fun empty() = AppProperties()
    }
}
