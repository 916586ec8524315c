/*
 * Holds one retailer's name, deep link, two logo urls and stock flag, and carries them between
 * Android components as a Parcelable. toString returns only the name, so a list or adapter that
 * prints the object shows just that.
 */
package com.obmetia.a3m_filtrete_android.feature.products.detail

import android.os.Parcel
import android.os.Parcelable

private const val AMAZON = "amazon"

data class Retailer(
    val name: String,
    val deepLinkUrl: String,
    val smallLogoUrl: String,
    val mediumLogoUrl: String,
    val inStock: Boolean
) : Parcelable {

    override fun toString(): String = name

    /**
     * The match is case-insensitive and on a substring, so a name like "Amazon.com" gives true.
     */
    fun containsAmazon(): Boolean = name.contains(AMAZON, true)

    class Creator : Parcelable.Creator<Retailer> {
        // Each readString()!! throws if the parcel holds a null there. Fields are read in the
        // order writeToParcel writes them.
        override fun createFromParcel(source: Parcel): Retailer = source.run {
            Retailer(
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!,
                readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Retailer?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Retailer> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(deepLinkUrl)
        writeString(smallLogoUrl)
        writeString(mediumLogoUrl)
        // Parcel has no plain boolean write here, so inStock goes out as 1 or 0 and comes back as
        // readInt() != 0.
        writeInt(if (inStock) 1 else 0)
    }
}
