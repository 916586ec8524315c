/*
 * Wraps a persistent SimpleCache with an in-memory copy. Every call holds one lock, so writes
 * reach both layers together and reads fall back to the persistent layer.
 */
package com.obmetia.a3m_filtrete_android.data.cache.base

open class BackedUpCache<T>
internal constructor(private val persistentCache: SimpleCache<T>)
    : SimpleCache<T> {

    private val lock = Any()
    private var data: T? = null

    override fun set(data: T) {
        synchronized(lock) {
            this.data = data
            persistentCache.set(data)
        }
    }

    override fun get(): T? =
            synchronized(lock) {
                if (data != null) {
                    data
                } else {
                    data = persistentCache.get()
                    data
                }
            }

    override fun clear() =
            synchronized(lock) {
                persistentCache.clear()
                data = null
            }

}
