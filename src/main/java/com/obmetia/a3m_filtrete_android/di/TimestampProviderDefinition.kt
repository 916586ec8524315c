/*
 * Binds TimestampProvider to NtpTimestampProvider, returning that reference directly rather than
 * constructing anything. Every resolution yields the same object, whatever scope this definition
 * is registered in.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.shared.provider.NtpTimestampProvider
import com.obmetia.a3m_filtrete_android.shared.provider.TimestampProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TimestampProviderDefinition : (Scope, DefinitionParameters) -> TimestampProvider {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TimestampProvider {
        return NtpTimestampProvider
    }
}
