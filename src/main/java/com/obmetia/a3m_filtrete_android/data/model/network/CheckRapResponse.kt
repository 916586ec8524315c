/*
 * Holds an availability flag and a message for a RAP check.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

data class CheckRapResponse(
        val available: Boolean,
        val message: String
)
