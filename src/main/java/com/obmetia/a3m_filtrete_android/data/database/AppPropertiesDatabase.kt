package com.obmetia.a3m_filtrete_android.data.database

import com.obmetia.a3m_filtrete_android.data.model.AirQualityRanges
import com.obmetia.a3m_filtrete_android.data.model.AppProperties
import com.obmetia.a3m_filtrete_android.data.model.SmartRapProperties
import io.reactivex.Single

/**
Defines a contract for accessing and managing app properties stored locally.
 */
interface AppPropertiesDatabase {

    /**
     * Persists the given [AppProperties] object into the database.
     */
    fun insertAppProperties(appProperties: AppProperties)

    /**
     * Retrieves the stored [AppProperties] object as a single emission.
     *
     * @return A [Single] emitting the [AppProperties] object.
     */
    fun fetchAppProperties() : Single<AppProperties>

    /**
     * Retrieves the stored [SmartRapProperties] object from app properties.
     *
     * @return A [Single] emitting the [SmartRapProperties].
     */
    fun fetchRapProperties(): Single<SmartRapProperties>

    /**
     * Retrieves the stored [AirQualityRanges] object from app properties.
     *
     * @return A [Single] emitting the [AirQualityRanges].
     */
    fun fetchAirQualityRanges(): Single<AirQualityRanges>

    /**
     * Deletes all stored app properties from the database.
     */
    fun delete()

}
