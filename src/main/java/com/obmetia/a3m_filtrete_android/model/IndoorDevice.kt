/*
 * Holds one indoor device's identity, location, units, latest temperature and humidity, and its
 * DataSample list, and makes it Parcelable so it can be passed between Android components. Gson
 * maps the JSON keys deviceID and locationID onto deviceId and locationId; the other properties
 * keep their own names. writeToParcel flattens all fourteen properties in a fixed order, and
 * CREATOR rebuilds the object through the private Parcel constructor, which reads them back in
 * that same order.
 */
package com.obmetia.a3m_filtrete_android.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class IndoorDevice(
    @SerializedName("deviceID")
    override val deviceId: String = "",
    override val deviceLabel: String = "",
    override val city: String = "",
    override val state: String = "",
    override val lastUploadTS: String = "",
    override var dataList: List<DataSample> = emptyList(),
    override val latitude: Float = 0f,
    override val longitude: Float = 0f,
    override val deviceMeasureUnits: String = "",
    @SerializedName("locationID")
    val locationId: String = "",
    val locationLabel: String = "",
    val deviceType: String = "",
    val lastUploadTemperature: Double = Double.MIN_VALUE,
    val lastUploadHumidity: Double = Double.MIN_VALUE
) : InOutBaseDevice(), Parcelable {
    /**
     * Reads values strictly in writeToParcel's order, so adding or reordering a property means
     * changing both places. The !! holds for parcels written there, since every String property is
     * non-null.
     */
    private constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.createTypedArrayList(DataSample.CREATOR)!!,
        source.readFloat(),
        source.readFloat(),
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readDouble(),
        source.readDouble()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(deviceId)
            writeString(deviceLabel)
            writeString(city)
            writeString(state)
            writeString(lastUploadTS)
            // Pairs with createTypedArrayList(DataSample.CREATOR), so each sample is parcelled
            // through its own writeToParcel.
            writeTypedList(dataList)
            writeFloat(latitude)
            writeFloat(longitude)
            writeString(deviceMeasureUnits)
            writeString(locationId)
            writeString(locationLabel)
            writeString(deviceType)
            writeDouble(lastUploadTemperature)
            writeDouble(lastUploadHumidity)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<IndoorDevice> = object : Parcelable.Creator<IndoorDevice> {
            override fun createFromParcel(source: Parcel): IndoorDevice = IndoorDevice(source)
            override fun newArray(size: Int): Array<IndoorDevice?> = arrayOfNulls(size)
        }
    }
}
