/*
 * Unenroll result, mapping JSON serviceProID to serviceProId, with email and companyName declared
 * non-null.
 */
package com.obmetia.a3m_filtrete_android.feature.hvacpro.data.model

import com.google.gson.annotations.SerializedName

data class UnenrollHVACProResponse(
    @SerializedName("serviceProID")
    val serviceProId: Int,
    val email: String,
    val companyName: String
)
