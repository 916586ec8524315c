/*
 * Backs the property naming step. It loads saved properties, checks the typed name against them,
 * and builds the location and device records. Loading and resolving run on the io scheduler,
 * deliver results on the main thread, and are tracked in the base presenter's disposables. The
 * view sets propertyName and the flags directly, and addLocation and createDeviceLocation read
 * propertyName when they run.
 */
package com.obmetia.a3m_filtrete_android.feature.add.speck.property

import android.location.Address
import com.obmetia.a3m_filtrete_android.data.model.DeviceLocation
import com.obmetia.a3m_filtrete_android.data.model.FilterLocation
import com.obmetia.a3m_filtrete_android.data.repository.PropertiesRepository
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.AddressResolver
import com.obmetia.a3m_filtrete_android.shared.base.BasePresenter
import com.obmetia.lib.utils.extensions.logError
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException

class PropertyNamePresenter(
    private val addressResolver: AddressResolver,
    private val propertiesRepository: PropertiesRepository
) : BasePresenter() {

    var isPropertyChosenByClick = false
    var locations: List<FilterLocation> = listOf()
    var userPressedAddNewProperty = false
    var propertyName: String = ""

    private var isResolving: Boolean = false

    /**
     * Returns true when no properties are loaded or the user chose to add a new one. The list is
     * also empty until getLocations succeeds.
     */
    fun isInputMode(): Boolean = locations.isEmpty() || userPressedAddNewProperty

    fun isInputValid(): Boolean = propertyName.isNotBlank()

    /**
     * The check ignores case, so Home and home clash. It does not trim, so a name with a leading
     * space does not match.
     */
    fun isPropertyNameAlreadyUsed(): Boolean = locations.any { it.name.equals(propertyName, true) }

    fun getLocations(onDone: () -> Unit) {
        // A missing coordinate becomes 0.0, and a missing city or zip becomes an empty string.
        // doOnError logs failures, and doFinally calls onDone whether or not locations changed.
        disposables.add(
            propertiesRepository.loadPropertiesList()
                .map { properties ->
                    properties.map { location ->
                        FilterLocation(
                            id = location.locationId,
                            latLng = LatLng(location.latitude ?: 0.0, location.longitude ?: 0.0),
                            cityName = location.city ?: "",
                            name = location.locationLabel,
                            zip = location.zip ?: ""
                        )
                    }
                }
                .doOnSuccess {
                    locations = it
                }
                .doOnError {
                    logError(it, "Error getting locations")
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    onDone()
                }
                .subscribe({ }, { })
        )
    }

    fun addLocation(location: FilterLocation, zipCode: String, onDone: (FilterLocation) -> Unit) {
        // A call made while a resolve is still running is dropped without calling onDone. The flag
        // is cleared in doFinally.
        if (isResolving) return

        isResolving = true

        disposables.add(
            Observable
                .fromCallable { resolveLocation(location, propertyName, zipCode) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    isResolving = false
                }
                .subscribe(
                    {
                        onDone(it)
                    },
                    {
                        logError(it, "Error resolving location")
                    }
                )
        )
    }

    @Throws(IOException::class)
    private fun resolveLocation(location: FilterLocation, name: String, zipCode: String): FilterLocation {
        val cityName = addressResolver.resolveCityByLatLng(location.latLng)

        return populateLocationCityName(location, name, cityName, zipCode)
    }

    /**
     * The city comes from the address locality, and is empty when the address or its locality is
     * null. The id and latLng are kept, while the name and zip are replaced.
     */
    private fun populateLocationCityName(location: FilterLocation, name:String, address: Address?, zip:String): FilterLocation {
        address?.let {
            return FilterLocation(
                id = location.id,
                latLng = location.latLng,
                cityName = it.locality ?: "",
                name = name,
                zip = zip
            )
        }

        return FilterLocation(
            id = location.id,
            latLng = location.latLng,
            cityName = "",
            name = name,
            zip = zip
        )
    }

    /**
     * The location's name is replaced by the presenter's current propertyName.
     */
    fun createDeviceLocation(roomName: String, location: FilterLocation): DeviceLocation {
        return DeviceLocation(
            name = roomName,
            location = location.copy(name = propertyName),
            isPropertyChosenByClick = isPropertyChosenByClick
        )
    }
}
