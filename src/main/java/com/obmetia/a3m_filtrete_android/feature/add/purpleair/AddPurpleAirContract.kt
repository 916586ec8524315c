/*
 * Declares the view and presenter of the PurpleAir add screen. The presenter takes user input to
 * validate and user actions; the view shows or hides help and error messages, calls support, and
 * moves on to the property flow or leaves.
 */
package com.obmetia.a3m_filtrete_android.feature.add.purpleair

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface AddPurpleAirContract {
	interface View : BaseContract.View {
		fun goBack()
		fun close()
		fun showHelpMessage()
		fun hideHelpMessage()
		fun showInvalidEmailError()
		fun hideInvalidEmailError()
		fun showInvalidDeviceIdError()
		fun hideInvalidDeviceIdError()
		fun callSupport()
		fun navigateToPropertyFlow()
		fun showMonitorAlreadyLinkedError()
	}

	interface Presenter : BaseContract.Presenter {
		fun submit(email: String, deviceId: String)
		fun validateEmail(email: String)
		fun validateDeviceId(deviceId: String)
		fun trackProvisioningFlowStarted()
		fun onBackAction()
		fun onCloseAction()
		fun onHelpAction()
		fun onCloseHelpAction()
		fun onCallSupportAction()
	}
}
