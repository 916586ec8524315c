package com.obmetia.a3m_filtrete_android.data.api.base

/**
 * The indoor monitor account's email or password was rejected.
 */
class BadIndoorCredentialsException : Exception()
