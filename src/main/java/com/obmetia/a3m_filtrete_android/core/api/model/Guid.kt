/*
 * Wraps the new GUID string read from the JSON "GUID" key.
 */
package com.obmetia.a3m_filtrete_android.core.api.model

import com.google.gson.annotations.SerializedName

data class Guid(
        @SerializedName("GUID") val value: String
)
