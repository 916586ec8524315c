/*
 * Extends the shared provisioning contract for pairing. The presenter starts registration, reads
 * the device model, registers a serial for update or calls support with an optional error type.
 * The view opens network setup for a serial, starts a support call or shows one error per failure
 * kind.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap.pairing

import com.obmetia.a3m_filtrete_android.feature.add.rap.shared.BaseRapProvisioningContract
import com.obmetia.lib.analytics.events.ProvisioningErrorType

interface BasePairingContract {
    interface Presenter : BaseRapProvisioningContract.Presenter {
        fun startRegistering()
        fun readDeviceModel()
        fun onCallSupportAction(errorType: ProvisioningErrorType? = null)
        fun registerRapSerialToUpdate(serial: String)
    }

    interface View : BaseRapProvisioningContract.View {
        fun showConfigureNetworkScreen(serial: String)
        fun callSupport()
        fun showBluetoothOffError()
        fun showNoInternetConnectionError()
        fun showSystemError()
        fun showAlreadyRegisteredToThisAccountError()
        fun showAlreadyRegisteredToAnotherAccountError()
        fun showInvalidCodeError()
        fun showWrongDeviceFoundError()
        fun showInvalidOrEmptySerialNumberError()
    }
}
