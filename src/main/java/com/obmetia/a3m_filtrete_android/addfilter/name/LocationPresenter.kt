/*
 * Validates postal codes and turns coordinates into a FilterLocation. Zip-code checks and reverse
 * geocoding both run the blocking GeocoderHandler call on a new thread and deliver on the main
 * thread. Each subscription is registered in the inherited disposables. A successful zip-code
 * lookup stores the resolved point in location, which callers read afterwards. Input setup and
 * afterTextChanged pick the hint, the length limit and the Canadian space mask from the user's
 * region.
 */
package com.obmetia.a3m_filtrete_android.addfilter.name

import android.location.Address
import android.text.InputFilter

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.core.geocoder.GeocoderHandler
import com.obmetia.a3m_filtrete_android.model.FilterLocation
import com.obmetia.a3m_filtrete_android.util.authenticatedSubscribe
import com.obmetia.a3m_filtrete_android.util.logError
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales
import com.obmetia.a3m_filtrete_android.shared.utils.ZipCode
import com.google.android.gms.maps.model.LatLng

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LocationPresenter(private val geocoderHandler: GeocoderHandler) : BasePresenter() {

    /**
     * Set only through onLocationDetermined. It stays null until a zip code resolves or
     * coordinates are supplied.
     */
    var location: FilterLocation? = null
        private set


    // region Zip code

    private var isValidating: Boolean = false

    /**
     * Guards against overlapping lookups: a call made while isValidating is true does nothing and
     * fires neither callback. Every exit path resets the flag, either directly or through
     * doFinally once the async lookup ends.
     */
    fun checkZipCodeValidity(zipCode: String,
                             onValid: () -> Unit,
                             onInvalid: (Int) -> Unit,
                             accountRegion: SupportedLocales.Region) {
        val zipCodeObject = ZipCode(zipCode)
        if (!isValidating) {
            isValidating = true
            if (!zipCodeObject.isValid()) {
                isValidating = false
                return onInvalid(R.string.zip_code_error_message)
            }

            // Regions are compared by enum name. A well-formed code from a region other than the
            // account's gets the territory message and no lookup is made.
            if (zipCodeObject.region.name == accountRegion.name) {
                val observable = Observable
                        .fromCallable { geocoderHandler.resolveZipCode(zipCode) }
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally { isValidating = false }

                // On success the resolved LatLng is stored as location before onValid runs, so
                // onValid can already read it. Any failure reports the generic zip-code error.
                disposables.add(observable.authenticatedSubscribe({
                    onLocationDetermined(it)
                    onValid()
                }, { onInvalid(R.string.zip_code_error_message) }))
            } else {
                isValidating = false
                onInvalid(R.string.zip_code_error_territory_message)
            }
        }
    }

    // endregion


    // region Address resolution

    fun resolveAddressAsync(latLng: LatLng,
                            onAddressFound: (Address) -> Unit,
                            onAddressNotFound: () -> Unit) {
        val observable = Observable
                .fromCallable { geocoderHandler.resolveAddress(latLng) }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())

        // A null result and a failed lookup both end in onAddressNotFound; only the failure is
        // also logged.
        disposables.add(observable.authenticatedSubscribe({
            if (it != null) {
                onAddressFound(it)
            } else {
                onAddressNotFound()
            }
        }, {
            onAddressNotFound()
            logError(it, "Error resolving address")
        }))
    }

    /**
     * Variant for callers that ignore the not-found case; it passes an empty callback.
     */
    fun resolveAddressAsync(latLng: LatLng,
                            onAddressFound: (Address) -> Unit) = resolveAddressAsync(latLng, onAddressFound, { })

    // endregion


    // region Location

    private fun onLocationDetermined(latLng: LatLng) {
        location = createLocation(latLng)
    }

    /**
     * Sets location straight from raw coordinates, bypassing zip-code validation.
     */
    fun onLocationDetermined(latitude: Double, longitude: Double) {
        val point = LatLng(latitude, longitude)
        onLocationDetermined(point)
    }

    private fun createLocation(latLng: LatLng): FilterLocation {
        return FilterLocation(latLng = latLng)
    }

    // endregion


    // region Canada

    private fun createLengthFilterForCanadianZipCodeInput(): InputFilter.LengthFilter {
        return InputFilter.LengthFilter(ZIP_CODE_MAX_LENGTH_CA)
    }

    /**
     * Acts only when the text is exactly four characters long. Typing "K1A0" has no space, so a
     * space is inserted at index 3, giving "K1A 0". If the text reaches four characters as "K1A ",
     * it already holds the space, so trim is called instead.
     */
    private fun maskForCanada(zipCodeInput: CharSequence,
                              insertSeparator: (Int, String) -> Unit,
                              trim: () -> Unit) {
        if (isLengthNotEnoughToAddCanadianSeparator(zipCodeInput))
            return

        if (zipCodeInput.contains(ZIP_CODE_SEPARATOR_CA))
            trim()
        else
            insertSeparator(ZIP_CODE_POSITION_SEPARATOR_CA, ZIP_CODE_SEPARATOR_CA)
    }

    private fun isLengthNotEnoughToAddCanadianSeparator(zipCode: CharSequence): Boolean {
        return zipCode.length != ZIP_CODE_POSITION_AFTER_SEPARATOR_CA
    }

    // endregion


    // region Input

    fun initializeZipCodeInput(initializeInput: (Int, Array<InputFilter>) -> Unit) {
        val region = SupportedLocales.retrieveUserRegion()

        // Canada gets its hint plus the seven-character length filter; US gets its hint with no
        // filters.
        when (region) {
            SupportedLocales.Region.CA ->
                initializeInput(R.string.zip_code_ca_hint, arrayOf(createLengthFilterForCanadianZipCodeInput()))
            SupportedLocales.Region.US ->
                initializeInput(R.string.zip_code_us_hint, arrayOf())
        }
    }

    fun afterTextChanged(zipCodeInput: CharSequence,
                         insertSeparator: (Int, String) -> Unit,
                         trim: () -> Unit) {
        val region = SupportedLocales.retrieveUserRegion()

        // Only Canadian input is masked; text in other regions is left untouched.
        when (region) {
            SupportedLocales.Region.CA ->
                maskForCanada(zipCodeInput, insertSeparator, trim)
            else -> Unit
        }
    }

    // endregion


    companion object {
        /**
         * Seven characters means three, the separator, then three more, which matches the
         * separator index of 3.
         */
        private const val ZIP_CODE_MAX_LENGTH_CA = 7
        private const val ZIP_CODE_SEPARATOR_CA = " "
        private const val ZIP_CODE_POSITION_SEPARATOR_CA = 3
        private const val ZIP_CODE_POSITION_AFTER_SEPARATOR_CA = 4
    }

}
