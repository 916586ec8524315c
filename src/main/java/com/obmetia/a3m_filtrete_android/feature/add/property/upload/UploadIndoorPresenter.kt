/*
 * Runs the last upload step for indoor devices. An air purifier (RAP) has its existing record
 * updated with label and location, and a PurpleAir monitor is registered as a new indoor air
 * quality device. Both paths first run handleIndoorPropertyLocation, which creates the property
 * when needed and logs that. They then send the device request on the io scheduler, refresh the
 * properties cache and report back on the main thread. The RAP path keeps its response in
 * recoveryData, so onTryAgain skips the finished update. Exit, cancel and support actions branch
 * on device type to pick dialogs and analytics events.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.upload

import com.obmetia.a3m_filtrete_android.data.api.IndoorDeviceService
import com.obmetia.a3m_filtrete_android.data.cache.SelectedDevice
import com.obmetia.a3m_filtrete_android.data.cache.SelectedDeviceCache
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorAirQualityRequest
import com.obmetia.a3m_filtrete_android.data.model.network.UpdateIndoorRequest
import com.obmetia.a3m_filtrete_android.data.repository.PropertiesRepository
import com.obmetia.a3m_filtrete_android.feature.add.property.IndoorInfo
import com.obmetia.a3m_filtrete_android.feature.add.property.PropertyData
import com.obmetia.a3m_filtrete_android.feature.details.shared.DashboardCacheUpdateHandler
import com.obmetia.a3m_filtrete_android.shared.extensions.toFormatString
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.lib.analytics.events.DeviceTypeName
import com.obmetia.lib.analytics.events.FrustrationFreeSetup
import com.obmetia.lib.analytics.events.PageName
import com.obmetia.lib.analytics.events.Property
import com.obmetia.lib.analytics.events.PropertyType
import com.obmetia.lib.analytics.events.ProvisioningErrorType
import com.obmetia.lib.analytics.events.PurpleAirProvisioning
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * HTTP reason code given to handleHttpError; a PurpleAir failure carrying it shows the
 * linked-to-another-account dialog instead of the generic error.
 */
private const val REASON_CODE_DEVICE_LINKED_TO_ANOTHER_ACCOUNT = 1

class UploadIndoorPresenter(
    private val view: UploadDeviceContract.View,
    private val indoorDeviceService: IndoorDeviceService,
    private val analyticsTrigger: AnalyticsTrigger,
    private val dashboardCacheUpdateHandler: DashboardCacheUpdateHandler,
    private val selectedDeviceCache: SelectedDeviceCache,
    connectivityProvider: ConnectivityProvider,
    propertiesRepository: PropertiesRepository,
) : UploadDevicePresenter(view, connectivityProvider, propertiesRepository),
    UploadDeviceContract.IndoorPresenter {

    override fun updateAirPurifierDevice(
        propertyData: PropertyData,
        indoorInfo: IndoorInfo?,
    ) {
        // The pipeline is built only when connected; otherwise the no-internet dialog is shown and
        // nothing is subscribed.
        requireInternet {
            val assignDeviceSubscription = handleIndoorPropertyLocation(DeviceTypeName.RAP, propertyData)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // Null when indoorInfo is null. Label and location id come from the emitted
                    // PropertyData, which already holds the new location id when the property was
                    // just created.
                    val updateIndoorRequest = indoorInfo?.toUpdateRequest(it.deviceLabel.orEmpty(), it.locationId.orEmpty())
                    val indoorRegisterDevice = recoveryData.indoorRegisterDevice
                    // A response saved by an earlier successful attempt is reused; otherwise the
                    // update is sent. With neither, the NullPointerException fails the chain and
                    // ends in handleError.
                    indoorRegisterDevice?.let { indoorDeviceResponse ->
                        Single.just(indoorDeviceResponse)
                    }
                        ?: updateIndoorRequest?.let {
                            indoorDeviceService.updateIndoorDevice(it)
                                .doOnSuccess {
                                    // A request only exists when indoorInfo is present
                                    updateRapCache(indoorInfo!!.id, it.indoorDeviceId, propertyData)
                                    // Saved only after the update succeeds, so a retry after a
                                    // later failure in the chain, such as the cache refresh,
                                    // reuses it instead of updating again.
                                    recoveryData.indoorRegisterDevice = it
                                }
                        } ?: throw NullPointerException()
                }.flatMap {
                    updatePropertiesCacheFrom(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The device becomes the default selection, keyed by the indoorDeviceId from
                    // the response.
                    selectedDeviceCache.setDefault(SelectedDevice(DeviceType.Indoor(IndoorDeviceType.RAP), it.indoorDeviceId))
                    // ffs true logs the frustration-free completion and shows its own screen;
                    // false or a null indoorInfo shows the plain completion screen.
                    if (indoorInfo?.ffs == true) {
                        triggerAnalyticsFrustrationFreeCompletedEvent(true)
                        view.showIndoorFrustrationFreeSetupComplete()
                    } else {
                        view.showIndoorSetupComplete()
                    }
                }, {
                    // The failure event is logged only for the frustration-free flow; every error
                    // then goes through handleError.
                    if (indoorInfo?.ffs == true) triggerAnalyticsFrustrationFreeCompletedEvent(false)
                    handleError(it)
                })

            // Registered so that disposing the presenter cancels a request still in flight.
            addToDisposables(assignDeviceSubscription)
        }
    }

    /**
     * Each call, retries from onTryAgain included, rebuilds the whole chain and sends the create
     * request again; nothing is kept in recoveryData.
     */
    override fun registerPurpleAirDevice(propertyData: PropertyData, email: String, deviceId: String) {
        val disposable = handleIndoorPropertyLocation(DeviceTypeName.PURPLE_AIR, propertyData)
            .subscribeOn(Schedulers.io())
            .flatMap {
                val purpleAirIndoorQualityRequest = IndoorAirQualityRequest.createPurpleAirIndoorQualityRequest(
                    it.deviceLabel.orEmpty(),
                    it.locationId.orEmpty(),
                    Date().toFormatString("yyyy-MM-dd").orEmpty(),
                    email,
                    deviceId,
                )
                indoorDeviceService.createIndoorAirQualityDevice(purpleAirIndoorQualityRequest)
            }
            .flatMap {
                updatePropertiesCacheFrom(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // apiSuccess covers the whole chain, so a failed cache refresh after a successful
                // create is reported as false.
                triggerAnalyticsDeviceCreatedEvent(true)
                view.showIndoorSetupComplete()
            }, {
                triggerAnalyticsDeviceCreatedEvent(false)
                // Reason code 1 shows the linked-to-another-account dialog; every other error gets
                // the generic handling.
                handleHttpError(it, REASON_CODE_DEVICE_LINKED_TO_ANOTHER_ACCOUNT) {
                    triggerDeviceLinkedToAnotherAccountError()
                }
            })

        addToDisposables(disposable)
    }

    override fun onSkipFlow(deviceTypeName: DeviceTypeName?) {
        // Only a RAP skip is tracked; other device types log nothing.
        if (deviceTypeName == DeviceTypeName.RAP) {
            analyticsTrigger.triggerEvent(
                Property.PropertyFlowCanceled(
                    pageName = PageName.FULLSCREEN_LOADING,
                    deviceTypeName = deviceTypeName,
                ),
            )
        }
    }

    override fun onTryAgain(deviceType: DeviceType.Indoor, propertyData: PropertyData, indoorInfo: IndoorInfo?, email: String, deviceId: String) {
        // PURPLE_AIR registers again with the entered email and id; every other indoor type goes
        // through the air purifier update.
        when (deviceType.type) {
            IndoorDeviceType.PURPLE_AIR -> {
                registerPurpleAirDevice(propertyData, email, deviceId)
            }
            else -> {
                updateAirPurifierDevice(propertyData, indoorInfo)
            }
        }
    }

    override fun onExitSetupAction(deviceTypeName: DeviceTypeName?) {
        when (deviceTypeName) {
            // RAP offers the skip dialog and PurpleAir asks for confirmation; any other type, null
            // included, closes at once.
            DeviceTypeName.RAP -> view.showSkipFlowDialog()
            DeviceTypeName.PURPLE_AIR -> {
                view.showExitConfirmationDialog()
            }
            else -> view.close()
        }
    }

    override fun onCallSupportAction() {
        // Logs the support event, opens support, then leaves the screen.
        analyticsTrigger.triggerEvent(PurpleAirProvisioning.CallSupportOnError(ProvisioningErrorType.DEVICE_ALREADY_IN_ANOTHER_ACCOUNT))
        view.callSupport()
        view.goBack()
    }

    override fun onConfirmExitAction(deviceTypeName: DeviceTypeName?) {
        when (deviceTypeName) {
            // Confirming exit for PurpleAir logs a cancellation from the another-account error
            // page before closing.
            DeviceTypeName.RAP -> view.showSkipFlowDialog()
            DeviceTypeName.PURPLE_AIR -> {
                analyticsTrigger.triggerEvent(PurpleAirProvisioning.Cancelled(pageName = PageName.ADD_PURPLE_AIR_ERROR_ANOTHER_ACCOUNT))
                view.close()
            }
            else -> view.close()
        }
    }

    override fun onCancelExitAction() {
        // Cancelling the exit confirmation returns to the linked-account error dialog and logs
        // that error again.
        triggerDeviceLinkedToAnotherAccountError()
    }

    private fun IndoorInfo.toUpdateRequest(label: String, locationId: String) = UpdateIndoorRequest(
        this.id,
        label = label,
        locationId = locationId,
    )

    private fun toAnalyticsPropertyType(propertyData: PropertyData) =
        if (propertyData.zipCode != null) PropertyType.ZIPCODE else PropertyType.GPS

    private fun handleIndoorPropertyLocation(deviceTypeName: DeviceTypeName, propertyData: PropertyData): Single<PropertyData> {
        // Read before handlePropertyLocation runs, since that call writes locationId into this
        // same PropertyData object.
        val propertyCreated = propertyData.isNew()

        return handlePropertyLocation(propertyData)
            .doOnSuccess { propertyData ->
                if (propertyCreated) {
                    // Logged only when the property was created within this chain.
                    triggerAnalyticsPropertyCreatedEvent(
                        type = toAnalyticsPropertyType(propertyData),
                        propertyName = propertyData.locationLabel,
                        roomName = propertyData.deviceLabel.orEmpty(),
                        deviceTypeName = deviceTypeName,
                    )
                }
            }
    }

    private fun triggerAnalyticsPropertyCreatedEvent(
        type: PropertyType,
        propertyName: String,
        roomName: String,
        deviceTypeName: DeviceTypeName,
    ) {
        analyticsTrigger.triggerEvent(
            Property.PropertyCreated(
                propertyName = propertyName,
                propertyType = type,
                roomName = roomName,
                deviceTypeName = deviceTypeName,
            ),
        )
    }

    private fun triggerAnalyticsFrustrationFreeCompletedEvent(success: Boolean) {
        analyticsTrigger.triggerEvent(
            FrustrationFreeSetup.Completed(
                success = success,
            ),
        )
    }

    private fun updateRapCache(id: String, deviceId: String, propertyData: PropertyData) {
        // The dashboard cache changes only if it already holds an entry for id. The copy keeps
        // every other field and replaces device id, label and location.
        dashboardCacheUpdateHandler.getIndoorDeviceResponse(id)?.let {
            val newIndoorDeviceResponse = it.copy(
                deviceId = deviceId,
                deviceLabel = propertyData.deviceLabel.orEmpty(),
                locationId = propertyData.locationId,
                locationLabel = propertyData.locationLabel,
            )
            dashboardCacheUpdateHandler.updateIndoorDevice(id, newIndoorDeviceResponse)
        }
    }

    private fun triggerAnalyticsDeviceCreatedEvent(success: Boolean) {
        analyticsTrigger.triggerEvent(
            PurpleAirProvisioning.DeviceCreated(
                apiSuccess = success,
            ),
        )
    }

    private fun triggerDeviceLinkedToAnotherAccountError() {
        analyticsTrigger.triggerEvent(PurpleAirProvisioning.Error(ProvisioningErrorType.DEVICE_ALREADY_IN_ANOTHER_ACCOUNT))
        // Used by both the HTTP error path and onCancelExitAction, so the event and the dialog
        // always appear together.
        view.showPurpleAirLinkedToAnotherAccountErrorDialog()
    }
}
