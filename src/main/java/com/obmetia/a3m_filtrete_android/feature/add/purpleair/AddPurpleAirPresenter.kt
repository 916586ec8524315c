/*
 * Validates the email and PurpleAir device id entered on the add screen and toggles their inline
 * errors. On submit it either blocks a monitor already in the cached dashboard or moves on to the
 * property flow. Close, help and support actions each log an analytics event before updating the
 * view.
 */
package com.obmetia.a3m_filtrete_android.feature.add.purpleair

import com.obmetia.a3m_filtrete_android.data.cache.DashboardResponseCache
import com.obmetia.a3m_filtrete_android.shared.utils.RegexValidator
import com.obmetia.lib.analytics.events.PageName
import com.obmetia.lib.analytics.events.ProvisioningErrorType
import com.obmetia.lib.analytics.events.PurpleAirProvisioning
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

class AddPurpleAirPresenter(
	private val view: AddPurpleAirContract.View,
	private val analyticsTrigger: AnalyticsTrigger,
	private val regexValidator: RegexValidator = RegexValidator(),
	private val dashboardCache: DashboardResponseCache
) : AddPurpleAirContract.Presenter {

	override fun submit(email: String, deviceId: String) {
		// Both fields are refreshed first, so each shows its error at once on submit.
		validateEmail(email)
		validateDeviceId(deviceId)

		// Checked again here because the validate methods treat empty input as no error; moving on
		// needs both values to pass the regex.
		if (regexValidator.isEmailValid(email) && regexValidator.isPurpleairIdValid(deviceId)) {
			if (isDeviceAlreadyLinked(deviceId)) {
				analyticsTrigger.triggerEvent(PurpleAirProvisioning.Error(ProvisioningErrorType.DEVICE_ALREADY_IN_ACCOUNT))
				view.showMonitorAlreadyLinkedError()
			} else {
				view.navigateToPropertyFlow()
			}
		}
	}

	override fun validateEmail(email: String) {
		// Empty input clears the error instead of showing it, so a blank field is not flagged.
		if (email.isNotEmpty() && !regexValidator.isEmailValid(email)) {
			view.showInvalidEmailError()
		} else {
			view.hideInvalidEmailError()
		}
	}

	override fun validateDeviceId(deviceId: String) {
		if (deviceId.isNotEmpty() && !regexValidator.isPurpleairIdValid(deviceId)) {
			view.showInvalidDeviceIdError()
		} else {
			view.hideInvalidDeviceIdError()
		}
	}

	override fun trackProvisioningFlowStarted() {
		analyticsTrigger.triggerEvent(PurpleAirProvisioning.Started())
	}

	override fun onBackAction() {
		view.goBack()
	}

	override fun onCloseAction() {
		analyticsTrigger.triggerEvent(PurpleAirProvisioning.Cancelled(PageName.ADD_PURPLE_AIR))
		view.close()
	}

	override fun onHelpAction() {
		analyticsTrigger.triggerEvent(PurpleAirProvisioning.HelpNeeded(PageName.ADD_PURPLE_AIR))
		view.showHelpMessage()
	}

	override fun onCloseHelpAction() {
		view.hideHelpMessage()
	}

	override fun onCallSupportAction() {
		analyticsTrigger.triggerEvent(PurpleAirProvisioning.CallSupport(PageName.ADD_PURPLE_AIR))
		view.hideHelpMessage()
		view.callSupport()
	}

	private fun isDeviceAlreadyLinked(deviceId: String): Boolean {
		// Linked when any cached indoor device has a purpleAirInfo.sensorId exactly equal to
		// deviceId; no cached dashboard or device list counts as not linked.
		return dashboardCache.get()?.indoorDeviceList?.any { device -> device.purpleAirInfo?.sensorId == deviceId } ?: false
	}
}
