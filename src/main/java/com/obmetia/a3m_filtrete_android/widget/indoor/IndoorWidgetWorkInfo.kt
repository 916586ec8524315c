/*
 * Carries what the indoor widget worker is scheduled with: device serial number and name, widget
 * id and widget type name. It is parcelled as string, int, string, string, and Creator reads the
 * values back in that exact order, asserting that each string is non-null. The presenter compares
 * whole instances to decide which device is selected.
 */
package com.obmetia.a3m_filtrete_android.widget.indoor

import android.os.Parcel
import android.os.Parcelable

data class IndoorWidgetWorkInfo(
    val serialNumber: String,
    val widgetId: Int,
    val widgetTypeName: String,
    val deviceName: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(serialNumber)
        dest.writeInt(widgetId)
        dest.writeString(widgetTypeName)
        dest.writeString(deviceName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IndoorWidgetWorkInfo> = Creator()
    }

    class Creator : Parcelable.Creator<IndoorWidgetWorkInfo> {
        override fun createFromParcel(parcel: Parcel) = IndoorWidgetWorkInfo(
            serialNumber = parcel.readString()!!,
            widgetId = parcel.readInt(),
            widgetTypeName = parcel.readString()!!,
            deviceName = parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<IndoorWidgetWorkInfo>(size)
    }
}
