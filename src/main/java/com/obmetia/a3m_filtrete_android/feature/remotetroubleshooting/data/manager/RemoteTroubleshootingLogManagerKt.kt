package com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.manager

/**
 * Name of the log file inside the app's external Documents directory.
 */
const val LOG_FILENAME = "filtrete_troubleshooting.txt"
