/*
 * Compares the cached previous-start version with the current build, then caches the current one
 * for the next start.
 */
package com.obmetia.a3m_filtrete_android.feature.appversion.data

import com.obmetia.a3m_filtrete_android.BuildConfig
import com.obmetia.a3m_filtrete_android.data.cache.base.SharedPrefsCache

class AppVersionProviderImpl(appVersionCache: SharedPrefsCache<AppVersion>) : AppVersionProvider {
    override val lastColdStartAppVersion = appVersionCache.get()

    override val currentAppVersion: AppVersion = AppVersion(BuildConfig.VERSION_NAME, 4554)

    /**
     * A null saved version also counts as changed.
     */
    override val hasVersionNameChanged = lastColdStartAppVersion?.versionName != currentAppVersion.versionName

    // No saved version counts as a changed build number
    override val hasBuildNumberChanged = lastColdStartAppVersion == null
            || lastColdStartAppVersion.buildNumber != currentAppVersion.buildNumber

    /**
     * Runs after the initializers above, so they see the old value first.
     */
    init {
        appVersionCache.set(currentAppVersion)
    }
}
