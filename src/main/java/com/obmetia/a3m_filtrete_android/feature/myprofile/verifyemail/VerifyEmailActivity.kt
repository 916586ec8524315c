package com.obmetia.a3m_filtrete_android.feature.myprofile.verifyemail

private const val REQUEST_CODE_NO_INTERNET = 0x00
private const val CODE_SIZE = 5

/**
 * Digit tags start at 1, not 0.
 */
private const val FIRST_CODE_DIGIT_TAG = 1
