/*
 * Carries filter width, length, depth and replacement date, all as plain strings.
 */
package com.obmetia.a3m_filtrete_android.model.api

data class TimerFilterInfo(
    val width: String,
    val length: String,
    val depth: String,
    val replacementDate: String) {

}
