/*
 * Gates work on a live connection, turns errors into dialogs, and creates a property location
 * before a device is attached to a new property. Subclasses wrap requests in requireInternet or
 * saveCallAndRun. They chain handlePropertyLocation and updatePropertiesCacheFrom into their Rx
 * pipelines and send failures through handleHttpError or handleError. lastCall and recoveryData
 * are mutable state shared with subclasses. The exit and support actions do nothing here, so each
 * subclass overrides only the ones it needs.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.upload

import com.obmetia.a3m_filtrete_android.data.repository.PropertiesRepository
import com.obmetia.a3m_filtrete_android.feature.add.property.PropertyData
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.api.PropertyLocation
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.extensions.isHttpException
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.lib.analytics.events.DeviceTypeName
import com.obmetia.lib.utils.extensions.logError

import io.reactivex.Single

abstract class UploadDevicePresenter(
	private val view: UploadDeviceContract.View,
	private val connectivityProvider: ConnectivityProvider,
	private val propertiesRepository: PropertiesRepository
) : DisposablePresenter(), UploadDeviceContract.BasePresenter {

	/**
	 * Holds the most recent block passed to saveCallAndRun, wrapped in the connectivity check when
	 * that was asked for; it stays null until saveCallAndRun is first called.
	 */
	protected var lastCall: (() -> Unit)? = null
	/**
	 * Keeps results between attempts; UploadIndoorPresenter reads indoorRegisterDevice from here
	 * so a retry does not resend an update that already succeeded.
	 */
	protected var recoveryData = RecoveryData()

	protected fun requireInternet(
		run: () -> Unit
	) {
		// When offline the block is not run at all; only the no-internet dialog is shown.
		if (connectivityProvider.isConnected()) {
			run()
		} else {
			view.showNoInternetConnectionErrorDialog()
		}
	}

	protected fun saveCallAndRun(doesRequireInternet: Boolean = false, call: () -> Unit) {
		// execute closes over call, so the stored lambda checks connectivity again each time it is
		// invoked, not only on the first run.
		fun execute() {
			requireInternet(call)
		}
		lastCall = if (doesRequireInternet) ::execute else call
		lastCall?.invoke()
	}

	protected fun handleHttpError(throwable: Throwable, reasonCode: Int, onHttpError: () -> Unit) {
		// Only the given reason code reaches onHttpError; other HTTP codes and non-HTTP errors
		// fall through to the generic handling.
		if (throwable.isHttpException(reasonCode)) {
			onHttpError.invoke()
		} else {
			handleError(throwable)
		}
	}

	protected fun handleError(throwable: Throwable) {
		// The error is always logged; the system error dialog appears only when online, otherwise
		// the no-internet dialog is shown instead.
		logError(throwable)
		requireInternet {
			view.showSystemErrorDialog()
		}
	}

	protected fun handlePropertyLocation(propertyData: PropertyData): Single<PropertyData> {
		// An existing property passes through unchanged. For a new one the created location's id
		// is written into the same PropertyData object, which is then emitted.
		return if (propertyData.isNew()) {
			createLocationWithLatLongOrZipCode(propertyData).map { location ->
				propertyData.locationId = location.locationId
				return@map propertyData
			}
		} else {
			Single.just(propertyData)
		}
	}

	private fun createLocationWithLatLongOrZipCode(propertyData: PropertyData): Single<PropertyLocation> {
		// Coordinates take priority when valid; otherwise the property is created from the zip
		// code.
		return if (propertyData.isLatLngValid()) {
			propertiesRepository.createProperty(
				propertyLabel = propertyData.locationLabel,
				latitude = propertyData.latitude,
				longitude = propertyData.longitude
			)
		} else {
			propertiesRepository.createProperty(
				propertyLabel = propertyData.locationLabel,
				zip = propertyData.zipCode
			)
		}
	}

	protected fun <T> updatePropertiesCacheFrom(device: T): Single<T> {
		// The properties list is reloaded to refresh the cache and its result is discarded; the
		// given value is emitted instead, so this fits in a flatMap without losing it. A failed
		// reload fails the whole chain.
		return propertiesRepository.loadPropertiesListRemotely().map { device }
	}

	override fun onExitSetupAction(deviceTypeName: DeviceTypeName?) {
		// Do nothing;
	}

	override fun onCancelExitAction() {
		// Do nothing;
	}

	override fun onConfirmExitAction(deviceTypeName: DeviceTypeName?) {
		// Do nothing;
	}

	override fun onCallSupportAction() {
		// Do nothing;
	}
}
