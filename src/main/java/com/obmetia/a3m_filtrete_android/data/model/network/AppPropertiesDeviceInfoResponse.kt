/*
 * Retention values for minute, hour, day and month, each nullable, plus a timestamp.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

data class AppPropertiesDeviceInfoResponse(
    val minuteRetention: Int?,
    val hourRetention: Int?,
    val dayRetention: Int?,
    val monthRetention: Int?,
    val timestamp: String
)
