/*
 * Registers Koin factories that build the connect-sensor presenter and its search and pairing
 * steps, with a new instance made on each request. The presenter factory receives the view and
 * hands it on to both step factories, so all three objects share one view.
 */
package com.obmetia.a3m_filtrete_android.feature.add.smart

import com.obmetia.a3m_filtrete_android.ble.BleDeviceFamily
import com.obmetia.a3m_filtrete_android.feature.add.smart.connect.ConnectSensorContract
import com.obmetia.a3m_filtrete_android.feature.add.smart.connect.ConnectSensorPresenter
import com.obmetia.a3m_filtrete_android.feature.add.smart.connect.steps.PairingStep
import com.obmetia.a3m_filtrete_android.feature.add.smart.connect.steps.PairingStepImpl
import com.obmetia.a3m_filtrete_android.feature.add.smart.connect.steps.SearchStep
import com.obmetia.a3m_filtrete_android.feature.add.smart.connect.steps.SearchStepImpl
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

val smartModule = module {
    factory<SearchStep> { (view: ConnectSensorContract.View, family: BleDeviceFamily) ->
        SearchStepImpl(view, get(), get { parametersOf(family) }, get(), get())
    }

    factory<PairingStep> { (view: ConnectSensorContract.View) ->
        PairingStepImpl(view, get(), get(), get(), get(), get())
    }

    factory<ConnectSensorContract.Presenter> { (view: ConnectSensorContract.View) ->
        ConnectSensorPresenter(view, get(), get { parametersOf(view, BleDeviceFamily.FILTRETE) }, get { parametersOf(view) }, get(), get(), get(), get())
    }
}
