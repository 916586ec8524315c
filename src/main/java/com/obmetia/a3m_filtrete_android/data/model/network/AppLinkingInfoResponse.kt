/*
 * Holds app-linking details: Amazon client ID, skill stage and timestamp.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

data class AppLinkingInfoResponse(
    val amazonClientID: String,
    val skillStage: String,
    val timestamp: String
)
