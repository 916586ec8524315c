/*
 * Stores UpdatedDeviceData objects in the shared InMemoryCache, one entry per device id, under
 * keys made by prefixing the id with the default key. Reads pass liveForever, so entries never
 * count as expired; they go away only through the delete methods.
 */
package com.obmetia.a3m_filtrete_android.data.cache

import com.obmetia.a3m_filtrete_android.data.cache.base.BaseCache
import com.obmetia.a3m_filtrete_android.data.cache.base.InMemoryCache
import com.obmetia.a3m_filtrete_android.data.model.UpdatedDeviceData

class UpdatedDeviceDataCacheImpl : BaseCache<UpdatedDeviceData>(),
    UpdatedDeviceDataCache {

    override val defaultKey = UPDATED_DEVICE_DATA_CACHE_DEFAULT_KEY

    /**
     * Example: id "A1" becomes the default key followed by "A1", so all per-id entries share that
     * prefix.
     */
    private fun createKey(id: String) =
        UPDATED_DEVICE_DATA_CACHE_DEFAULT_KEY + id

    override fun get(key: String): UpdatedDeviceData? {
        // Device data entries never expire
        return InMemoryCache.retrieve(liveForever = true, key = key) as UpdatedDeviceData?
    }

    override fun set(key: String, data: UpdatedDeviceData) {
        InMemoryCache.insert(key, data)
    }

    override fun getFromId(id: String): UpdatedDeviceData? {
        return get(createKey(id))
    }

    override fun setWithId(
        id: String,
        data: UpdatedDeviceData
    ) {
        set(createKey(id), data)
    }

    override fun deleteId(id: String) {
        InMemoryCache.delete(createKey(id))
    }

    /**
     * Unlike the inherited delete, which takes a full key, this one takes ids and builds each key.
     * Passing no ids deletes nothing.
     */
    override fun delete(vararg ids: String) {
        for (id in ids) deleteId(id)
    }

}
