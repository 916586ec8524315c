/*
 * Decides which indoor monitor types the picker offers, keeps the chosen one and sends the proceed
 * action to the matching view navigation. The view calls loadOptions once it is ready; the list is
 * built (PURPLE_AIR only when its feature flag is on, SPECK always) and handed back through
 * showIndoorOptions. Taps come in through onItemSelected and overwrite the choice.
 */
package com.obmetia.a3m_filtrete_android.feature.add.newdevice.indoor

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.model.FeatureFlag
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.base.Dv3SelectableItemWithIconAdapter.ListItem
import com.obmetia.lib.utils.extensions.log

class SelectNewIndoorMonitorPresenter(
    private val view: SelectNewIndoorMonitorContract.View,
    private val appProperties: AppPropertiesManager
) : DisposablePresenter(),
    SelectNewIndoorMonitorContract.Presenter {

    /**
     * Defaults to SPECK; every assignment, including the one inside loadOptions, sets
     * selectionSet, so later loads keep the current choice. Example: with the flag on, a restored
     * SPECK stays SPECK instead of becoming PURPLE_AIR.
     */
    override var selected: IndoorDeviceType = IndoorDeviceType.SPECK
        set(value) {
            field = value
            selectionSet = true
        }

    private var selectionSet = false

    override fun loadOptions() {
        val listItems: MutableList<ListItem<IndoorDeviceType>> = mutableListOf()
        // When the flag is on, PURPLE_AIR is listed first and preselected unless a value was set
        // earlier, such as a restored one.
        if (appProperties.isFeatureAvailable(FeatureFlag.Feature.PURPLE_AIR)) {
            if (!selectionSet) selected = IndoorDeviceType.PURPLE_AIR
            listItems.add(
                ListItem(
                    IndoorDeviceType.PURPLE_AIR,
                    id = IndoorDeviceType.PURPLE_AIR.name,
                    title = IndoorDeviceType.PURPLE_AIR.deviceName,
                    subtitleRes = R.string.add_indoor_select_type_purple_air_text,
                    image = R.drawable.ic_purple_air
                )
            )
        }
        listItems.add(
            ListItem(
                IndoorDeviceType.SPECK,
                id = IndoorDeviceType.SPECK.name,
                title = IndoorDeviceType.SPECK.deviceName,
                subtitleRes = R.string.add_indoor_select_type_speck_text,
                image = R.drawable.ic_air_quality_monitor
            )
        )
        view.showIndoorOptions(listItems)
    }

    override fun onItemSelected(item: IndoorDeviceType) {
        selected = item
    }

    override fun handleProceedAction() {
        // Any type other than SPECK or PURPLE_AIR only logs a message, and the screen stays where
        // it is.
        when (selected) {
            IndoorDeviceType.SPECK -> view.navigateToNewSpeckDevice()
            IndoorDeviceType.PURPLE_AIR -> view.navigateToNewPurpleAirDevice()
            else -> log("operation not supported - can't proceed with indoor device type $selected")
        }
    }

    override fun onDataDisclaimerAction() {
        view.showPrivacyPolicyWebView()
    }
}
