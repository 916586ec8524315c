package com.obmetia.a3m_filtrete_android.widget.indoor

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class for Indoor Device items, used to display the items in a [androidx.recyclerview.widget.RecyclerView].
 *
 * @property serialNumber The device's serial number
 * @property name The device's name
 * @property type The device's type. See [Type]
 * @property workInfo The device's [IndoorWidgetWorkInfo]
 * @property isSelected Whether the device is currently selected
 */
data class IndoorDeviceItem(
    val serialNumber: String,
    val name: String,
    val type: Type,
    val workInfo: IndoorWidgetWorkInfo,
    var isSelected: Boolean = false) : Parcelable {

    /**
     * Enum class denoting the type of indoor device
     */
    enum class Type {
        SMART_RAP,
        PURPLE_AIR
    }

    companion object {
        /**
         * Parcelable creator class
         */
        @JvmField
        val CREATOR:Parcelable.Creator<IndoorDeviceItem> = Creator()
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable instance's marshaled representation.
     *
     * @return Currently, this method always returns 0
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flatten this object into a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or [PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(dest:Parcel, flags:Int) {
        // Fields are written in this order and createFromParcel reads them in the same order, so
        // change both together.
        dest.writeString(serialNumber)
        dest.writeString(name)
        // The enum is stored by name, so renaming a constant makes Type.valueOf throw for parcels
        // written before the rename.
        dest.writeString(type.name)
        // Written inline with no null marker, so it is read back through
        // IndoorWidgetWorkInfo.CREATOR directly.
        workInfo.writeToParcel(dest, 0)
        // Stored as 1 or 0, and read back with any non-zero value meaning true.
        dest.writeInt(if (isSelected) 1 else 0)
    }

    /**
     * Creates instances of [IndoorDeviceItem] instances from Parcels.
     */
    class Creator: Parcelable.Creator<IndoorDeviceItem> {

        /**
         * Create a new [IndoorDeviceItem] instance from a Parcel.
         *
         * @param source The Parcel from which the object is being read.
         * @return A new instance of the [IndoorDeviceItem] class being created.
         */
        override fun createFromParcel(source:Parcel):IndoorDeviceItem {
            return IndoorDeviceItem(
                source.readString(),
                source.readString(),
                Type.valueOf(source.readString()),
                IndoorWidgetWorkInfo.CREATOR.createFromParcel(source),
                source.readInt() != 0)
        }

        /**
         * Create a new [IndoorDeviceItem] array.
         *
         * @param size Size of the array.
         * @return A new array.
         */
        override fun newArray(size:Int):Array<IndoorDeviceItem?> {
            return arrayOfNulls(size)
        }
    }
}
