/*
 * Called by the authentication fragments to show or hide the host activity's loading overlay.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication

interface LoadingStateListener {
    fun startLoadingState()
    fun endLoadingState()
}
