/*
 * Checks an Address against the user's supported region: whether its country matches that region
 * and whether its postal code has the length expected for the US or Canada. It also builds a
 * display label that falls back through coarser place names.
 */
package com.obmetia.a3m_filtrete_android.shared.extensions

import android.location.Address

import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales

private const val POSTAL_CODE_LENGTH_US = 5
private const val POSTAL_CODE_LENGTH_CA = 6

fun Address.isInsideValidTerritory(): Boolean {
    return countryCode == SupportedLocales.retrieveUserRegion().code
}

fun Address.isValidZipCode(): Boolean {
    return when (countryCode) {
        SupportedLocales.Region.US.code -> {
            // Spaces are stripped before counting, so a Canadian code like K1A 0B1 counts 6. A
            // null postalCode compares null with the length and yields false.
            postalCode?.replace(" ", "")?.length == POSTAL_CODE_LENGTH_US
        }
        SupportedLocales.Region.CA.code -> {
            postalCode?.replace(" ", "")?.length == POSTAL_CODE_LENGTH_CA
        }
        else -> false
    }
}

/**
 * Uses locality, then subAdminArea, then adminArea, and an empty string when all of them or the
 * Address itself are null.
 */
val Address?.locationLabel: String
    get() = this?.locality ?: this?.subAdminArea ?: this?.adminArea.orEmpty()
