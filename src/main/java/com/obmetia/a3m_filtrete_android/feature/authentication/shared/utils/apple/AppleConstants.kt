/*
 * Request code, result extra key and error result code for sign-in.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.apple

const val REQUEST_APPLE_SIGN_IN = 9
const val APPLE_CREDENTIALS_DATA_KEY = "APPLE_CREDENTIALS_DATA"
const val RESULT_ERROR_APPLE_SIGN_IN = 1
