/*
 * Holds one Wi-Fi network entry as a parcelable value whose identity rests on name, type and
 * security only.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap.network

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

private const val NO_SECURITY = "none"

@Parcelize
data class Network(
    val name: String,
    var password: String? = null,
    val channel: Int,
    val type: String,
    val security: String,
    var isEnabled: Boolean = true
) : Parcelable {
    val hasSecurity: Boolean
        get() = security != NO_SECURITY

    override fun hashCode(): Int {
        return name.hashCode() +
                security.hashCode() +
                type.hashCode()
    }

    /**
     * Password, channel and isEnabled are ignored, so entries differing only there are equal;
     * hashCode sums the same three fields to stay consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Network

        if (name != other.name) return false
        if (type != other.type) return false
        if (security != other.security) return false

        return true
    }
}
