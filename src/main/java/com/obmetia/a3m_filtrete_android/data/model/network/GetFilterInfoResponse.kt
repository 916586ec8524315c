/*
 * Carries a nullable data gap threshold and a nullable list of FilterDevice entries, with
 * hand-written Parcelable support. writeToParcel and the private constructor share one layout:
 * each field is preceded by a flag, and the list also writes its size before its items, so the two
 * must change together.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import android.os.Parcel
import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.data.model.FilterDevice

data class GetFilterInfoResponse(
        val dataGapThreshold: Int?,
        val filterList: List<FilterDevice>?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetFilterInfoResponse> = Creator()
    }

    class Creator : Parcelable.Creator<GetFilterInfoResponse> {
        override fun createFromParcel(source: Parcel) = GetFilterInfoResponse(source)
        override fun newArray(size: Int): Array<GetFilterInfoResponse?> {
            return arrayOfNulls(size)
        }
    }

    // Each nullable field is preceded by a presence flag (1 = present, 0 = null)
    private constructor(source: Parcel) : this(
            if (source.readInt() != 0) source.readInt() else null,
            if (source.readInt() != 0) {
                // The count decides how many devices are read; two devices arrive as 1, 2, device,
                // device.
                val count = source.readInt()
                ArrayList<FilterDevice>(count).apply {
                    repeat(count) { add(FilterDevice.CREATOR.createFromParcel(source)) }
                }
            } else null
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null threshold writes only 0, so the reader skips the value read.
        dataGapThreshold?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        // An empty list still writes 1 then 0, so it comes back as an empty list, not null.
        filterList?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { device -> device.writeToParcel(dest, 0) }
        } ?: dest.writeInt(0)
    }

}
