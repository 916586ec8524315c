/*
 * Message kinds recognised by type name, with NONE standing for any unrecognised name.
 */
package com.obmetia.a3m_filtrete_android.data.model.enums

enum class DataType(val typeName: String) {
    NONE(""),
    PROPERTIES("DeviceProperties"),
    TELEMETRY("TelemetryData");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "telemetrydata" yields NONE.
         */
        fun convertToDataType(messageType: String): DataType {
            return when (messageType) {
                PROPERTIES.typeName -> PROPERTIES
                TELEMETRY.typeName -> TELEMETRY
                else -> NONE
            }
        }
    }
}
