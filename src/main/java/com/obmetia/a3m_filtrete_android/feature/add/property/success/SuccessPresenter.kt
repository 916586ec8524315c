/*
 * Decides what the add-device success screen shows and where its proceed button leads, and passes
 * the flow's data to analytics. resolveState maps the device type, filter type and RAP-filter flag
 * to a SuccessViewState. For filters, it also tracks a user-rating event, and for non-barcode
 * filters it starts sensor data collection. onProceedAction either registers a RAP device and
 * finishes, or chooses between Amazon DRS and finishing. The fragment calls these methods from
 * onViewCreated and from its button.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.success

import com.obmetia.a3m_filtrete_android.data.manager.rap.RapController
import com.obmetia.a3m_filtrete_android.data.model.FilterType
import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.data.model.network.FilterResponse
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.a3m_filtrete_android.feature.add.shared.FlowEntryPoint
import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.SensorOldData
import com.obmetia.a3m_filtrete_android.feature.details.filter.datacollection.SensorDataCollectionStarter
import com.obmetia.a3m_filtrete_android.feature.userrating.events.CustomUserRatingEvent
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.lib.user_rating.domain.UserRatingEventTracker

class SuccessPresenter(
    private val view: SuccessContract.View,
    private val rapController: RapController,
    private val devicePreferences: DevicePreferences,
    private val sensorDataCollectionStarter: SensorDataCollectionStarter,
    private val filterAnalyticsHandler: FilterAnalyticsHandler,
    private val userRatingEventTracker: UserRatingEventTracker
) : DisposablePresenter(), SuccessContract.Presenter {

    /**
     * Examples: a BARCODE filter with isRapFilter true gives REGULAR_AIR_PURIFIER and starts no
     * collection. A filter with a null type starts collection and gives SMART. A null deviceType
     * gives RAP.
     */
    override fun resolveState(
        deviceType: DeviceType?,
        isRapFilter: Boolean,
        isReplacement: Boolean
    ) {
        view.showSuccessState(
            when (deviceType) {
                is DeviceType.Filter -> {
                    // Runs for every filter, whatever its type, before the state is chosen.
                    trackUserRatingEvent(isReplacement)
                    // A null filter type falls through to the run block below and is handled like
                    // a smart filter.
                    deviceType.type?.let { filterType ->
                        when (filterType) {
                            FilterType.BARCODE -> if (isRapFilter) {
                                SuccessViewState.REGULAR_AIR_PURIFIER
                            } else {
                                SuccessViewState.HVAC
                            }
                            else -> {
                                sensorDataCollectionStarter.start()
                                SuccessViewState.SMART
                            }
                        }
                    } ?: run {
                        sensorDataCollectionStarter.start()
                        SuccessViewState.SMART
                    }
                }
                is DeviceType.Indoor -> {
                    // Every indoor type except PURPLE_AIR shows the RAP state.
                    when (deviceType.type) {
                        IndoorDeviceType.PURPLE_AIR -> SuccessViewState.PURPLE_AIR
                        else -> SuccessViewState.RAP
                    }
                }
                else -> SuccessViewState.RAP
            }
        )
    }

    override fun onProceedAction(
        deviceType: DeviceType?,
        hasInactiveDrs: Boolean
    ) {
        // Indoor devices always finish and ignore hasInactiveDrs.
        if (deviceType is DeviceType.Indoor) {
            // RAP registration and the updates process start only when the preferences don't yet
            // report a RAP device.
            if (deviceType.type == IndoorDeviceType.RAP && !devicePreferences.hasRap) {
                devicePreferences.registerRapDevice(true)
                rapController.initUpdatesProcess()
            }
            view.finishScreen()
        } else {
            view.run {
                if (hasInactiveDrs) goToAmazonDrs() else finishScreen()
            }
        }
    }

    override fun triggerFilterAnalyticsEvents(
        newFilter: NewFilter,
        entryPoint: FlowEntryPoint,
        oldFilterPercentage: Int,
        oldData: SensorOldData?,
        filterResponse: FilterResponse,
        isReplacement: Boolean,
        isProblematicSensor: Boolean
    ) {
        // The handler's properties are assigned before triggerAnalyticsEvents, so that call runs
        // with this flow's entry point, response, filter and old sensor data in place. oldData may
        // be null.
        with(filterAnalyticsHandler) {
            this.entryPoint = entryPoint
            this.filterResponse = filterResponse
            this.newFilter = newFilter
            this.oldSensorData = oldData
            triggerAnalyticsEvents(oldFilterPercentage, isReplacement, isProblematicSensor)
        }
    }

    private fun trackUserRatingEvent(isReplacement: Boolean) {
        // A replacement and a first addition are tracked as separate rating events.
        val eventType = if (isReplacement) {
            CustomUserRatingEvent.FilterReplaced
        } else {
            CustomUserRatingEvent.FilterAdded
        }
        userRatingEventTracker.track(eventType)
    }
}
