/*
 * Builds the property cache for Koin with the Android context from the resolving scope; the
 * definition parameters are unused.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.cache.PropertyCache
import com.obmetia.a3m_filtrete_android.data.cache.PropertyCacheImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PropertyCacheFactory : Function2<Scope, DefinitionParameters, PropertyCache> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PropertyCache {
        // Fails if Koin was started without an Android context.
        return PropertyCacheImpl(scope.androidContext())
    }
}
