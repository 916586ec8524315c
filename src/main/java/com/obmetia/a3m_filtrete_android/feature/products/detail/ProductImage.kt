/*
 * Carries an image's timestamp, url and title. Gson fills it, reading rawUrl from the "url" key,
 * and it travels between Android components as a Parcelable.
 */
package com.obmetia.a3m_filtrete_android.feature.products.detail

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ProductImage(
    var timestamp: String? = "",
    @SerializedName("url")
    var rawUrl: String? = "",
    var title: String? = ""
) : Parcelable {

    /**
     * Gives callers a non-null url by turning a null rawUrl into an empty string.
     */
    val url: String
        get() = rawUrl ?: ""

    class Creator : Parcelable.Creator<ProductImage> {
        override fun createFromParcel(source: Parcel): ProductImage = source.run {
            ProductImage(readString(), readString(), readString())
        }

        override fun newArray(size: Int): Array<ProductImage?> = arrayOfNulls(size)
    }

    companion object{
        @JvmField val CREATOR: Parcelable.Creator<ProductImage> = Creator()
    }

    override fun describeContents(): Int = 0

    /**
     * Writes the fields in the same order createFromParcel reads them. Changing one order without
     * the other would swap values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(timestamp)
        writeString(rawUrl)
        writeString(title)
    }
}
