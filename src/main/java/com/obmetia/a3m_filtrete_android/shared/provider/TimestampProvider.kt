/*
 * Supplies a current timestamp and adjusts given timestamps by a correction.
 */
package com.obmetia.a3m_filtrete_android.shared.provider

interface TimestampProvider {
    val value: Long
    fun fixTimestamp(timestamp: Long): Long
}
