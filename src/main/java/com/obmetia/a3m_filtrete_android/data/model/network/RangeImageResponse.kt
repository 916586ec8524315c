/*
 * One image entry's URL, title and timestamp, all kept as plain strings.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

data class RangeImageResponse(
    val url: String,
    val title: String,
    val timestamp: String
)
