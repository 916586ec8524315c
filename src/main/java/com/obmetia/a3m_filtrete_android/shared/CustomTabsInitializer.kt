package com.obmetia.a3m_filtrete_android.shared

import android.net.Uri

interface CustomTabsInitializer {

    interface CustomTabsLauncher {
        val isInitialized: Boolean
        // If not initialized yet, the launch is deferred until the service connects.
        fun launch(uri: Uri, tryLaunchUsingApp: Boolean = false): Boolean
        // Unbinds the browser's service; the owner calls it when it is done with this launcher.
        fun release()
    }

    /**
     * Each call returns a new launcher. mayLaunchUri, if given, is hinted once the service
     * connects.
     */
    fun initialize(mayLaunchUri: Uri? = null): CustomTabsLauncher
}
