/*
 * Holds the close, skip and cancel logic shared by add-property presenters and reports
 * cancellations and naming results to analytics. A close action picks a dialog from the device
 * type. Confirming that dialog first cancels the flow, which cleans sensor tokens when a cleaner
 * was given and sends a cancel event, and only then tells the view to close or skip.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.shared

import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.feature.add.property.PropertyFlowSensorTokenCleaner
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType.Indoor
import com.obmetia.a3m_filtrete_android.shared.utils.toDeviceTypeName
import com.obmetia.lib.analytics.events.PageName
import com.obmetia.lib.analytics.events.Property.PropertyFlowCanceled
import com.obmetia.lib.analytics.events.Property.PropertyNaming
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.log

abstract class BasePropertyPresenter(
    private val view: BasePropertyContract.View,
    private val analyticsTrigger: AnalyticsTrigger,
    private val deviceType: DeviceType,
    private val propertyFlowSensorTokenCleaner: PropertyFlowSensorTokenCleaner? = null
) : DisposablePresenter(), BasePropertyContract.Presenter {
    /**
     * Page reported in the cancel event when onCancelFlow gets no page name; each subclass
     * supplies it.
     */
    abstract var analyticsPageName: PageName

    override fun onCloseAction() {
        // Only an indoor device of type RAP gets the skip dialog; any other device type gets the
        // exit confirmation.
        if(deviceType is Indoor && deviceType.type == IndoorDeviceType.RAP) view.showSkipPropertyDialog()
        else view.showExitConfirmationDialog()
    }

    override fun onExitConfirmationAction() {
        onCancelFlow()
        view.closeScreen()
    }

    override fun onSkipConfirmationAction() {
        onCancelFlow()
        view.skipFlow()
    }


    /**
     * Calls without an argument, such as the ones from the two confirmation actions, get the
     * interface default of null and fall back to analyticsPageName.
     */
    override fun onCancelFlow(defaultPageName: PageName?) {
        propertyFlowSensorTokenCleaner?.clean()
        defaultPageName?.let {
            triggerAnalyticsCancelFlow(it)
        } ?: triggerAnalyticsCancelFlow(analyticsPageName)
    }

    override fun onPropertyNamingFinished(isSuccess: Boolean) {
        // When the device type has no analytics name, no event is sent and the case is only
        // logged; the cancel event below works the same way.
        deviceType.toDeviceTypeName()?.let { deviceTypeName ->
            analyticsTrigger.triggerEvent(PropertyNaming(isSuccess, deviceTypeName))
        } ?: log("No DeviceTypeName defined for $deviceType")
    }

    private fun triggerAnalyticsCancelFlow(pageName: PageName) {
        deviceType.toDeviceTypeName()?.let { deviceTypeName ->
            analyticsTrigger.triggerEvent(PropertyFlowCanceled(
                pageName,
                deviceTypeName
            ))
        } ?: log("No DeviceTypeName defined for $deviceType")
    }
}
