/*
 * Builds the Speck chart decorator for Koin and exposes it through AirMonitorDeviceDecorator typed
 * on SpeckDevice and DeviceDataValuesResponse.
 */
package com.obmetia.a3m_filtrete_android.feature.details

import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataValuesResponse
import com.obmetia.a3m_filtrete_android.feature.details.indoor.speck.SpeckDataChartDecorator
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.SpeckDevice
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SpeckDataChartDecoratorDefinition : Function2<Scope, DefinitionParameters, AirMonitorDeviceDecorator<SpeckDevice, DeviceDataValuesResponse>> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AirMonitorDeviceDecorator<SpeckDevice, DeviceDataValuesResponse> {
        // Unlike the air purifier decorator, this one takes nothing from the scope, so every
        // invocation yields an instance that depends on nothing.
        return SpeckDataChartDecorator()
    }
}
