/*
 * Looks up addresses through the Android Geocoder: reverse lookups from coordinates, a forward
 * lookup from a zip code, and a bounding-box search whose results are checked by reverse lookup.
 * The geocoder calls block. The search runs its first query as soon as it is called, while
 * resolveAddress waits for a timer before it looks anything up.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.shared

import android.location.Address
import android.location.Geocoder

import com.obmetia.a3m_filtrete_android.shared.extensions.isInsideValidTerritory
import com.obmetia.a3m_filtrete_android.shared.extensions.isValidZipCode
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.onlyAlphanumeric
import com.google.android.gms.maps.model.LatLng

import io.reactivex.Observable
import io.reactivex.Single

import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Corners of the search bounding box, passed in Geocoder's lower-left then upper-right order.
 */
private const val LOWER_LEFT_LATITUDE = 13.602532
private const val LOWER_LEFT_LONGITUDE = 171.107324
private const val UPPER_RIGHT_LATITUDE = 83.392877
private const val UPPER_RIGHT_LONGITUDE = -50.021393
private const val MAX_RESULTS_LIST = 5
private const val MAX_RESULTS_SINGLE = 1
private const val REQUEST_LOCATION_DELAY_MS = 1000L

class GeocoderAddressResolver(private val geocoder: Geocoder) : AddressResolver {

    @Throws(IOException::class)
    override fun resolveCityByLatLng(latLng: LatLng): Address? {
        val listAddress = geocoder.getFromLocation(latLng.latitude, latLng.longitude, MAX_RESULTS_SINGLE)
        return listAddress.firstOrNull()
    }

    @Throws(IOException::class)
    override fun resolveZipCode(zipCode: String): LatLng {
        val listAddress = geocoder.getFromLocationName(zipCode, MAX_RESULTS_SINGLE)
        listAddress.firstOrNull()?.let {
            // The first match is accepted only if its postal code equals the input after both go
            // through onlyAlphanumeric, ignoring case, and it has coordinates. Otherwise the
            // generic exception below is thrown.
            if (it.postalCode.onlyAlphanumeric().equals(zipCode.onlyAlphanumeric(), ignoreCase = true)
                && it.hasLatitude() && it.hasLongitude()) {
                return LatLng(it.latitude, it.longitude)
            }
        }
        throw Exception("Unable to resolve zipCode $zipCode")
    }

    /**
     * Validates zipCodes by doing a reverse lookup and keeping only those located
     * within the valid territory
     */
    @Throws(IOException::class)
    override fun resolveGenericSearchContainingZipCode(query: String): Single<List<Address>> {
        // This lookup runs on the caller's thread when the method is called, before any Single
        // exists; only the reverse lookups run inside the stream.
        val listAddress = geocoder.getFromLocationName(query, MAX_RESULTS_LIST,
            LOWER_LEFT_LATITUDE, LOWER_LEFT_LONGITUDE, UPPER_RIGHT_LATITUDE, UPPER_RIGHT_LONGITUDE)

        if (listAddress.isNullOrEmpty()) {
            return Single.just(listOf())
        }
        return Observable.fromIterable(listAddress)
            // do a reverse lookup matching possible zipCodes
            .map { listOf(it) + geocoder.getFromLocation(it.latitude, it.longitude, MAX_RESULTS_LIST) }
            // filter if any is not in the Territory or if zipCode is not valid
            .map { listAddress ->
                listAddress.filter {
                    it.isInsideValidTerritory() && it.isValidZipCode()
                }.distinctBy { it.getAddressLine(0) }
                    .apply {
                        // if found some invalid addresses and none valid, none will be shown to the user
                        if (listAddress.size != this.size && this.isEmpty()) {
                            throw InvalidLocationException(listAddress.first())
                        }
                        this@GeocoderAddressResolver.log("Addresses found: ${this.size} - ${this}")
                    }
            }
            .flatMapIterable { it }
            .toList()
            .map { it.distinctBy { address -> address.getAddressLine(0) } }
    }

    override fun resolveAddress(latLng: LatLng): Single<Address> {
        // Single.timer emits on RxJava's computation scheduler by default, so the blocking lookup
        // that follows runs on that scheduler.
        return Single.timer(REQUEST_LOCATION_DELAY_MS, TimeUnit.MILLISECONDS)
            .map { geocoder.getFromLocation(latLng.latitude, latLng.longitude, MAX_RESULTS_SINGLE) }
            .map {
                if (it.isEmpty()) {
                    throw NullPointerException("Address couldn't be resolved")
                }
                it.first()
            }
    }
}
