/*
 * Holds a sensor's device and filter details as a Parcelable data class, with Gson names for UPC
 * and MPR. It exposes the token only through toDefaultUpperCase and joins the dimensions into a
 * size string.
 */
package com.obmetia.a3m_filtrete_android.data.model

import android.os.Parcelable
import com.obmetia.lib.utils.extensions.toDefaultUpperCase
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SensorFilterValue(
    private val sensorDeviceToken: String = "",
    var firmwareVersion: String = "",
    var hardwareVersion: String = "",
    var macAddress: String = "",
    @SerializedName("UPC")
    var upc: String = "",
    var filterModel: String = "",
    @SerializedName("MPR")
    var mpr: String = "",
    var width: String = "",
    var length: String = "",
    var depth: String = "",
    var lastDataUploadTS: String? = null,
    var familyName: String = ""
) : Parcelable {

    /**
     * Converts the private token through toDefaultUpperCase on every read rather than storing a
     * converted copy.
     */
    val deviceToken get() = sensorDeviceToken.toDefaultUpperCase()

    /**
     * Joins the fields as given: width 20, length 25, depth 1 gives "20 X 25 X 1".
     */
    fun getSize(): String {
        return "$width X $length X $depth"
    }
}
