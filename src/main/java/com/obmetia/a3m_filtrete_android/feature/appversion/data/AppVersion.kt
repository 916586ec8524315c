/*
 * Pairs a version name with a build number; equality compares both values.
 */
package com.obmetia.a3m_filtrete_android.feature.appversion.data

data class AppVersion(val versionName: String, val buildNumber: Int)
