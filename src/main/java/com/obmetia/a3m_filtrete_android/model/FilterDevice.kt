/*
 * Defines the stored, parcelable record for one installed filter, combining device, location,
 * filter and sensor details. Instances are written to and rebuilt from an Android Parcel by
 * writeToParcel and the Parcel constructor, which must handle the same fields in the same order.
 * The companion object serves as the Parcelable creator and also builds a fresh record from a
 * newly added filter and the server's response to it. The class is also a Realm object and
 * implements Device.
 */
package com.obmetia.a3m_filtrete_android.model

import android.os.Parcel
import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.model.api.FilterResponse
import com.obmetia.a3m_filtrete_android.products.ProductImage
import com.obmetia.a3m_filtrete_android.util.toFormattedString
import com.obmetia.a3m_filtrete_android.addfilter.API_FORMAT_TIME_SHORT
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import java.util.Date

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * which Realm uses when it creates objects.
 */
open class FilterDevice(
    override var deviceId: String = "",
    override var deviceLabel: String = "",
    override var city: String = "",
    override var state: String = "",
    override var lastUploadTS: String? = null,
    @SerializedName("locationID")
    var locationId: String = "",
    var locationLabel: String = "",
    var latitude: Float = 0.0f,
    var longitude: Float = 0.0f,
    @SerializedName("filterID")
    var filterId: String = "",
    var filterLabel: String = "",
    var installDate: String = "",
    var percentRemaining: Int = 0,
    var filterType: String = FilterType.SENSOR.value,
    var sensorFilterValue: SensorFilterValue? = SensorFilterValue(),
    var barcodeFilterValue: BarcodeFilterValue? = BarcodeFilterValue(),
    @SerializedName("DRSSerialNumber")
    var drsSerialNumber: String? = null,
    @SerializedName("DRSDeviceModel")
    var drsDeviceModel: String? = null,
    @SerializedName("DRSActive")
    var drsActive: Boolean = false,
    var headerBackgroundColorStart: String = "",
    var headerBackgroundColorEnd: String = "",
    var filterImage: ProductImage? = null
) : RealmObject(), Device, Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. filterType and
     * barcodeFilterValue are never written, so a rebuilt object gets their defaults: the SENSOR
     * type value and a new BarcodeFilterValue.
     */
    constructor(parcel: Parcel) : this(
        deviceId = parcel.readString(),
        deviceLabel = parcel.readString(),
        city = parcel.readString(),
        state = parcel.readString(),
        lastUploadTS = parcel.readString(),
        locationId = parcel.readString(),
        locationLabel = parcel.readString(),
        latitude = parcel.readFloat(),
        longitude = parcel.readFloat(),
        filterId = parcel.readString(),
        filterLabel = parcel.readString(),
        installDate = parcel.readString(),
        percentRemaining = parcel.readInt(),
        sensorFilterValue = parcel.readParcelable(SensorFilterValue::class.java.classLoader),
        drsSerialNumber = parcel.readString(),
        drsDeviceModel = parcel.readString(),
        drsActive = parcel.readByte() != 0.toByte(),
        headerBackgroundColorStart = parcel.readString(),
        headerBackgroundColorEnd = parcel.readString(),
        filterImage = parcel.readParcelable(ProductImage::class.java.classLoader)
    )

    /**
     * Any change to the order or types written here must be mirrored in the Parcel constructor, or
     * later reads will pick up the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(deviceId)
        writeString(deviceLabel)
        writeString(city)
        writeString(state)
        writeString(lastUploadTS)
        writeString(locationId)
        writeString(locationLabel)
        writeFloat(latitude)
        writeFloat(longitude)
        writeString(filterId)
        writeString(filterLabel)
        writeString(installDate)
        writeInt(percentRemaining)
        writeParcelable(sensorFilterValue, flags)
        // Null DRS strings are written as empty strings, so a null serial or model comes back as
        // "" after a round trip.
        writeString(drsSerialNumber ?: "")
        writeString(drsDeviceModel ?: "")
        // The boolean is stored as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        writeByte(if (drsActive) 1 else 0)
        writeString(headerBackgroundColorStart)
        writeString(headerBackgroundColorEnd)
        writeParcelable(filterImage, flags)
    }

    /**
     * Returns 0 because none of the written fields are file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks for a creator in a static field named CREATOR, so the companion object carries
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<FilterDevice> {
        override fun createFromParcel(parcel: Parcel): FilterDevice {
            return FilterDevice(parcel)
        }

        override fun newArray(size: Int): Array<FilterDevice?> {
            return arrayOfNulls(size)
        }

        /**
         * Builds the record for a filter that has just been registered. Location and sensor
         * details come from newFilter, and filter specs come from filterResponse, where each null
         * field becomes "". For example, a null mpr gives mpr "" in the SensorFilterValue.
         * deviceId, deviceLabel, city and state keep their empty defaults.
         */
        fun fromNewFilter(newFilter: NewFilter, filterResponse: FilterResponse) : FilterDevice {
            val filterLabel = newFilter.name
            val locationId = newFilter.location.id
            val locationLabel = newFilter.location.name
            val latitude = newFilter.location.latLng.latitude.toFloat()
            val longitude = newFilter.location.latLng.longitude.toFloat()
            // Uses the current time as the install date, formatted with API_FORMAT_TIME_SHORT.
            val installDate = Date().toFormattedString(API_FORMAT_TIME_SHORT)
            val filterId = filterResponse.filterId ?: ""
            val type = filterResponse.filterType ?: ""
            val model = filterResponse.filterModel ?: ""
            val mpr = filterResponse.mpr ?: ""
            val width = filterResponse.width ?: ""
            val length = filterResponse.length ?: ""
            val depth = filterResponse.depth ?: ""
            // Upper-cases the sensor token and uses it as the serial number.
            val serialNumber = newFilter.sensor.sensorDeviceToken.toUpperCase()
            val hardwareVersion = newFilter.sensor.hardwareVersion
            val firmwareVersion = newFilter.sensor.firmwareVersion
            val upc = newFilter.upc
            val macAddress = newFilter.sensor.macAddress
            val sensorFilterValue = SensorFilterValue(serialNumber, firmwareVersion, hardwareVersion, macAddress, upc, model, mpr, width, length, depth)

            // A new filter starts with percentRemaining set to 100.
            return FilterDevice(
                locationId = locationId,
                locationLabel = locationLabel,
                latitude = latitude,
                longitude = longitude,
                filterId = filterId,
                filterLabel = filterLabel,
                installDate = installDate,
                percentRemaining = 100,
                filterType = type,
                sensorFilterValue = sensorFilterValue
            )
        }
    }
}
