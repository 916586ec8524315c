package com.obmetia.a3m_filtrete_android.feature.myprofile

/**
 * The two request codes must stay distinct so returned results can be told apart.
 */
private const val REQUEST_CODE_LOGOUT = 1
private const val REQUEST_CODE_CHANGE_EMAIL_SUCCESS = 2
