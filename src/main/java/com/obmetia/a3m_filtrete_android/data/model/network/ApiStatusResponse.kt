/*
 * Reports only whether an API call succeeded, as one boolean.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

data class ApiStatusResponse(val success: Boolean)
