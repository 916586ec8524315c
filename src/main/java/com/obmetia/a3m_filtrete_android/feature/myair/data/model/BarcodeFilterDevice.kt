/*
 * Holds a filter's barcode, size, lifetime and location data, and passes the filter id, property
 * name and room name to FilterDevice. It converts itself to BarcodeFilterData for the barcode flow
 * and carries itself through Android Parcels by hand. writeToParcel and createFromParcel must
 * handle the fields in exactly the same order, because a Parcel has no field names. Adding,
 * removing or reordering a field in one of them without the other shifts every value read after
 * it.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.data.model

import android.os.Parcel
import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.feature.add.barcode.BarcodeFilterData

class BarcodeFilterDevice(
    val installDate: String,
    val length: String,
    val width: String,
    val depth: String,
    val size: String,
    val mpr: String,
    override val upc: String,
    val familyName: String,
    val filterModel: String,
    val filterId: String,
    val remainingDays: Int,
    val totalDays: Int,
    val propertyName: String,
    val roomName: String,
    val isDeepPleat: Boolean,
    val isRapFilter: Boolean = false,
    val allTimerOptionsInDays: List<Int>
) : FilterDevice(filterId, propertyName, roomName), Parcelable {

    /**
     * Room first, then property: roomName "Bedroom" with propertyName "Home" gives "Bedroom Home".
     */
    private val filterFullName get() = "$roomName $propertyName"

    /**
     * The unnamed 0 is passed by position as BarcodeFilterData's fourth argument, so it must stay
     * in that place among the named ones.
     */
    fun toBarcodeFilterData() = BarcodeFilterData(
        id = filterId,
        name = filterFullName,
        upc = upc,
        0,
        isRap = isRapFilter,
        isDeepPleat = isDeepPleat,
        lifetimeOptionsInDays = allTimerOptionsInDays,
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(installDate)
        parcel.writeString(length)
        parcel.writeString(width)
        parcel.writeString(depth)
        parcel.writeString(size)
        parcel.writeString(mpr)
        parcel.writeString(upc)
        parcel.writeString(familyName)
        parcel.writeString(filterModel)
        parcel.writeString(filterId)
        parcel.writeInt(remainingDays)
        parcel.writeInt(totalDays)
        parcel.writeString(propertyName)
        parcel.writeString(roomName)
        // Booleans are written as 1 or 0, and createFromParcel reads any non-zero value as true.
        parcel.writeInt(if (isDeepPleat) 1 else 0)
        parcel.writeInt(if (isRapFilter) 1 else 0)
        // The list is written as its size followed by each element, so the reader knows how many
        // ints to read back.
        parcel.writeInt(allTimerOptionsInDays.size)
        allTimerOptionsInDays.forEach { parcel.writeInt(it) }
    }

    /**
     * Android finds this creator through the static CREATOR field that Kotlin produces for a
     * companion object with that name.
     */
    companion object CREATOR : Parcelable.Creator<BarcodeFilterDevice> {
        override fun createFromParcel(parcel: Parcel): BarcodeFilterDevice {
            // Each readString()!! throws if the parcel holds a null at that position.
            val installDate = parcel.readString()!!
            val length = parcel.readString()!!
            val width = parcel.readString()!!
            val depth = parcel.readString()!!
            val size = parcel.readString()!!
            val mpr = parcel.readString()!!
            val upc = parcel.readString()!!
            val familyName = parcel.readString()!!
            val filterModel = parcel.readString()!!
            // This read follows upc, familyName and filterModel, matching the position of the
            // filterId write.
            val guid = parcel.readString()!!
            val remainingDays = parcel.readInt()
            val totalDays = parcel.readInt()
            val propertyName = parcel.readString()!!
            val roomName = parcel.readString()!!
            val isDeepPleat = parcel.readInt() != 0
            val isRapFilter = parcel.readInt() != 0
            // An empty list was written as size 0, so the loop below runs no times and returns an
            // empty list.
            val allTimerOptionsInDaysSize = parcel.readInt()
            val allTimerOptionsInDays: ArrayList<Int> = arrayListOf()
            for (i in 0 until allTimerOptionsInDaysSize) {
                allTimerOptionsInDays.add(parcel.readInt())
            }

            return BarcodeFilterDevice(
                installDate = installDate,
                length = length,
                width = width,
                depth = depth,
                size = size,
                mpr = mpr,
                upc = upc,
                familyName = familyName,
                filterModel = filterModel,
                filterId = guid,
                remainingDays = remainingDays,
                totalDays = totalDays,
                propertyName = propertyName,
                roomName = roomName,
                isDeepPleat = isDeepPleat,
                isRapFilter = isRapFilter,
                allTimerOptionsInDays = allTimerOptionsInDays,
            )
        }

        override fun newArray(size: Int): Array<BarcodeFilterDevice?> {
            return arrayOfNulls(size)
        }
    }
}
