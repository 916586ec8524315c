/*
 * Checks a typed zip or postal code and turns it into the presenter's stored location,
 * reverse-geocodes map coordinates into an Address, and sets up and masks zip code input for the
 * user's region. Zip code validation runs the resolver on a new thread and reports back on the
 * main thread, and the isValidating flag turns away overlapping checks until the current one ends.
 * Reverse lookups keep only the newest subscription alive in addressResolverDisposable. Both a
 * resolved zip code and raw coordinates end in the private onLocationDetermined, which replaces
 * location.
 */
package com.obmetia.a3m_filtrete_android.feature.add.speck.property.location

import android.location.Address
import android.text.InputFilter
import android.text.InputFilter.LengthFilter

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.FilterLocation
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.AddressResolver
import com.obmetia.a3m_filtrete_android.shared.base.BasePresenter
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales.Region
import com.obmetia.a3m_filtrete_android.shared.utils.ZipCode
import com.obmetia.lib.utils.extensions.logError
import com.google.android.gms.maps.model.LatLng

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

private const val ZIP_CODE_SEPARATOR_CA = " "
/**
 * Six postal code characters plus the one separator, e.g. "A1A 1A1".
 */
private const val ZIP_CODE_MAX_LENGTH_CA = 7
private const val ZIP_CODE_POSITION_SEPARATOR_CA = 3
/**
 * The input length at which the Canadian mask acts: three characters, then the first one that
 * belongs after the separator.
 */
private const val ZIP_CODE_POSITION_AFTER_SEPARATOR_CA = 4

class LocationPresenter(
    private val addressResolver: AddressResolver
) : BasePresenter() {

    /**
     * Holds only the latest reverse lookup, so a new request can cancel the one before it.
     */
    private var addressResolverDisposable: Disposable? = null
    /**
     * True from the start of a zip code check until its result or rejection, so repeated taps
     * don't start parallel lookups.
     */
    private var isValidating = false
    /**
     * Stays null until a zip code resolves or coordinates are given; each later success replaces
     * it.
     */
    var location: FilterLocation? = null
        private set

    fun checkZipCodeValidity(
            zipCode: String,
            onValid: () -> Unit,
            onInvalid: (Int) -> Unit,
            accountRegion: Region) {
        val zipCodeHelper = ZipCode(zipCode)
        // A call made while a check is running returns here without invoking either callback.
        if (isValidating) return
        isValidating = true
        when(zipCodeHelper.isValid()) {
            true -> {
                // A valid code from another region than the account's is rejected locally with the
                // territory message, before any lookup.
                when(zipCodeHelper.region == accountRegion) {
                    true -> {
                        // A null resolver result throws inside the callable and reaches the error
                        // branch; doFinally clears the flag after success or error.
                        disposables.add(
                            Observable.fromCallable { addressResolver.resolveZipCode(zipCode)!! }
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doFinally { isValidating = false }
                                .subscribe({ location ->
                                    onLocationDetermined(location)
                                    // The location is stored first so onValid can already read it.
                                    onValid.invoke()
                                }, {
                                    onInvalid.invoke(R.string.zip_code_error_message)
                                })
                        )
                    }
                    else -> {
                        // The synchronous rejections must clear the flag themselves, since no
                        // stream and no doFinally exist on these paths.
                        isValidating = false
                        onInvalid.invoke(R.string.zip_code_error_territory_message)
                    }
                }
            }
            else -> {
                isValidating = false
                onInvalid.invoke(R.string.zip_code_error_message)
            }

        }
    }

    fun resolveAddressAsync(
        latLng: LatLng,
        onAddressFound: (Address) -> Unit,
        onAddressNotFound: () -> Unit
    ) {
        // Disposing the earlier lookup keeps a slow older result from arriving after a newer one.
        addressResolverDisposable?.dispose()
        addressResolverDisposable = addressResolver.resolveAddress(latLng)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ address ->
                onAddressFound(address)
            }, {
                // The caller is told before the failure is logged.
                onAddressNotFound()
                logError(it, "Error resolving address")
            })

        // The subscription is also kept in the shared disposables.
        addressResolverDisposable?.let { disposables.add(it) }
    }

    fun resolveAddressAsync(latLng: LatLng, onAddressFound: (Address) -> Unit) {
        // Passes a no-op not-found handler; failures are still logged.
        resolveAddressAsync(latLng, onAddressFound) {}
    }

    fun onLocationDetermined(latitude: Double, longitude: Double) {
        onLocationDetermined(LatLng(latitude, longitude))
    }

    fun initializeZipCodeInput(initializeInput: (Int, Array<InputFilter>) -> Unit) {
        // Only CA and US configure the input; CA also caps the length.
        when (SupportedLocales.retrieveUserRegion()) {
            Region.CA -> {
                initializeInput(
                    R.string.zip_code_ca_hint,
                    arrayOf(createLengthFilterForCanadianZipCodeInput())
                )
            }
            Region.US -> {
                initializeInput(R.string.zip_code_us_hint, arrayOf())
            }
        }
    }

    fun afterTextChanged(
        zipCodeInput: CharSequence,
        insertSeparator: (position: Int, separator: String) -> Unit,
        trim: () -> Unit
    ) {
        when (SupportedLocales.retrieveUserRegion()) {
            Region.CA -> {
                maskForCanada(zipCodeInput, insertSeparator, trim)
            }
            else -> Unit
        }
    }

    private fun createLengthFilterForCanadianZipCodeInput(): LengthFilter {
        return LengthFilter(ZIP_CODE_MAX_LENGTH_CA)
    }

    // Once the fourth character is typed, a Canadian postal code gets its separator after the third one
    private fun maskForCanada(
        zipCodeInput: CharSequence,
        insertSeparator: (position: Int, separator: String) -> Unit,
        trim: () -> Unit
    ) {
        when {
            // Acts only at length exactly 4, not at shorter or longer lengths, whatever the name
            // suggests.
            zipCodeInput.isLengthNotEnoughToAddCanadianSeparator() -> {
                return
            }

            // E.g. backspacing "A1A 1" to "A1A " gives length 4 with the separator present, so the
            // caller's trim runs instead of inserting another one.
            zipCodeInput.contains(ZIP_CODE_SEPARATOR_CA) -> {
                trim()
            }

            else -> {
                // E.g. typing "A1A1" gives length 4 without a separator, so one is inserted at
                // index 3, giving "A1A 1"; at length 5 the mask no longer acts.
                insertSeparator(ZIP_CODE_POSITION_SEPARATOR_CA, ZIP_CODE_SEPARATOR_CA)
            }
        }
    }

    private fun CharSequence.isLengthNotEnoughToAddCanadianSeparator() =
        (this.length != ZIP_CODE_POSITION_AFTER_SEPARATOR_CA)

    private fun onLocationDetermined(latLng: LatLng) {
        location = createLocation(latLng)
    }

    /**
     * Only the coordinates are set.
     */
    private fun createLocation(latLng: LatLng): FilterLocation {
        return FilterLocation(latLng = latLng)
    }
}
