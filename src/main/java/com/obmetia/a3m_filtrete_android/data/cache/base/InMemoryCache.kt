/*
 * A process-wide key-value store that stamps each entry with its insertion time and checks
 * freshness only on read. Each retrieve builds a CacheLifetime from its arguments and returns the
 * value only if that lifetime accepts the item. Expired entries are not removed; they stay until
 * they are overwritten, deleted or cleared.
 */
package com.obmetia.a3m_filtrete_android.data.cache.base

import java.util.Date
import java.util.HashMap

object InMemoryCache {

    /**
     * 3,600,000 milliseconds, the default lifetime for retrieve.
     */
    private const val CACHE_LIFETIME_ONE_HOUR = 60 * 60 * 1000

    private val hashMap = HashMap<String, CacheDataItem>()

    fun insert(key: String, data: Cacheable) {
        hashMap[key] = CacheDataItem(data, Date())
    }

    fun retrieve(
            liveForever: Boolean = false,
            lifetimeInMilliseconds: Int = CACHE_LIFETIME_ONE_HOUR,
            key: String): Cacheable? {
        val lifetime = CacheLifetime.create(liveForever, lifetimeInMilliseconds)

        val item = hashMap[key]
        // A missing key and an expired entry both give null.
        return if (item != null && lifetime.isValid(item)) {
            item.cacheable
        } else {
            null
        }
    }

    fun deleteAll() {
        hashMap.clear()
    }

    /**
     * Returns the removed item, or null if the key was absent.
     */
    fun delete(key: String) : CacheDataItem? =
        hashMap.remove(key)

    private enum class CacheType {
        VALID_DURING_PERIOD,
        VALID_FOREVER
    }

    private class CacheLifetime(val lifetimeInMilliseconds: Int, val cacheType: CacheType) {

        fun isValid(dataItem: CacheDataItem): Boolean {
            // Example with the one-hour default: an item added 3,599,999 ms ago is valid, and one
            // added 3,600,000 ms ago is not. VALID_FOREVER ignores the item's age.
            return cacheType == CacheType.VALID_FOREVER || Date().time - dataItem.addAt.time < lifetimeInMilliseconds
        }

        companion object {

            fun create(liveForever: Boolean, lifetimeInMilliseconds: Int): CacheLifetime {
                return if (liveForever) createIndeterminate()
                else createByPeriod(lifetimeInMilliseconds)
            }

            private fun createByPeriod(lifetimeInMilliseconds: Int): CacheLifetime =
                CacheLifetime(lifetimeInMilliseconds, CacheType.VALID_DURING_PERIOD)

            private fun createIndeterminate(): CacheLifetime =
                CacheLifetime(0, CacheType.VALID_FOREVER)
        }
    }
}
