package com.obmetia.a3m_filtrete_android.data.repository

import com.obmetia.a3m_filtrete_android.data.model.AppProperties
import io.reactivex.Single

/**
 * saveAppProperties returns nothing, so callers get no success or failure signal for the save.
 */
interface AppPropertiesRepository {

    // ***********************************************************
    // ******************** AppProperties ************************
    // ***********************************************************

    /**
     * Load the app properties
     */
    fun loadAppProperties(): Single<AppProperties>

    /**
     * Load saved app properties from local cache
     */
    fun loadAppPropertiesLocally(): Single<AppProperties>

    /**
     * Load app properties from remote/network service
     */
    fun loadAppPropertiesRemotely(): Single<AppProperties>

    /**
     * Saves the app properties
     */
    fun saveAppProperties(appProperties: AppProperties)
}
