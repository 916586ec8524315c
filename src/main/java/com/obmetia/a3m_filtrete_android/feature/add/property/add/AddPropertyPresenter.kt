/*
 * Runs the step where the user names a new property, checking the name against properties already
 * stored in the repository. `loadProperties` fills the shared `propertyList` and shows the
 * existing labels, so it must run before `onPropertySubmitted`. A unique name sends the user on to
 * the location screen, while a duplicate shows an error and switches the analytics page name until
 * `onErrorResetAction` restores it.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.add

import com.obmetia.a3m_filtrete_android.data.repository.PropertiesRepository
import com.obmetia.a3m_filtrete_android.feature.add.property.PropertyFlowSensorTokenCleaner
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.BasePropertyPresenter
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.api.PropertyLocation
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.lib.analytics.events.PageName
import com.obmetia.lib.analytics.properties.AnalyticsEventsFilterPairingCancelledScreen
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

internal class AddPropertyPresenter constructor(
    private val view: AddPropertyContract.View,
    private val propertiesRepository: PropertiesRepository,
    private val analyticsTrigger: AnalyticsTrigger,
    deviceType: DeviceType,
    propertyFlowSensorTokenCleaner: PropertyFlowSensorTokenCleaner?
) : BasePropertyPresenter(view, analyticsTrigger, deviceType, propertyFlowSensorTokenCleaner), AddPropertyContract.Presenter {

    override var analyticsPageName = PageName.ADD_PROPERTY

    /**
     * Being lateinit, reading this before `loadProperties` runs throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var propertyList: List<PropertyLocation>

    override fun loadProperties() {
        // A null repository list becomes empty, so no labels are shown and every submitted name
        // passes the duplicate check.
        val propertiesList = propertiesRepository.propertiesList ?: emptyList()
        this.propertyList = propertiesList

        // For example, labels "Home" and "Cabin" join into "Home, Cabin".
        val previousProperties = propertiesList.joinToString(", ") { property ->
            property.locationLabel
        }

        // Skipped when the joined text is empty, as with no stored properties.
        if (previousProperties.isNotEmpty()) {
            view.showPreviousProperties(previousProperties)
        }
    }

    override fun onPropertySubmitted(propertyName: String) {
        // Trimming makes " home " match a stored "Home", and blank input returns without any
        // feedback.
        val name = propertyName.trim()
        if (name.isEmpty()) return

        if (containsProperty(propertyList, name)) {
            // This error page name stays in place until `onErrorResetAction` sets it back.
            analyticsPageName = PageName.ADD_PROPERTY_ERROR
            view.showPropertyAlreadyExistsError()
        } else {
            // Passes true here, while the exit path passes false.
            onPropertyNamingFinished(true)
            view.showPropertyLocationScreen(name)
        }
    }

    // Case-insensitive match against the existing property labels
    private fun containsProperty(rooms: List<PropertyLocation>, name: String)
            = rooms.any { it.locationLabel.equals(name, ignoreCase = true) }

    override fun onExitConfirmationAction() {
        onPropertyNamingFinished(false)
        // The cancel event is sent before the base class handles the exit.
        analyticsTrigger.eventFilterPairingCanceled(AnalyticsEventsFilterPairingCancelledScreen.PROPERTY)
        super.onExitConfirmationAction()
    }

    override fun onErrorResetAction() {
        analyticsPageName = PageName.ADD_PROPERTY
    }
}
