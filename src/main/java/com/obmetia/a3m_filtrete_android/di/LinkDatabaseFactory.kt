/*
 * Returns a new link database implementation for Koin; the scope and definition parameters are
 * both ignored.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.database.LinkDatabase
import com.obmetia.a3m_filtrete_android.data.database.LinkDatabaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LinkDatabaseFactory : Function2<Scope, DefinitionParameters, LinkDatabase> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LinkDatabase {
        return LinkDatabaseImpl()
    }
}
