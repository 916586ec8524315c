/*
 * Trims the given postal code and tests it against every supported region, keeping whether any
 * region accepts it and which one.
 */
package com.obmetia.a3m_filtrete_android.shared.utils

class ZipCode(value: String) {

    val value: String = value.trim()
    private val isValid: Boolean
    val region: SupportedLocales.Region

    init {
        var isValid = false
        var validRegion = SupportedLocales.Region.US

        // There is no early exit, so if several regions accept the code the last one in values()
        // order wins; if none does, region stays US and isValid stays false.
        for (region in SupportedLocales.Region.values()) {
            if (region.isZipCodeValid(this.value)) {
                isValid = true
                validRegion = region
            }
        }

        this.isValid = isValid
        this.region = validRegion
    }

    fun isValid() = isValid
}
