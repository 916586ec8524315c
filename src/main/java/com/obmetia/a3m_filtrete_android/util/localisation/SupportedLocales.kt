package com.obmetia.a3m_filtrete_android.util.localisation

import android.content.Context
import com.obmetia.a3m_filtrete_android.R
import io.realm.Realm
import java.util.Locale

object SupportedLocales {

    //ordinal is used to store it on realm
    enum class Region(val code: String,
                      private val zipCodeRegex: Regex,
                      private val localeExpression: () -> Locale,
                      //this will be used in case of enum isn't created alphabetically as in array of countries
                      private val indexOnArrayWithFullName: Int) {
        /**
         * US accepts "12345" or "12345-6789".
         */
        US("US", "^\\d{5}(-\\d{4})?$".toRegex(setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE)), { Locale.US }, 0),
        /**
         * isZipCodeValid uses matches(), so the whole input must fit. "K1A 0B1" and "k1a-0b1"
         * pass.
         */
        CA("CA", "[ABCEGHJ-NPRSTVXY]\\d[ABCEGHJ-NPRSTV-Z][ -]?\\d[ABCEGHJ-NPRSTV-Z]\\d".toRegex(setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE)), {
            // Read on every javaLocale access, so CA follows the current device language.
            when (retrieveUserLanguage()) {
                Language.FR -> Locale.CANADA_FRENCH
                Language.EN -> Locale.CANADA
            }
        }, 1);

        /**
         * Null when the string array has no entry at this index.
         */
        fun retrieveFullName(context: Context) = context.resources.getStringArray(R.array.supported_countries).getOrNull(indexOnArrayWithFullName)

        fun isZipCodeValid(zipCode: String) = zipCodeRegex.matches(zipCode)

        var javaLocale: Locale
            get() = localeExpression()
            set(_) {
                // it will never be set
            }

        companion object {
            fun retrieveDefaultFullName(context: Context): String? {
                return context.resources.getStringArray(R.array.supported_countries).getOrNull(0)
            }

            /**
             * Unknown codes fall back to US instead of failing.
             */
            fun from(string: String) = values().firstOrNull { it.code == string } ?: US
        }
    }

    enum class Language(val code: String) {
        FR("fr"),
        EN("en")
    }

    /**
     * Region.US.javaLocale is read once here. Its value is always Locale.US.
     */
    val defaultLocale = Triple(Region.US, Language.EN, Region.US.javaLocale)

    //MARK: - User Preference
    fun storeUserRegion(region: Region) {
        // Always writes uniqueId 1, so copyToRealmOrUpdate overwrites the single stored row.
        Realm.getDefaultInstance().use {
            it.executeTransaction { realm ->
                realm.copyToRealmOrUpdate(UserRegion(uniqueId = 1, supportedRegionOrdinal = region.ordinal))
            }
        }
    }

    /**
     * Retrieve user current user's region.
     *
     * @return [Region] if there have been set, or the device's region otherwise.
     */
    fun retrieveUserRegion(): Region {
        val result = Realm.getDefaultInstance().use {
            it.where(UserRegion::class.java).findFirst()?.getRegion()
        }

        // No stored row means the device region is used.
        return result ?: retrieveDeviceRegion()
    }

    /**
     * Retrieve base user region (device's region)
     *
     * @return device's region, or the default region if it isn't supported.
     */
    fun retrieveDeviceRegion(): Region {
        var deviceRegion = defaultLocale.first
        SupportedLocales.Region.values().forEach {
            // Compares the device country code. If nothing matches, US is kept.
            if (Locale.getDefault().country == it.code) {
                deviceRegion = it
            }
        }
        return deviceRegion
    }

    /**
     * Retrieve user's language.
     *
     * @return [Language] class base on using language. return default a [EN] if didn't find.
     */
    fun retrieveUserLanguage(): Language {
        var deviceLanguage = defaultLocale.second

        SupportedLocales.Language.values().forEach {
            // Only the language part is compared, so a device set to fr_CA gives FR.
            if (Locale.getDefault().language == it.code) {
                deviceLanguage = it
            }
        }
        return deviceLanguage
    }
}
