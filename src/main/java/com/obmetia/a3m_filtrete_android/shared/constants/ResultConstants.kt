/*
 * OK and CANCELED match Android's Activity result values, so resultCode comparisons agree.
 */
package com.obmetia.a3m_filtrete_android.shared.constants

const val RESULT_ERROR = 1
const val RESULT_OK = -1
const val RESULT_CANCELED = 0
