package com.obmetia.a3m_filtrete_android.data.api.base

/**
 * Raised when the user token can't be refreshed, so the user has to log in again.
 */
open class RefreshException : Exception()
