/*
 * Contract for sending filter added or replaced analytics: callers set the new filter, entry
 * point, server response and optional old sensor data, then call triggerAnalyticsEvents with the
 * percentage and flags.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.success

import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.data.model.network.FilterResponse
import com.obmetia.a3m_filtrete_android.feature.add.shared.FlowEntryPoint
import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.SensorOldData

interface FilterAnalyticsHandler {
    var newFilter: NewFilter
    var entryPoint: FlowEntryPoint
    var oldSensorData: SensorOldData?
    var filterResponse: FilterResponse
    fun triggerAnalyticsEvents(percentage: Int, isReplacement: Boolean, isProblematicSensor: Boolean)
}
