/*
 * Drives the step where the user picks one of the known property locations, or chooses to add a
 * new one. On setup, the repository's list is pushed to the view. A row tap, arriving through the
 * Adapter side, stores the chosen location, which the next action turns into PropertyData for the
 * room screen. Exiting reports the cancellation to analytics, runs the base cancel flow and then
 * closes the screen.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.multiple

import com.obmetia.a3m_filtrete_android.data.repository.PropertiesRepository
import com.obmetia.a3m_filtrete_android.feature.add.property.PropertyData
import com.obmetia.a3m_filtrete_android.feature.add.property.PropertyFlowSensorTokenCleaner
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.BasePropertyPresenter
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.api.PropertyLocation
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.lib.analytics.events.PageName
import com.obmetia.lib.analytics.properties.AnalyticsEventsFilterPairingCancelledScreen
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

class MultiplePropertiesPresenter(
    private val view: MultiplePropertiesContract.View,
    private val propertiesRepository: PropertiesRepository,
    private val analyticsTrigger: AnalyticsTrigger,
    deviceType: DeviceType,
    propertyFlowSensorTokenCleaner: PropertyFlowSensorTokenCleaner?
) : BasePropertyPresenter(
    view,
    analyticsTrigger,
    deviceType,
    propertyFlowSensorTokenCleaner
),
    MultiplePropertiesContract.Presenter,
    MultiplePropertiesContract.Adapter {

    /**
     * Null until propertySelected runs, and while it stays null onNextAction does nothing at all.
     */
    private var selectedProperty: PropertyLocation? = null

    override fun setupKnowProperties() {
        val properties = propertiesRepository.propertiesList
        // A null repository list is shown as an empty one.
        view.updateKnowProperties(properties ?: listOf())
    }

    override var analyticsPageName: PageName = PageName.ADD_PROPERTY_MULTIPLE

    override fun onNextAction() {
        selectedProperty?.let {
            // Naming is reported as finished with true before navigating; the exit path reports
            // false instead.
            onPropertyNamingFinished(true)
            view.showAddRoomScreen(it.toPropertyData())
        }
    }

    override fun onExitConfirmationAction() {
        onPropertyNamingFinished(false)
        // The cancel event is sent before onCancelFlow and closeScreen, so it is recorded even
        // though the screen closes right after.
        analyticsTrigger.eventFilterPairingCanceled(AnalyticsEventsFilterPairingCancelledScreen.PROPERTY)
        onCancelFlow()
        view.closeScreen()
    }

    /**
     * Copies the location's fields across, with zip becoming zipCode.
     */
    private fun PropertyLocation.toPropertyData() = PropertyData(
        locationLabel = locationLabel,
        locationId = locationId,
        latitude = latitude,
        longitude = longitude,
        zipCode = zip
    )

    override fun addNewButtonSelected() {
        view.showNewPropertyScreen()
    }

    override fun propertySelected(property: PropertyLocation) {
        selectedProperty = property
    }
}
