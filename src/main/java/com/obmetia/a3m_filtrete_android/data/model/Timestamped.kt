/*
 * Orders records by Long timestamp; a null other counts as 0.
 */
package com.obmetia.a3m_filtrete_android.data.model

interface Timestamped {
    val timestamp: Long

    fun isOlderThan(other: Timestamped?) = timestamp < (other?.timestamp ?: 0L)
}
