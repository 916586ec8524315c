/*
 * Holds a sensor's identifying details, with lot, box and manufacturing date left null until
 * bindOptionalValues supplies them. Gson reads the UPC key into upc.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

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
    var manufacturingDate: String? = null,
) {
    /**
     * Overwrites each optional field only when its argument is non-null and not blank, so null,
     * empty or whitespace-only input keeps the current value; for example (null, " ", "X") changes
     * only manufacturingDate.
     */
    fun bindOptionalValues(lotNumber: String?, boxNumber: String?, manufacturingDate: String?) {
        lotNumber?.let {
            if (lotNumber.isNotBlank()) {
                this.lotNumber = lotNumber
            }
        }
        boxNumber?.let {
            if (boxNumber.isNotBlank()) {
                this.boxNumber = boxNumber
            }
        }
        manufacturingDate?.let {
            if (manufacturingDate.isNotBlank()) {
                this.manufacturingDate = manufacturingDate
            }
        }
    }
}
