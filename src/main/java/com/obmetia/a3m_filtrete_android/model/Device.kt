/*
 * Declares shared device properties; the last upload time may be null.
 */
package com.obmetia.a3m_filtrete_android.model

interface Device {
    val city: String
    val deviceId: String
    val deviceLabel: String
    val state: String
    val lastUploadTS: String?
}
