/*
 * Holds a filter lookup result that Gson fills from JSON, using the SerializedName keys where JSON
 * names differ, and lets Android pass it between components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must handle the fields in exactly the same order. Nullable Boolean and
 * Int fields are written as a presence int followed by the value. lifetimeOptions and isDeepPleat
 * are computed from replacementDays and depth on every access.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import android.os.Parcel
import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.feature.products.detail.ProductImage
import com.obmetia.a3m_filtrete_android.shared.extensions.repeatLastUntil
import com.obmetia.lib.utils.extensions.splitInIntegers
import com.google.gson.annotations.SerializedName

data class CheckFilterResponse(
        @SerializedName("UPCRegion") val upcRegion: String,
        @SerializedName("UPC") val upc: String,
        val filterType: String,
        val familyName: String?,
        val filterModel: String?,
        val filterImage: ProductImage,
        @SerializedName("MPR") val mpr: String,
        val size: String?,
        val width: String?,
        val length: String?,
        val depth: String?,
        val replacementDays: String?, // Replacement days in a comma separated String
        @SerializedName("RAPEnabled") val rapEnabled: Boolean?,
        val macAddress: String?,
        val macAddressInUse: Boolean,
        @SerializedName("locationID") val locationId: String?,
        val filterLabel: String?,
        @SerializedName("filterID") val filterId: String?,
        @SerializedName("activeFlag") val filterActiveFlag: Boolean?,
        val firmwareVersion: String?,
        val hardwareVersion: String?,
        val lotNumber: String?,
        val boxNumber: String?,
        val manufacturingDate:String?,
        val deviceToken: String?,
        val percentRemaining: Int?
): Parcelable {

    /**
     * Parses replacementDays with splitInIntegers(",", 3) and then repeatLastUntil(3); if
     * replacementDays or either step gives null, the result is an empty list.
     */
    val lifetimeOptions: List<Int>
        get() = replacementDays?.splitInIntegers(",", 3)?.repeatLastUntil(3).orEmpty()

    /**
     * True only when depth parses as a float above 1, so "1.75" gives true while "1", null or a
     * non-numeric string gives false.
     */
    val isDeepPleat: Boolean
        get() = depth?.toFloatOrNull()?.let { it > 1F } ?: false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(upcRegion)
        parcel.writeString(upc)
        parcel.writeString(filterType)
        parcel.writeString(familyName)
        parcel.writeString(filterModel)
        // Written inline without a presence flag, so createFromParcel must call
        // ProductImage.CREATOR at this same position.
        filterImage.writeToParcel(parcel, 0)
        parcel.writeString(mpr)
        parcel.writeString(size)
        parcel.writeString(width)
        parcel.writeString(length)
        parcel.writeString(depth)
        parcel.writeString(replacementDays)
        // A null Boolean is written as a single 0; a non-null one is written as 1 followed by 0 or
        // 1, so false becomes 1,0.
        rapEnabled?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(macAddress)
        parcel.writeInt(if (macAddressInUse) 1 else 0)
        parcel.writeString(locationId)
        parcel.writeString(filterLabel)
        parcel.writeString(filterId)
        filterActiveFlag?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(firmwareVersion)
        parcel.writeString(hardwareVersion)
        parcel.writeString(lotNumber)
        parcel.writeString(boxNumber)
        parcel.writeString(manufacturingDate)
        parcel.writeString(deviceToken)
        // Uses the same flag scheme, so a percentRemaining of 0 is written as 1,0 and reads back
        // as 0 rather than null.
        percentRemaining?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which Android's Parcelable machinery
         * looks up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CheckFilterResponse> = Creator()
    }

    class Creator : Parcelable.Creator<CheckFilterResponse> {
        override fun createFromParcel(parcel: Parcel): CheckFilterResponse {
            // Arguments are positional in constructor order and must mirror writeToParcel exactly,
            // since one read out of order shifts every later field.
            return CheckFilterResponse(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                ProductImage.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        /**
         * Gives an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<CheckFilterResponse?> {
            return arrayOfNulls(size)
        }
    }
}
