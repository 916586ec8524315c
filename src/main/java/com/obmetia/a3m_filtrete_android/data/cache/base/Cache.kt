/*
 * Keyed cache contract; the operator set and get allow index syntax.
 */
package com.obmetia.a3m_filtrete_android.data.cache.base

interface Cache<T> {
    operator fun set(key: String, data: T)

    operator fun get(key: String): T?

    fun delete(key: String)
}
