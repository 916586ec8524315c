/*
 * Reverse-geocodes coordinates into an Address and forward-geocodes a zip code into coordinates
 * through the wrapped Geocoder, asking for one result each time. resolveCityByLatLng and
 * resolveAddress run the same lookup and return null on no match.
 */
package com.obmetia.a3m_filtrete_android.core.geocoder

import android.location.Address
import android.location.Geocoder
import com.obmetia.a3m_filtrete_android.util.onlyAlphanumeric
import com.google.android.gms.maps.model.LatLng
import java.io.IOException

/*
    Wraps the Geocoder lookups by coordinates and by zip code.
 */
class GeocoderHandler(private val geocoder: Geocoder) {

    companion object {
        private const val MAX_RESULTS = 1
    }

    @Throws(IOException::class)
    fun resolveCityByLatLng(latLng: LatLng): Address? {
        val addresses = geocoder.getFromLocation(
            latLng.latitude, latLng.longitude, MAX_RESULTS
        )

        return addresses.firstOrNull()
    }

    @Throws(IOException::class)
    fun resolveZipCode(zipCode: String): LatLng {
        val addresses = geocoder.getFromLocationName(
            zipCode, MAX_RESULTS
        )

        val address = addresses.firstOrNull()

        if (address != null) {
            val responseZipCode = address.postalCode.onlyAlphanumeric()
            // Compares both codes after onlyAlphanumeric, ignoring case, so a result with a
            // different postal code is rejected.
            if (responseZipCode.equals(zipCode.onlyAlphanumeric(), true)) {
                if (address.hasLatitude() && address.hasLongitude()) {
                    return LatLng(address.latitude, address.longitude)
                }
            }
        }

        // Reached on no result, a postal code mismatch or missing coordinates; this is a plain
        // Exception, not an IOException.
        throw Exception()
    }

    @Throws(IOException::class)
    fun resolveAddress(latLng: LatLng): Address? {
        val addresses = geocoder.getFromLocation(
            latLng.latitude, latLng.longitude, MAX_RESULTS
        )

        return addresses.firstOrNull()
    }

}
