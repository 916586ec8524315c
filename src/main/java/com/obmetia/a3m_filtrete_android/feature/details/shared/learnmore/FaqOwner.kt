/*
 * Describes each entry point to the FAQ screen: the raw resource holding its questions, the
 * analytics page and screen names, and, for Rap only, an optional question index to highlight.
 * Every subtype is Parcelable, so an owner can travel in a Bundle or Intent and come back as the
 * same subtype. The singleton owners write only a marker int, and their creators return the
 * existing object, so identity checks and when-branches still match after unparceling. Rap is the
 * only subtype with state, so it alone writes and reads a value.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.RawRes

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.lib.analytics.events.PageName
import com.obmetia.lib.analytics.events.ScreenName

/**
 * Base for every owner. highlightQuestionIndex is open so that Rap can take it as a constructor
 * argument, while each object keeps the default null.
 */
sealed class FaqOwner(
    @RawRes val faqFile: Int,
    val pageName: PageName,
    val screenName: ScreenName,
    open val highlightQuestionIndex: Int? = null
) : Parcelable {

    class Rap(override val highlightQuestionIndex: Int? = null) : FaqOwner(
        faqFile = R.raw.rap_faq,
        pageName = PageName.RAP_LEARN_MORE,
        screenName = ScreenName.RAP_DETAILS
    ) {
        // A presence flag precedes the index; a missing index is written as a single 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            highlightQuestionIndex?.let { index ->
                parcel.writeInt(1)
                parcel.writeInt(index)
            } ?: parcel.writeInt(0)
        }

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so that Parcel unmarshalling finds it as Rap's static CREATOR field.
         */
        companion object CREATOR : Parcelable.Creator<Rap> {
            override fun createFromParcel(parcel: Parcel): Rap {
                // Reads must mirror the writes: the flag first, then the index only when the flag
                // is nonzero. For example, index 3 is written as 1,3 and read back as Rap(3),
                // while null is written as 0 and read back as Rap(null).
                return Rap(if (parcel.readInt() != 0) parcel.readInt() else null)
            }

            override fun newArray(size: Int): Array<Rap?> {
                // Used when a Parcel reads an array of Rap. The slots start null and are filled by
                // createFromParcel.
                return arrayOfNulls(size)
            }
        }
    }

    object PurpleAir : FaqOwner(
        faqFile = R.raw.purpleair_faq,
        pageName = PageName.PURPLE_AIR_LEARN_MORE,
        screenName = ScreenName.PURPLE_LEARN_MORE
    ) {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes a single nonzero marker. The object has no state, and its creator checks only
            // this int to choose between the singleton and null.
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<PurpleAir?> {
            override fun createFromParcel(parcel: Parcel): PurpleAir? {
                // Returns the existing instance rather than a copy, so comparisons against
                // PurpleAir still hold. A zero marker yields null.
                return if (parcel.readInt() != 0) this@PurpleAir else null
            }

            override fun newArray(size: Int): Array<PurpleAir?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Graph : FaqOwner(
        faqFile = R.raw.graph_faq,
        pageName = PageName.GRAPH_LEARN_MORE,
        screenName = ScreenName.GRAPH_LEARN_MORE
    ) {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Graph?> {
            override fun createFromParcel(parcel: Parcel): Graph? {
                // Uses the same marker scheme as PurpleAir: a nonzero int gives back the Graph
                // singleton.
                return if (parcel.readInt() != 0) this@Graph else null
            }

            override fun newArray(size: Int): Array<Graph?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Places : FaqOwner(
        faqFile = R.raw.places_faq,
        pageName = PageName.PLACES_LEARN_MORE,
        screenName = ScreenName.PLACES_LEARN_MORE
    ) {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Places?> {
            override fun createFromParcel(parcel: Parcel): Places? {
                // A nonzero marker returns the Places singleton, and zero returns null.
                return if (parcel.readInt() != 0) this@Places else null
            }

            override fun newArray(size: Int): Array<Places?> {
                return arrayOfNulls(size)
            }
        }
    }

    object SmartFilter : FaqOwner(
        faqFile = R.raw.smartair_faq,
        pageName = PageName.SMART_AIR_LEARN_MORE,
        screenName = ScreenName.SMART_AIR_LEARN_MORE
    ) {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<SmartFilter?> {
            override fun createFromParcel(parcel: Parcel): SmartFilter? {
                // A nonzero marker returns the SmartFilter singleton, and zero returns null.
                return if (parcel.readInt() != 0) this@SmartFilter else null
            }

            override fun newArray(size: Int): Array<SmartFilter?> {
                return arrayOfNulls(size)
            }
        }
    }

    object AirFilter : FaqOwner(
        faqFile = R.raw.airfilter_faq,
        pageName = PageName.AIR_FILTER_LEARN_MORE,
        screenName = ScreenName.AIR_FILTER_LEARN_MORE
    ) {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<AirFilter?> {
            override fun createFromParcel(parcel: Parcel): AirFilter? {
                // A nonzero marker returns the AirFilter singleton, and zero returns null.
                return if (parcel.readInt() != 0) this@AirFilter else null
            }

            override fun newArray(size: Int): Array<AirFilter?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reports under its own page and screen names, so analytics can tell this entry point apart
     * from AirFilter.
     */
    object AirPurifierFilter : FaqOwner(
        faqFile = R.raw.airfilter_faq, //same file as AirFilter
        pageName = PageName.AIR_PURIFIER_FILTER_LEARN_MORE,
        screenName = ScreenName.AIR_PURIFIER_FILTER_LEARN_MORE
    ) {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<AirPurifierFilter?> {
            override fun createFromParcel(parcel: Parcel): AirPurifierFilter? {
                // A nonzero marker returns the AirPurifierFilter singleton, and zero returns null.
                return if (parcel.readInt() != 0) this@AirPurifierFilter else null
            }

            override fun newArray(size: Int): Array<AirPurifierFilter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
