/*
 * Serves the list of property locations from a local cache first and falls back to the location
 * service when nothing is cached. A remote load replaces the cached list and reports its size to
 * analytics. Creating a property merges the returned location into the cached list, but only if a
 * list is already cached. hasLocalProperties and propertiesList read the cache again on every
 * access.
 */
package com.obmetia.a3m_filtrete_android.data.repository

import com.obmetia.a3m_filtrete_android.data.api.LocationService
import com.obmetia.a3m_filtrete_android.data.cache.PropertyCache
import com.obmetia.a3m_filtrete_android.data.model.network.LocationListResponse
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.api.PropertyLocation
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import io.reactivex.Single

class PropertiesRepositoryImpl(
    private val locationService: LocationService,
    private val cache: PropertyCache,
    private val analyticsTrigger: AnalyticsTrigger
) : PropertiesRepository {

    override val hasLocalProperties: Boolean
        get() = !propertiesList.isNullOrEmpty()

    /**
     * The local load fails only when no list is cached, which sends the call to the network; a
     * cached empty list is returned as a success and does not trigger a remote load.
     */
    override fun loadPropertiesList(): Single<List<PropertyLocation>> =
        loadPropertiesListLocally()
            .onErrorResumeNext { loadPropertiesListRemotely() }

    override fun loadPropertiesListRemotely(): Single<List<PropertyLocation>> =
        locationService.getLocationList()
            .doAfterSuccess { locations ->
                cache.set(LocationListResponse(locations))
                // This runs after the subscriber has already received the list, so the cache write
                // and analytics update happen after the result is delivered.
                analyticsTrigger.updateNumberOfProperties(locations.size)
            }
            .doOnError { it.printStackTrace() }

    override fun loadPropertiesListLocally(): Single<List<PropertyLocation>> {
        val cachedPropertyList = cache.get()?.locationsPropertyLocation
        return if (cachedPropertyList != null) {
            Single.just(cachedPropertyList)
        } else {
            Single.error(NullPointerException("No cached properties list available"))
        }
    }

    override fun createProperty(
        propertyLabel: String,
        zip: String?,
        latitude: Double?,
        longitude: Double?
    ): Single<PropertyLocation> {

        return when {
            // Coordinates are used only when zip is null or blank and both latitude and longitude
            // are present; for example, zip "" with latitude null falls through to the zip branch
            // below.
            zip.isNullOrBlank() && (latitude != null && longitude != null) -> {
                locationService.createLocationByCoordinates(propertyLabel, latitude, longitude)
                    .doOnSuccess { updateCache(it.copy(locationLabel = propertyLabel, zip = zip, latitude = latitude, longitude = longitude)) }
            }

            zip != null -> {
                locationService.createLocationByZipCode(propertyLabel, zip)
                    .doOnSuccess { updateCache(it.copy(locationLabel = propertyLabel, zip = zip, latitude = latitude, longitude = longitude)) }
            }

            else -> Single.error(NullPointerException("Can't save location with invalid zip and Lat/Lon"))
        }
    }

    override fun deleteLocalProperties() = cache.clear()

    override val propertiesList: List<PropertyLocation>?
        get() = cache.get()?.locationsPropertyLocation

    private fun updateCache(newPropertyLocation: PropertyLocation) {
        // When no list is cached, the new location is not stored, so the next loadPropertiesList
        // still goes to the network.
        if (propertiesList != null) {
            cache.get()?.let {
                // The insertion-ordered set keeps the existing order and appends the new location,
                // and it drops any entry equal to one already in the list.
                val newLocationList = it.locationsPropertyLocation.toMutableSet().apply { add(newPropertyLocation) }
                cache.set(it.copy(locationsPropertyLocation = newLocationList.toList()))
            }
        }
    }
}
