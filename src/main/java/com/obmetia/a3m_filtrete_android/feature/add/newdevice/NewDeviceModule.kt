/*
 * Registers with Koin the presenters for the add-new-device screens, each as a factory so every
 * request builds a fresh presenter. Each factory takes its view as a definition parameter and
 * fills the remaining constructor arguments with get(), which Koin resolves by type from the
 * loaded modules.
 */
package com.obmetia.a3m_filtrete_android.feature.add.newdevice

import com.obmetia.a3m_filtrete_android.feature.add.filter.NewFilterPromptContract
import com.obmetia.a3m_filtrete_android.feature.add.filter.NewFilterPromptPresenter
import com.obmetia.a3m_filtrete_android.feature.add.newdevice.indoor.SelectNewIndoorMonitorContract
import com.obmetia.a3m_filtrete_android.feature.add.newdevice.indoor.SelectNewIndoorMonitorPresenter
import com.obmetia.a3m_filtrete_android.feature.add.newdevice.indoor.request.RequestNewIndoorMonitorContract
import com.obmetia.a3m_filtrete_android.feature.add.newdevice.indoor.request.RequestNewIndoorMonitorPresenter
import com.obmetia.a3m_filtrete_android.feature.add.newdevice.replacement.FilterReplacementSelectionContract
import com.obmetia.a3m_filtrete_android.feature.add.newdevice.replacement.FilterReplacementSelectionPresenter
import org.koin.dsl.module

val newDeviceModule = module {

    // The view must be passed as the first definition parameter when this presenter is requested,
    // and the two get() calls must find a DevicePreferences and an AppPropertiesManager, in the
    // constructor's order.
    factory<NewDeviceContract.Presenter> { (view: NewDeviceContract.View) ->
        NewDevicePresenter(view, get(), get())
    }

    factory<NewFilterPromptContract.Presenter> { (view: NewFilterPromptContract.View) ->
        NewFilterPromptPresenter(view, get())
    }

    factory<SelectNewIndoorMonitorContract.Presenter> { (view: SelectNewIndoorMonitorContract.View) ->
        SelectNewIndoorMonitorPresenter(view, get())
    }

    factory<FilterReplacementSelectionContract.Presenter> { (view: FilterReplacementSelectionContract.View) ->
        FilterReplacementSelectionPresenter(view, get())
    }

    factory<RequestNewIndoorMonitorContract.Presenter> { (view: RequestNewIndoorMonitorContract.View) ->
        RequestNewIndoorMonitorPresenter(view, get())
    }
}
