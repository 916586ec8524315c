/*
 * Holds display data for an account screen: text fields, string resource ids for the profile
 * answers, and notification toggles. It implements Parcelable so Android can pass it between
 * components. The secondary constructor and writeToParcel must read and write the fields in the
 * same order and with the same types. CREATOR is the entry point the platform uses to rebuild an
 * instance.
 */
package com.obmetia.a3m_filtrete_android.profile

import android.os.Parcel
import android.os.Parcelable

import com.obmetia.a3m_filtrete_android.util.readBoolean
import com.obmetia.a3m_filtrete_android.util.writeBoolean

import kotlin.jvm.JvmField

data class AccountViewModel(
    val email: String,
    val name: String,
    val profilePhoto: String?,
    val numberOfFilters: String,

    //My A3MProfile
    val hasCatsStringRes: Int,
    val hasDogsStringRes: Int,
    val hasSmokersStringRes: Int,
    val hasAllergiesStringRes: Int,
    val hasRespiratoryConditionsStringRes: Int,

    //My A3MNotifications
    val emailMonthlyReportEnabled: Boolean,
    val filtreteBrandUpdateEnabled: Boolean,
    val filterLifeNotificationEnabled: Boolean,
    val airQualityNotificationEnabled: Boolean
) : Parcelable {
    /**
     * The read order must match writeToParcel exactly, because adding or reordering a field in
     * only one of them shifts every later value.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),

        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),

        source.readBoolean(),
        source.readBoolean(),
        source.readBoolean(),
        source.readBoolean()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(email)
        writeString(name)
        writeString(profilePhoto)
        writeString(numberOfFilters)
        writeInt(hasCatsStringRes)
        writeInt(hasDogsStringRes)
        writeInt(hasSmokersStringRes)
        writeInt(hasAllergiesStringRes)
        writeInt(hasRespiratoryConditionsStringRes)
        // Booleans go through the project's writeBoolean extension, so the constructor must read
        // them with the matching readBoolean.
        writeBoolean(emailMonthlyReportEnabled)
        writeBoolean(filtreteBrandUpdateEnabled)
        writeBoolean(filterLifeNotificationEnabled)
        writeBoolean(airQualityNotificationEnabled)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccountViewModel> = object : Parcelable.Creator<AccountViewModel> {
            override fun createFromParcel(source: Parcel): AccountViewModel = AccountViewModel(source)
            // Returns an array of null slots for the platform to fill.
            override fun newArray(size: Int): Array<AccountViewModel?> = arrayOfNulls(size)
        }
    }
}
