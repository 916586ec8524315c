/*
 * Holds sensor samples as rows ordered like channels.
 */
package com.obmetia.a3m_filtrete_android.model.api

data class SASSensorData(val channels: List<String> = listOf("UnixTS", "Temperature", "Pressure"),
                         val data: List<List<Any>>)
