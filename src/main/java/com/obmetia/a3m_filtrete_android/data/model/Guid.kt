/*
 * Wraps an identifier that Gson reads from the JSON key GUID.
 */
package com.obmetia.a3m_filtrete_android.data.model

import com.google.gson.annotations.SerializedName

data class Guid(@SerializedName("GUID") val value: String)
