/*
 * Declares two navigation calls, each keyed by a device serial string.
 */
package com.obmetia.a3m_filtrete_android.feature.main

interface RapRouter {

    fun showRapManagerScreen(serial: String)

    fun showRapRoomEdit(serial: String)
}
