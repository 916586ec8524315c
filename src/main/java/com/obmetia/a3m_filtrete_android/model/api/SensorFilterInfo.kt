/*
 * Holds a sensor filter's device and product fields for Gson, with upc mapped to the JSON key
 * "UPC"; lot, box and manufacturing date start null and are set later through bindOptionalValues.
 */
package com.obmetia.a3m_filtrete_android.model.api

import com.google.gson.annotations.SerializedName

data class SensorFilterInfo(
    val sensorDeviceToken: String,
    val firmwareVersion: String,
    val hardwareVersion: String,
    val macAddress: String,

    @SerializedName("UPC")
    val upc: String,

    var lotNumber: String? = null,

    var boxNumber: String? = null,

    var manufacturingDate: String? = null
) {

    /**
     * Blank arguments are skipped, so an earlier value stays rather than becoming empty.
     */
    fun bindOptionalValues(lotNumber: String, boxNumber: String, manufacturingDate: String) {
        if (lotNumber.isNotBlank()) {
            this.lotNumber = lotNumber
        }

        if (boxNumber.isNotBlank()) {
            this.boxNumber = boxNumber
        }

        if (manufacturingDate.isNotBlank()) {
            this.manufacturingDate = manufacturingDate
        }
    }

}
