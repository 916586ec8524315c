/*
 * Body of the status update request, sending the id under the key alertID.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.api

import com.google.gson.annotations.SerializedName

data class UpdateAlertRequest(
    @SerializedName("alertID") val alertId: String
)
