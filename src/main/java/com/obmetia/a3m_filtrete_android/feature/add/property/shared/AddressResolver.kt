package com.obmetia.a3m_filtrete_android.feature.add.property.shared

import android.location.Address

import com.google.android.gms.maps.model.LatLng

import io.reactivex.Single

import java.io.IOException

/**
 * Geocoding contract for the property flow. Methods that return Single still do blocking work, so
 * IOException can escape directly.
 */
interface AddressResolver {

    /**
     * Emits an error instead of an empty result when the point has no address.
     */
    fun resolveAddress(latLng: LatLng): Single<Address>

    /**
     * @return null if not has address
     * @throws IOException
     **/
    @Throws(IOException::class)
    fun resolveCityByLatLng(latLng: LatLng): Address?

    /**
     * @return !null, otherwise it will throw exception
     * @throws Exception "Unable to resolve zipCode {zipCode}"
     * @throws IOException
     **/
    @Throws(IOException::class)
    fun resolveZipCode(zipCode: String): LatLng?

    /**
     * @return a list of address objects, based on a string containing the zipCode
     * @throws InvalidLocationException if found all locations are invalid
     * @throws IOException
     **/
    @Throws(IOException::class)
    fun resolveGenericSearchContainingZipCode(query: String): Single<List<Address>>
}
