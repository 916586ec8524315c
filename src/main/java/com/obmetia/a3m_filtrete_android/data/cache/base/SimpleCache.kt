/*
 * Single-value cache contract: store one item, read it back, or clear it.
 */
package com.obmetia.a3m_filtrete_android.data.cache.base

interface SimpleCache<T> {
    fun set(data: T)
    fun get(): T?
    fun clear()
}
