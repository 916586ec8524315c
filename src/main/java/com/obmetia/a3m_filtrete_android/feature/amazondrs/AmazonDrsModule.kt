/*
 * Koin module for the Amazon DRS feature: one shared AmazonServiceImpl, a fresh AmazonHandler per
 * request and a fresh presenter per screen.
 */
package com.obmetia.a3m_filtrete_android.feature.amazondrs

import com.amazon.identity.auth.device.api.workflow.RequestContext
import com.obmetia.a3m_filtrete_android.feature.amazondrs.data.api.AmazonService
import com.obmetia.a3m_filtrete_android.feature.amazondrs.data.api.AmazonServiceImpl
import com.obmetia.a3m_filtrete_android.feature.amazondrs.data.handler.AmazonHandler
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

val amazonDrsModule = module {
    single<AmazonService> { AmazonServiceImpl() }
    // The parameters are positional, so callers must pass deviceId, deviceModel and serialNumber
    // in that order; each call builds a new RequestContext from the app context.
    factory { (deviceId: String, deviceModel: String, serialNumber: String) ->
        AmazonHandler(RequestContext.create(androidContext()), deviceId, deviceModel, serialNumber)
    }
    // The view and device values come from the caller; the device values go to the handler factory
    // through parametersOf, and the five other arguments are resolved by type.
    factory<AmazonDrsContract.Presenter> { (
                                                view: AmazonDrsContract.View,
                                                deviceId: String,
                                                deviceModel: String,
                                                serialNumber: String
                                            ) ->
        AmazonDrsPresenter(
            view,
            get { parametersOf(deviceId, deviceModel, serialNumber) },
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}
