/*
 * Plain record of one alert's timestamp, id, title and notification text.
 */
package com.obmetia.a3m_filtrete_android.tips

data class Alert(
    val alertTS: String,
    val alertID: String,
    val title: String,
    val notificationText: String
)
