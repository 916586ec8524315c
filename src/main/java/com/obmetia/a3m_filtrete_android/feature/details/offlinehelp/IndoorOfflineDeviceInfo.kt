/*
 * Carries an offline indoor device's type, uid and name across a Bundle as a Parcelable. The type
 * travels as its enum name, and all three strings are read back in the order they are written.
 */
package com.obmetia.a3m_filtrete_android.feature.details.offlinehelp

import android.os.Parcel
import android.os.Parcelable

import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType

data class IndoorOfflineDeviceInfo(
    val type: IndoorDeviceType,
    val uid: String,
    val name: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<IndoorOfflineDeviceInfo> {
        /**
         * Reading must follow writeToParcel's order of type, uid, name. valueOf throws if the
         * stored name matches no IndoorDeviceType.
         */
        override fun createFromParcel(parcel: Parcel): IndoorOfflineDeviceInfo =
            IndoorOfflineDeviceInfo(
                type = IndoorDeviceType.valueOf(parcel.readString()!!),
                uid = parcel.readString()!!,
                name = parcel.readString()!!
            )

        override fun newArray(size: Int): Array<IndoorOfflineDeviceInfo?> = arrayOfNulls(size)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeString(uid)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0
}
