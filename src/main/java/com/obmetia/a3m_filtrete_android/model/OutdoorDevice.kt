/*
 * Holds one outdoor device's identity, place, readings and units, with empty defaults, and moves
 * it through Android Parcels. writeToParcel and the private Parcel constructor mirror each other
 * field by field, and CREATOR routes unparceling through that constructor. convertFrom builds a
 * device from city info, keeping only place and coordinates.
 */
package com.obmetia.a3m_filtrete_android.model

import android.os.Parcel
import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.outdoorcity.model.OutdoorCityInfo
import com.obmetia.a3m_filtrete_android.util.readBoolean
import com.obmetia.a3m_filtrete_android.util.writeBoolean
import com.google.gson.annotations.SerializedName

data class OutdoorDevice(
    @SerializedName("deviceID")
    override val deviceId: String = "",
    override val deviceLabel: String = "",
    override val city: String = "",
    override val state: String = "",
    override val lastUploadTS: String = "",
    override var dataList: List<DataSample> = listOf(),
    override val latitude: Float = 0.0f,
    override val longitude: Float = 0.0f,
    override val deviceMeasureUnits: String = "",
    var isCurrentLocation: Boolean = false
) : InOutBaseDevice() {
    /**
     * Reads fields in the same order writeToParcel writes them, so reordering either side shifts
     * every later field. The !! calls throw if a string or list comes back null.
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
        source.readBoolean()
    )

    companion object {
        // Fills only city, state and coordinates; every other field keeps its default, such as an
        // empty dataList and isCurrentLocation false.
        fun convertFrom(outdoorCityInfo: OutdoorCityInfo): OutdoorDevice {
            return OutdoorDevice(
                city = outdoorCityInfo.city,
                state = outdoorCityInfo.state,
                latitude = outdoorCityInfo.latitude.toFloat(),
                longitude = outdoorCityInfo.longitude.toFloat()
            )
        }

        // JvmField exposes CREATOR as a static field, which Android looks up when unparceling.
        @JvmField
        val CREATOR: Parcelable.Creator<OutdoorDevice> = object : Parcelable.Creator<OutdoorDevice> {
            override fun createFromParcel(source: Parcel): OutdoorDevice = OutdoorDevice(source)
            override fun newArray(size: Int): Array<OutdoorDevice?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(deviceId)
        writeString(deviceLabel)
        writeString(city)
        writeString(state)
        writeString(lastUploadTS)
        writeTypedList(dataList)
        writeFloat(latitude)
        writeFloat(longitude)
        writeString(deviceMeasureUnits)
        writeBoolean(isCurrentLocation)
    }
}
