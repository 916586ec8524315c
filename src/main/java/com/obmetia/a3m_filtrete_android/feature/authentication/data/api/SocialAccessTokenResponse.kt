/*
 * Carries one flag telling whether a social access token is valid.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.data.api

data class SocialAccessTokenResponse(val validAccessToken: Boolean)
