/*
 * Creates the shared-preferences cache that stores AppVersion values, taking the Android context
 * from the Koin scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.cache.base.SharedPrefsCache
import com.obmetia.a3m_filtrete_android.feature.appversion.data.AppVersion
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AppVersionSharedPrefsCacheFactory : Function2<Scope, DefinitionParameters, SharedPrefsCache<AppVersion>> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SharedPrefsCache<AppVersion> {
        // The class object is passed explicitly because the generic argument is erased at runtime.
        return SharedPrefsCache(scope.androidContext(), AppVersion::class.java)
    }
}
