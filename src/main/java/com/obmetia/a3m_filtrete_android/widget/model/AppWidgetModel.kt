/*
 * Bundles the filter info and two readings a widget displays, any of which may be null, and moves
 * them through a Parcel. Each part is written as a nested Parcelable that carries its class name,
 * and the reading side resolves it with that class's loader.
 */
package com.obmetia.a3m_filtrete_android.widget.model

import android.os.Parcel
import android.os.Parcelable

data class AppWidgetModel(
    val filterInfo: AppWidgetFilterInfoModel?,
    val indoorInfo: AppWidgetInOutDeviceInfo?,
    val outdoorInfo: AppWidgetInOutDeviceInfo?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppWidgetModel> = object :
            Parcelable.Creator<AppWidgetModel> {
            override fun createFromParcel(source: Parcel): AppWidgetModel {
                return AppWidgetModel(source)
            }

            override fun newArray(size: Int): Array<AppWidgetModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(source: Parcel) : this(
        source.readParcelable(AppWidgetFilterInfoModel::class.java.classLoader),
        source.readParcelable(AppWidgetInOutDeviceInfo::class.java.classLoader),
        source.readParcelable(AppWidgetInOutDeviceInfo::class.java.classLoader)
    )


    override fun describeContents(): Int = 0

    /**
     * The order must match the Parcel constructor: filter, then the first reading, then the
     * second. A null part reads back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(filterInfo, 0)
        writeParcelable(indoorInfo, 0)
        writeParcelable(outdoorInfo, 0)
    }
}
