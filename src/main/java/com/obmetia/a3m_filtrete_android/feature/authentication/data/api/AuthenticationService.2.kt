package com.obmetia.a3m_filtrete_android.feature.authentication.data.api

/**
 * HTTP status 202 (Accepted); private, so only this file can read it.
 */
private const val LOGIN_SUCCESS_CODE_CHANGE_PASSWORD = 202
