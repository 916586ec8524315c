package com.obmetia.a3m_filtrete_android.shared.utils

import android.content.Context
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.UserRegion
import io.realm.Realm
import io.realm.kotlin.where
import java.util.Locale

object SupportedLocales {

    val defaultLocale = Triple(Region.US, Language.EN, Region.US.javaLocale)

    enum class Language(val code: String) {
        FR("fr"),
        EN("en")
    }

    /**
     * indexOnArrayWithFullName must match this region's position in R.array.supported_countries.
     * The locale is a lambda so it is worked out again on every javaLocale read.
     */
    enum class Region(val code: String, private val zipCodeRegex: Regex, private val localeExpression: () -> Locale, private val indexOnArrayWithFullName: Int) {
        /**
         * US only accepts zip codes in a 90210 or 90210-1234 format
         */
        US("US", "^\\d{5}(-\\d{4})?\$".toRegex(setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE)), { Locale.US }, 0),

        /**
         * CA has three specific patterns:
         * H3Y-1J9
         * H3Y 1J9
         * H3Y1J9
         */
        CA("CA", "[ABCEGHJ-NPRSTVXY]\\d[ABCEGHJ-NPRSTV-Z][ -]?\\d[ABCEGHJ-NPRSTV-Z]\\d".toRegex(setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE)), { when(retrieveUserLanguage()) {
            // The device language is checked on each read, so CA switches between the French and
            // English locales when the language changes.
            Language.FR -> Locale.CANADA_FRENCH
            Language.EN -> Locale.CANADA
        } }, 1);

        /**
         * matches() needs the whole string to match, so extra characters fail even without
         * anchors. IGNORE_CASE lets "h3y 1j9" pass.
         */
        fun isZipCodeValid (zipCode : String) = zipCodeRegex.matches(zipCode)

        /**
         * Retrieves the full name by the retrieved enum (country name)
         */
        fun retrieveFullName(context: Context) =
            context.resources.getStringArray(R.array.supported_countries).getOrNull(indexOnArrayWithFullName)

        companion object {

            /**
             * Retrieves the full name of the first supported country, in case of the screen doesn't inform the country
             */
            fun retrieveDefaultFullName(context: Context) =
                context.resources.getStringArray(R.array.supported_countries).getOrNull(0)

            /**
             * Transform a [string] region code into Region enum
             */
            fun from(string: String): Region {
                // Unknown or empty codes fall back to US instead of failing.
                return values().find { it.code == string } ?: US
            }
        }

        /**
         * Gets the java's Locale for the region; setting it has no effect
         */
        var javaLocale: Locale
            get() = localeExpression()
            set(_) {}
    }

    /**
     * Stores UserRegion in persistent storage
     */
    fun storeUserRegion(region: Region) {
        // use closes the Realm instance even when the transaction throws.
        Realm.getDefaultInstance().use {
            // Only the ordinal is stored, so reordering or inserting Region entries changes what
            // stored values mean.
            it.executeTransaction { realm ->
                realm.copyToRealmOrUpdate(
                    UserRegion(
                        supportedRegionOrdinal = region.ordinal
                    )
                )
            }
        }
    }

    /**
     * Retrieves UserRegion or default locale and country
     */
    fun retrieveUserRegion(): Region =
        Realm.getDefaultInstance().use {
            // Falls back to the device country when no UserRegion is stored.
            it.where<UserRegion>().findFirst()?.region
        } ?: retrieveDeviceRegion()

    /**
     * Retrieves the region based on the Device country
     */
    fun retrieveDeviceRegion(): Region {
        var region = defaultLocale.first
        // Codes are unique, so at most one entry matches. A device country outside US/CA keeps US.
        Region.values().forEach {
            if (Locale.getDefault().country == it.code) {
                region = it
            }
        }
        return region
    }

    /**
     * Retrieves the language based on the Device language, or the default one
     */
    fun retrieveUserLanguage(): Language {
        var language = defaultLocale.second
        // Any language other than fr or en, for example "es", keeps EN.
        Language.values().forEach {
            if (Locale.getDefault().language == it.code) {
                language = it
            }
        }
        return language
    }

    /**
     * Retrieves the region based on the User Language
     */
    fun retrieveDeviceRegionByLanguage(): Region {
        val language = retrieveUserLanguage()
        // Only language decides this: every non-French device maps to US.
        return when(language) {
            Language.EN -> Region.US
            Language.FR -> Region.CA
        }
    }

    fun isUserFromUSA() = retrieveUserRegion() == Region.US

    /**
     * US shows ranges in feet, CA in meters.
     */
    fun retrieveFilterRangeByRegion() = when (retrieveUserRegion()) {
        Region.US -> R.string.filter_snackbar_range_feet
        Region.CA -> R.string.filter_snackbar_range_meters
    }
}
