/*
 * Holds the indoor device ID that Gson reads from the JSON key indoorDeviceID.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.google.gson.annotations.SerializedName

data class IndoorDeviceUpdateResponse(@SerializedName("indoorDeviceID") val indoorDeviceId: String)
