/*
 * Drives the screen that lists products a user can add. It reads a feature flag and the stored
 * filter state, builds a sectioned product list and hands it to the view. Each selection callback
 * forwards to the matching view navigation method, so the presenter keeps no state beyond its
 * injected collaborators.
 */
package com.obmetia.a3m_filtrete_android.feature.add.newdevice

import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.model.FeatureFlag
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.a3m_filtrete_android.feature.add.shared.FlowEntryPoint
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter

class NewDevicePresenter(
    private val view: NewDeviceContract.View,
    private val devicePreferences: DevicePreferences,
    private val appPropertiesManager: AppPropertiesManager
) : DisposablePresenter(), NewDeviceContract.Presenter {

    override fun buildProductsResources() {
        // The flag is read on every call, so rebuilding the list picks up a changed flag.
        val isRapEnabled = appPropertiesManager.isFeatureAvailable(FeatureFlag.Feature.SRAP)
        buildListAndShow(isRapEnabled)
    }

    override fun onCancelAction() = view.closeScreen()

    override fun onNewFilterSelected() = view.showAddFilterScreen(FlowEntryPoint.ADD_DEVICE)

    override fun onReplaceFilterSelected() = view.showReplaceFilterListScreen()

    override fun onNewIndoorSelected() = view.showAddIndoorScreen()

    override fun onNewOutdoorSelected() = view.showAddOutdoorScreen()

    override fun onNewRapSelected() = view.showAddRapScreen()

    private fun buildListAndShow(isRapEnabled: Boolean) {
        val productList = ProductResourceBuilder()
                .addAirFiltersSection {
                    val hasFilter = devicePreferences.hasFilter
                    addFilterProduct(hasFilter)
                    // The replace entry appears only when a filter is stored; with hasFilter
                    // false, the section holds just the add-filter product.
                    if (hasFilter) addFilterReplaceProduct()
                }
                .addAirPurifiersSection(isRapEnabled) { addSmartRapProduct() }
                .addAirQualityMonitorsSection { addAirQualityProduct() }
                .addOutdoorSection { addOutdoorProduct() }
                .build()

        view.showProductsList(productList)
    }
}
