/*
 * Holds a fan setting and a highlight flag for the indoor widget, parcelled as the enum name and
 * then a 1/0 int. stateOf maps a numeric speed back to a state. getNextFanSpeedState cycles AUTO
 * through SPEED_1 to SPEED_4, then OFF, then back to AUTO.
 */
package com.obmetia.a3m_filtrete_android.widget.indoor

import android.os.Parcel
import android.os.Parcelable

data class IndoorWidgetFan(
    val fanState: FanState,
    val showHighlightedBackground: Boolean = false
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fanState.name)
        parcel.writeInt(if (showHighlightedBackground) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IndoorWidgetFan> = Creator()

        /**
         * AUTO and OFF share speed -1 and find returns the first match, so stateOf(-1) gives AUTO
         * and never OFF. An unlisted speed such as 7 gives null.
         */
        fun stateOf(speed: Int) = FanState.values().find { it.speed == speed }

        /**
         * valueOf throws IllegalArgumentException if the name is not a FanState constant.
         */
        fun getNextFanSpeedState(fanStateName: String) = when (FanState.valueOf(fanStateName)) {
            FanState.AUTO -> FanState.SPEED_1
            FanState.SPEED_1 -> FanState.SPEED_2
            FanState.SPEED_2 -> FanState.SPEED_3
            FanState.SPEED_3 -> FanState.SPEED_4
            FanState.SPEED_4 -> FanState.OFF
            FanState.OFF -> FanState.AUTO
        }
    }

    enum class FanState(val speed: Int) {
        AUTO(-1),
        SPEED_1(1),
        SPEED_2(2),
        SPEED_3(3),
        SPEED_4(4),
        OFF(-1)
    }

    class Creator : Parcelable.Creator<IndoorWidgetFan> {
        override fun createFromParcel(parcel: Parcel) = IndoorWidgetFan(
            FanState.valueOf(parcel.readString()!!),
            parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<IndoorWidgetFan>(size)
    }
}
