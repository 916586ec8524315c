/*
 * Stores a product image as a Realm object that Gson fills from JSON, with the "url" field going
 * into rawUrl, and passes it between components as a Parcelable. The url property adds the
 * timestamp, so rawUrl "a.png" with timestamp "5" gives "a.png?time=5".
 */
package com.obmetia.a3m_filtrete_android.products

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

import kotlin.jvm.JvmField

open class ProductImage(
  var timestamp: String? = "",
  @SerializedName(value = "url") private var rawUrl: String? = "",
  var title: String? = ""
) : RealmObject(), Parcelable {
  // A missing raw url yields "null" followed by the timestamp
  val url: String
    get() = rawUrl?.plus("?time=") + timestamp

  /**
   * Reads the fields in the same order writeToParcel writes them: timestamp, rawUrl, title.
   */
  constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString())

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<ProductImage> {
      override fun createFromParcel(source: Parcel): ProductImage =
        ProductImage(source)

      override fun newArray(size: Int): Array<ProductImage?> = arrayOfNulls(size)
    }
  }

  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
    writeString(timestamp)
    // Writes rawUrl rather than the derived url, so a copy read back from the parcel builds url
    // the same way.
    writeString(rawUrl)
    writeString(title)
  }
}
