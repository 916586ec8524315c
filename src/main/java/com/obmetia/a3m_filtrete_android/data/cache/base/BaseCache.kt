/*
 * Adds default-key helpers and key deletion to Cache, all backed by InMemoryCache. getDefault goes
 * through the subclass's get.
 */
package com.obmetia.a3m_filtrete_android.data.cache.base

abstract class BaseCache<T : Cacheable> : Cache<T> {

    abstract val defaultKey: String

    override fun delete(key: String){InMemoryCache.delete(key) }

    fun setDefault(data: T){ InMemoryCache.insert(defaultKey, data) }
    
    fun deleteDefault(){ InMemoryCache.delete(defaultKey) }

    fun getDefault(): T? =
        get(defaultKey)
}
