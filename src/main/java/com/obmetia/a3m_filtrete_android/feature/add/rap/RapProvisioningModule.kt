/*
 * Registers Koin factories that build the presenters for the RAP and SRAP add-device screens,
 * returning a new presenter on every request. Callers pass the view as a parameter, plus a device
 * type for the location soft ask. BLE collaborators come from the scope named
 * NAMED_DI_RAP_PROVISIONING_SCOPE_ID, and the other services come from the root container. Each
 * factory that reads that scope first calls getOrCreateRapProvisioningScope. Presenters built
 * while one scope instance is open therefore resolve their BLE collaborators from that same scope.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap

import com.obmetia.a3m_filtrete_android.ble.BleDeviceFamily
import com.obmetia.a3m_filtrete_android.ble.getOrCreateRapProvisioningScope
import com.obmetia.a3m_filtrete_android.ble.rap.RapBleConnectorRelease
import com.obmetia.a3m_filtrete_android.feature.add.rap.network.configure.ConfigureNetworkContract
import com.obmetia.a3m_filtrete_android.feature.add.rap.network.configure.ConfigureNetworkPresenter
import com.obmetia.a3m_filtrete_android.feature.add.rap.network.password.NetworkPasswordContract
import com.obmetia.a3m_filtrete_android.feature.add.rap.network.password.NetworkPasswordPresenter
import com.obmetia.a3m_filtrete_android.feature.add.rap.pairing.srapregister.SrapCodeContract
import com.obmetia.a3m_filtrete_android.feature.add.rap.pairing.srapregister.SrapCodePresenter
import com.obmetia.a3m_filtrete_android.feature.add.rap.pairing.srapsetup.SrapSetupContract
import com.obmetia.a3m_filtrete_android.feature.add.rap.pairing.srapsetup.SrapSetupPresenter
import com.obmetia.a3m_filtrete_android.feature.add.rap.soon.AddSrapComingSoonContract
import com.obmetia.a3m_filtrete_android.feature.add.rap.soon.AddSrapComingSoonPresenter
import com.obmetia.a3m_filtrete_android.feature.add.shared.location.PermissionLocationSoftAskContract
import com.obmetia.a3m_filtrete_android.feature.add.shared.location.PermissionLocationSoftAskPresenter
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEPENDENCY_WITH_PARAM
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_RAP_PROVISIONING_SCOPE_ID
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

val rapProvisioningModule = module {

    // The caller must supply the view through parametersOf. The lone get() fills the presenter's
    // second constructor argument by type from the container.
    factory<AddSrapComingSoonContract.Presenter> { (view: AddSrapComingSoonContract.View) ->
        AddSrapComingSoonPresenter(
            view,
            get()
        )
    }

    factory<SrapSetupContract.Presenter> { (view: SrapSetupContract.View) ->
        // Makes sure the RAP provisioning scope exists before resolving from it
        getOrCreateRapProvisioningScope()
        // The scanner is requested with BleDeviceFamily.RAP as a parameter, so the scoped scanner
        // definition gets the device family when it is created.
        SrapSetupPresenter(
            view = view,
            connectivityProvider = get(),
            indoorService = get(),
            devicesManager = get(),
            rapBleConnector = getScope(NAMED_DI_RAP_PROVISIONING_SCOPE_ID).get(),
            rapDataEncoderDecoder = getScope(NAMED_DI_RAP_PROVISIONING_SCOPE_ID).get(),
            bleScanner = getScope(NAMED_DI_RAP_PROVISIONING_SCOPE_ID).get { parametersOf(BleDeviceFamily.RAP) },
            analyticsTrigger = get()
        )
    }

    // This uses the same wiring as the setup presenter, minus the scanner. The scope call must run
    // before the getScope lookups, because getScope only finds a scope that already exists and
    // does not create one.
    factory<SrapCodeContract.Presenter> { (view: SrapCodeContract.View) ->
        getOrCreateRapProvisioningScope()
        SrapCodePresenter(
            view = view,
            connectivityProvider = get(),
            indoorService = get(),
            devicesManager = get(),
            rapBleConnector = getScope(NAMED_DI_RAP_PROVISIONING_SCOPE_ID).get(),
            rapDataEncoderDecoder = getScope(NAMED_DI_RAP_PROVISIONING_SCOPE_ID).get(),
            analyticsTrigger = get()
        )
    }

    // The time-out handler is the definition qualified by NAMED_DI_DEPENDENCY_WITH_PARAM, built
    // with CONFIGURE_RAP_NETWORK_TIME_OUT_IN_MS as its parameter.
    factory<ConfigureNetworkContract.Presenter> { (view: ConfigureNetworkContract.View) ->
        getOrCreateRapProvisioningScope()
        ConfigureNetworkPresenter(
            view = view,
            rapConnector = getScope(NAMED_DI_RAP_PROVISIONING_SCOPE_ID).get(),
            rapDataEncoderDecoder = getScope(NAMED_DI_RAP_PROVISIONING_SCOPE_ID).get(),
            indoorDeviceService = get(),
            connectivityProvider = get(),
            timeOutHandler = get(named(NAMED_DI_DEPENDENCY_WITH_PARAM)) { parametersOf(CONFIGURE_RAP_NETWORK_TIME_OUT_IN_MS) },
            analyticsTrigger = get()
        )
    }

    // This needs the same scoped connector and encoder/decoder as network configuration, but no
    // time-out handler.
    factory<NetworkPasswordContract.Presenter> { (view: NetworkPasswordContract.View) ->
        getOrCreateRapProvisioningScope()
        NetworkPasswordPresenter(
            view = view,
            rapBleConnector = getScope(NAMED_DI_RAP_PROVISIONING_SCOPE_ID).get(),
            rapDataEncoderDecoder = getScope(NAMED_DI_RAP_PROVISIONING_SCOPE_ID).get(),
            indoorDeviceService = get(),
            connectivityProvider = get(),
            analyticsTrigger = get()
        )
    }

    // Unlike the other factories, this one takes no parameters. It asks the scope explicitly for
    // the RapBleConnectorRelease type, so the presenter gets only the release side of the
    // connector.
    factory<RapProvisioningContract.Presenter> {
        getOrCreateRapProvisioningScope()
        RapProvisioningPresenter(
            getScope(NAMED_DI_RAP_PROVISIONING_SCOPE_ID).get<RapBleConnectorRelease>()
        )
    }

    // Parameters are destructured by position, so callers must pass the view first and the
    // DeviceType second. This presenter uses no scoped collaborators, so it never touches the
    // provisioning scope.
    factory<PermissionLocationSoftAskContract.Presenter> { (view: PermissionLocationSoftAskContract.View, deviceType: DeviceType) ->
        PermissionLocationSoftAskPresenter(
            view,
            deviceType,
            get()
        )
    }
}

/**
 * 7000 ms equals seven seconds and is passed only to the network configuration presenter's
 * time-out handler.
 */
private const val CONFIGURE_RAP_NETWORK_TIME_OUT_IN_MS = 7000L
