/*
 * Describes a named, colored value interval that LineChart uses for colors, labels and y scaling,
 * and lets it travel through an Android Parcel.
 */
package com.obmetia.magiccharts.core

import android.os.Parcel
import android.os.Parcelable

data class ChartRange(
  val name: String = "",
  val colorRGB: Int = 0,
  val minValue: Float = 0f,
  val maxValue: Float = 0f
) : Parcelable {

  /**
   * Reads in the same order writeToParcel writes; a null name becomes an empty string.
   */
  private constructor(source: Parcel) : this(
    source.readString() ?: "",
    source.readInt(),
    source.readFloat(),
    source.readFloat()
  )

  /**
   * Changing this order breaks the Parcel constructor.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(name)
    dest.writeInt(colorRGB)
    dest.writeFloat(minValue)
    dest.writeFloat(maxValue)
  }

  override fun describeContents(): Int = 0

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ChartRange> = object : Parcelable.Creator<ChartRange> {
      override fun createFromParcel(source: Parcel): ChartRange = ChartRange(source)
      override fun newArray(size: Int): Array<ChartRange?> = arrayOfNulls(size)
    }
  }

}
