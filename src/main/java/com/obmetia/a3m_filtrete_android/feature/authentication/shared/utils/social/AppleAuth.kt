/*
 * Wraps the Apple sign-in state string so Android can parcel it between components.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AppleAuth(val state: String) : Parcelable
