package com.obmetia.a3m_filtrete_android.data.cache

import com.obmetia.a3m_filtrete_android.data.model.UpdatedDeviceData

/** Used to cache the current state of device data. [id] is the device id. */
interface UpdatedDeviceDataCache {
    /**
     * Null when nothing is cached for the id.
     */
    fun getFromId(id: String): UpdatedDeviceData?
    fun setWithId(id: String, data: UpdatedDeviceData)

    fun deleteId(id: String)

    /**
     * The vararg allows zero ids.
     */
    fun delete(vararg ids: String)
}

/**
 * Used both as the default entry's key and as the per-id key prefix.
 */
const val UPDATED_DEVICE_DATA_CACHE_DEFAULT_KEY = "updated_device_data_cache"
