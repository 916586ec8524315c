/*
 * Holds a filter installed at a location. It serves both as a Gson-mapped network model and as an
 * Android Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, and each nullable nested object is preceded by an int flag. fromUploadAction builds
 * an instance after an upload. It takes ids, sizes and DRS data from the upload response, and
 * prefers the detail response over the previous device for type, image and family name. It then
 * fills exactly one of the sensor or barcode value objects, chosen by the resolved filterType.
 */
package com.obmetia.a3m_filtrete_android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.data.model.network.CheckFilterResponse
import com.obmetia.a3m_filtrete_android.data.model.network.FilterResponse
import com.obmetia.a3m_filtrete_android.feature.myair.data.factory.FilterDeviceFactory
import com.obmetia.a3m_filtrete_android.feature.products.detail.ProductImage
import com.obmetia.a3m_filtrete_android.shared.extensions.toFormattedString
import com.obmetia.lib.utils.extensions.toDefaultUpperCase
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Used by fromUploadAction when no detail response is given, so a newly uploaded filter starts at
 * 100 percent remaining.
 */
private const val DEFAULT_PERCENT_REMAINING = 100

/**
 * Represent a filter that was set up for a location.
 * Can contain a SensorFilterValue or a BarcodeFilterValue, depending on filterType.
 */
data class FilterDevice(
        @SerializedName("locationID")
        val locationId: String,
    val locationLabel: String, val latitude: Float, val longitude: Float,
        @SerializedName("filterID")
        val filterId: String,
    val lastUploadTS: String? = null, val filterLabel: String, val installDate: String,
        @SerializedName(value = "percentRemaining", alternate = ["percentRemainingHistory"])
        val percentRemaining: Int,
    val filterType: String = FilterType.SENSOR.value,
    var sensorFilterValue: SensorFilterValue? = SensorFilterValue(),
    var barcodeFilterValue: BarcodeFilterValue? = BarcodeFilterValue(),
        @SerializedName("DRSSerialNumber")
        val drsSerialNumber: String? = null,
        @SerializedName("DRSDeviceModel")
        val drsDeviceModel: String? = null,
        @SerializedName("DRSActive")
        val drsActive: Boolean = false,
    val filterImage: ProductImage? = null
) : Parcelable {
    /**
     * Reads fields back in writeToParcel's order; a change to either side must be mirrored in the
     * other, or every later read shifts. The !! calls throw if a non-null string field was written
     * as null. For each nested object an int flag is read first, and only a non-zero flag leads to
     * reading the object through its CREATOR, which is found by reflection for the two filter
     * value types.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt().let { if (it != 0) (SensorFilterValue::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as SensorFilterValue else null },
        parcel.readInt().let { if (it != 0) (BarcodeFilterValue::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as BarcodeFilterValue else null },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt().let { if (it != 0) ProductImage.CREATOR.createFromParcel(parcel) else null }
    )

    /**
     * Writes primitives and strings in the order the Parcel constructor expects. Each nullable
     * nested object is written as the flag 1 followed by its own data, or as a lone 0 when null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(locationId)
        parcel.writeString(locationLabel)
        parcel.writeFloat(latitude)
        parcel.writeFloat(longitude)
        parcel.writeString(filterId)
        parcel.writeString(lastUploadTS)
        parcel.writeString(filterLabel)
        parcel.writeString(installDate)
        parcel.writeInt(percentRemaining)
        parcel.writeString(filterType)
        sensorFilterValue.let {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }
        barcodeFilterValue.let {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }
        parcel.writeString(drsSerialNumber)
        parcel.writeString(drsDeviceModel)
        // The boolean is stored as an int; the reader treats any non-zero value as true.
        parcel.writeInt(if (drsActive) 1 else 0)
        filterImage.let {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FilterDevice> = object : Parcelable.Creator<FilterDevice> {
            override fun createFromParcel(parcel: Parcel): FilterDevice {
                return FilterDevice(parcel)
            }

            override fun newArray(size: Int): Array<FilterDevice?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Builds the device for a filter that was just uploaded, with installDate set to today's
         * date as yyyy-MM-dd. For filterType, filterImage and familyName, the detail response
         * wins, then oldFilterDevice, then an empty string or null. For example, with no detail
         * response and an old device of sensor type, the result is a sensor device that keeps the
         * old familyName and 100 percent remaining.
         */
        fun fromUploadAction(
            newFilter: NewFilter,
            filterResponse: FilterResponse,
            filterDetailResponse: CheckFilterResponse?,
            oldFilterDevice: FilterDevice?
        ): FilterDevice {
            // Both nested values start as null here. They are set below, because which one applies
            // depends on the filterType resolved in this call.
            val filterDevice = FilterDevice(
                locationId = newFilter.location.id,
                locationLabel = newFilter.location.name,
                latitude = newFilter.location.latLng.latitude.toFloat(),
                longitude = newFilter.location.latLng.longitude.toFloat(),
                filterId = filterResponse.filterId,
                filterLabel = newFilter.name,
                installDate = Date().toFormattedString("yyyy-MM-dd"),
                percentRemaining = filterDetailResponse?.percentRemaining ?: DEFAULT_PERCENT_REMAINING,
                filterType = filterDetailResponse?.filterType
                        ?: oldFilterDevice?.filterType
                        ?: "",
                filterImage = filterDetailResponse?.filterImage ?: oldFilterDevice?.filterImage,
                sensorFilterValue = null,
                barcodeFilterValue = null,
                drsDeviceModel = filterResponse.drsDeviceModel,
                drsSerialNumber = filterResponse.drsSerialNumber,
                drsActive = filterResponse.drsActive
            )
            // Only an exact match with the sensor type's value takes this branch. Any other type,
            // including the empty-string fallback, produces a BarcodeFilterValue. Missing mpr or
            // size strings become empty, and the sensor token is upper-cased.
            if (filterDevice.filterType == FilterType.SENSOR.value) {
                filterDevice.sensorFilterValue = SensorFilterValue(
                    filterModel = filterResponse.filterModel,
                    mpr = filterResponse.mpr ?: "",
                    width = filterResponse.width ?: "",
                    length = filterResponse.length ?: "",
                    depth = filterResponse.depth ?: "",
                    macAddress = newFilter.sensor.macAddress,
                    sensorDeviceToken = newFilter.sensor.sensorDeviceToken.toDefaultUpperCase(),
                    hardwareVersion = newFilter.sensor.hardwareVersion,
                    firmwareVersion = newFilter.sensor.firmwareVersion,
                    upc = newFilter.upc,
                    familyName = filterDetailResponse?.familyName
                            ?: oldFilterDevice?.sensorFilterValue?.familyName ?: ""
                )
                // Clearing the other value keeps only one nested object set, so filterType alone
                // decides which one is present.
                filterDevice.barcodeFilterValue = null
            } else {
                // The size comes from FilterDeviceFactory.getSize, using the response's size and
                // dimensions. replacementDays is taken from the user's NewFilter, while
                // replacementDate and rapEnabled come from the upload response.
                filterDevice.barcodeFilterValue = BarcodeFilterValue(
                    upc = filterResponse.upc,
                    replacementDays = newFilter.replacementDays,
                    replacementDate = filterResponse.replacementDate ?: "",
                    rapEnabled = filterResponse.rapEnabled,
                    size = FilterDeviceFactory.getSize(filterResponse.size, filterResponse.width,
                        filterResponse.length, filterResponse.depth),
                    mpr = filterResponse.mpr ?: "",
                    width = filterResponse.width ?: "",
                    length = filterResponse.length ?: "",
                    depth = filterResponse.depth ?: "",
                    familyName = filterDetailResponse?.familyName
                            ?: oldFilterDevice?.barcodeFilterValue?.familyName ?: "",
                    filterModel = filterResponse.filterModel
                )
                // Mirrors the sensor branch, so a barcode device never carries a leftover
                // SensorFilterValue.
                filterDevice.sensorFilterValue = null
            }
            return filterDevice
        }
    }
}
