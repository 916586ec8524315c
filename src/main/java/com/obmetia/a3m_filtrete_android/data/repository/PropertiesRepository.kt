/*
 * Declares access to the user's property locations: a nullable current list with a local-data
 * flag, loading from local or remote sources, creating a property and clearing local ones.
 */
package com.obmetia.a3m_filtrete_android.data.repository

import com.obmetia.a3m_filtrete_android.feature.add.property.shared.api.PropertyLocation
import io.reactivex.Single

interface PropertiesRepository {

    val propertiesList: List<PropertyLocation>?

    val hasLocalProperties: Boolean

    fun loadPropertiesList(): Single<List<PropertyLocation>>

    fun loadPropertiesListLocally(): Single<List<PropertyLocation>>

    fun loadPropertiesListRemotely(): Single<List<PropertyLocation>>

    /**
     * zip and coordinates default to null, so callers may pass either or neither.
     */
    fun createProperty(
        propertyLabel: String,
        zip: String? = null,
        latitude: Double? = null,
        longitude: Double? = null
    ): Single<PropertyLocation>

    fun deleteLocalProperties()
}
