/*
 * Holds sensor readings as rows of values under named channel columns.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

data class SASSensorData(
    val channels: List<String> = listOf("UnixTS", "Temperature", "Pressure"),
    val data: List<List<Any>>
)
