/*
 * Wraps one flag saying whether the social account already exists.
 */
package com.obmetia.a3m_filtrete_android.login

data class SocialUserExistsResponse(
    val socialUserExists: Boolean
)
