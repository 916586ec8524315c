/*
 * Describes the filter reading a widget shows, made of a type, an integer value and an optional
 * size, and moves it through a Parcel. The outer class writes its parcel format by hand, while the
 * Size subtypes use @Parcelize. writeToParcel and the Parcel constructor must therefore use the
 * same field order: type ordinal, then value, then size.
 */
package com.obmetia.a3m_filtrete_android.widget.model

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.FilterQuality
import kotlinx.android.parcel.Parcelize

data class AppWidgetFilterInfoModel(
    val type: Type,
    val value: Int,
    val size: Size?
) : Parcelable {

    enum class Type(val valueFormat: Int) {
        BARCODE(R.string.widget_barcode_filter_value),
        SMART(R.string.widget_smart_filter_value);

        /**
         * Barcode filters get a plural unit string chosen by value. Smart filters pass the value
         * to FilterQuality and show the resulting status text.
         */
        fun statusOrUnit(resources: Resources, value: Int): String {
            return when (this) {
                BARCODE -> resources.getQuantityString(R.plurals.widget_filter_unit, value)
                else -> resources.getString(
                    FilterQuality.calculateFilterPercentageQuality(value)
                        .statusTextResId
                )
            }
        }
    }

    sealed class Size : Parcelable {
        @Parcelize
        data class Named(val name: String) : Size()

        @Parcelize
        data class Dimensions(
            val width: String,
            val length: String,
            val depth: String
        ) : Size()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppWidgetFilterInfoModel> = object :
            Parcelable.Creator<AppWidgetFilterInfoModel> {
            override fun createFromParcel(source: Parcel) = AppWidgetFilterInfoModel(source)
            override fun newArray(size: Int): Array<AppWidgetFilterInfoModel?> = arrayOfNulls(size)
        }
    }

    /**
     * The type is rebuilt from its ordinal, so reordering Type constants changes how an ordinal
     * decodes. An ordinal outside the range of Type throws ArrayIndexOutOfBoundsException.
     */
    constructor(source: Parcel) : this(
        Type.values()[source.readInt()],
        source.readInt(),
        source.readParcelable(Size::class.java.classLoader)
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(type.ordinal)
        writeInt(value)
        // A null size is written as a null marker and reads back as null.
        writeParcelable(size, 0)
    }
}
