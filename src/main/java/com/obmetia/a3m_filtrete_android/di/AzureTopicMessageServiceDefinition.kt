/*
 * Koin definition function that builds the AzureTopicMessageService implementation without taking
 * any dependency from the resolving scope.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.data.api.AzureTopicMessageService
import com.obmetia.a3m_filtrete_android.data.api.AzureTopicMessageServiceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AzureTopicMessageServiceDefinition : Function2<Scope, DefinitionParameters, AzureTopicMessageService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AzureTopicMessageService {
        // Koin calls this whenever it resolves the binding, and each call constructs a new
        // instance of the implementation.
        return AzureTopicMessageServiceImpl()
    }
}
