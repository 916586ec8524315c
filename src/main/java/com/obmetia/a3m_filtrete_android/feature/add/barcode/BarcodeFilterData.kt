/*
 * Holds a filter's id, name, UPC, percentage, type flags, image and lifetime options, and carries
 * them between screens as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in exactly the same order, with the lifetime list sent as a count followed by its values.
 */
package com.obmetia.a3m_filtrete_android.feature.add.barcode

import android.os.Parcel
import android.os.Parcelable

data class BarcodeFilterData(
    val id: String,
    val name: String,
    val upc: String,
    val percentage: Int,
    val isRap: Boolean = false,
    val isDeepPleat: Boolean = false,
    val imageUrl: String? = null,
    val lifetimeOptionsInDays: List<Int> = listOf(),
    var lifeTimeSelectedOption: Int = -1
) : Parcelable {

    /**
     * Joins the options with commas and no spaces, so [30, 60, 90] becomes "30,60,90".
     */
    fun getReplacementDays(): String {
        return lifetimeOptionsInDays.joinToString(",")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(upc)
        parcel.writeInt(percentage)
        // Booleans are stored as 1 or 0 ints, and createFromParcel maps any nonzero value back to
        // true.
        parcel.writeInt(if (isRap) 1 else 0)
        parcel.writeInt(if (isDeepPleat) 1 else 0)
        parcel.writeString(imageUrl)
        // The size is written first so the reader knows how many ints to consume before reaching
        // lifeTimeSelectedOption.
        parcel.writeInt(lifetimeOptionsInDays.size)
        lifetimeOptionsInDays.forEach { days ->
            parcel.writeInt(days)
        }
        parcel.writeInt(lifeTimeSelectedOption)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BarcodeFilterData> {
        override fun createFromParcel(parcel: Parcel): BarcodeFilterData {
            val id = parcel.readString()
            val name = parcel.readString()
            val upc = parcel.readString()
            val percentage = parcel.readInt()
            val isRap = parcel.readInt() != 0
            val isDeepPleat = parcel.readInt() != 0
            val imageUrl = parcel.readString()

            val listSize = parcel.readInt()
            val daysList = mutableListOf<Int>()
            repeat(listSize) {
                daysList.add(parcel.readInt())
            }

            val lifeTimeSelectedOption = parcel.readInt()

            // The !! throws if id, name or upc come back null, while imageUrl is passed through as
            // nullable.
            return BarcodeFilterData(
                id!!,
                name!!,
                upc!!,
                percentage,
                isRap,
                isDeepPleat,
                imageUrl,
                daysList,
                lifeTimeSelectedOption
            )
        }

        override fun newArray(size: Int): Array<BarcodeFilterData?> {
            return arrayOfNulls(size)
        }
    }
}
