/*
 * Wraps a single flag saying whether a social account already exists.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.data.model

data class SocialUserExistsResponse(val socialUserExists: Boolean)
