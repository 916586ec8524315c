/*
 * Holds the HVAC pro record from enroll and lookup, mapping JSON serviceProID to serviceProId, and
 * is parcelable and cacheable.
 */
package com.obmetia.a3m_filtrete_android.feature.hvacpro.data.model

import android.os.Parcelable

import com.obmetia.a3m_filtrete_android.data.cache.base.Cacheable
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class HVACProResponse(
    @SerializedName("serviceProID")
    val serviceProId: Int,
    val proName: String?,
    val email: String?,
    val companyName: String?,
    val companyPhone: String?
) : Cacheable, Parcelable {
    /**
     * Id 0, or an empty proName, email or companyName, means not enrolled; companyPhone is
     * ignored.
     */
    fun isEnrolled(): Boolean =
        serviceProId > 0 && !proName.isNullOrEmpty() && !email.isNullOrEmpty() && !companyName.isNullOrEmpty()
}
