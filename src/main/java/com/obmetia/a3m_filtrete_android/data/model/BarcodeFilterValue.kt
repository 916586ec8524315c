package com.obmetia.a3m_filtrete_android.data.model

import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.shared.extensions.repeatLastUntil
import com.obmetia.lib.utils.extensions.splitInIntegers
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BarcodeFilterValue(
    @SerializedName("UPC") var upc: String = "",
    var familyName: String = "",
    var filterModel: String = "",
    var replacementDate: String = "",
    var replacementDays: String = "",
    @SerializedName("MPR") var mpr: String = "",
    @SerializedName("RAPEnabled") var rapEnabled: Boolean = false,
    var size: String? = null,
    var width: String? = null,
    var length: String? = null,
    var depth: String? = null
) : Parcelable {

    /**
     * In case the replacementDays is an array of Int it returns a list with same values, in case
     * it contains only one value it will repeat that value in order to have three options
     */
    fun getLifetimeOptions() =
        replacementDays.splitInIntegers(",", 3).repeatLastUntil(3)
}
