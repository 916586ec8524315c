/*
 * Compares the version recorded at the previous cold start with the running build's version.
 */
package com.obmetia.a3m_filtrete_android.feature.appversion.data

interface AppVersionProvider {
    val lastColdStartAppVersion: AppVersion?
    val currentAppVersion: AppVersion
    val hasVersionNameChanged: Boolean
    val hasBuildNumberChanged: Boolean
}
