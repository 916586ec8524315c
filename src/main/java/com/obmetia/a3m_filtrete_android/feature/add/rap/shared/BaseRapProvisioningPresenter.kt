/*
 * Shared presenter base for the RAP provisioning screens. Assigning rapProvisioningModel checks
 * that the BLE connector release has a MAC address registered; on any screen except
 * SrapSetupPresenter, a missing address ends the flow. Cancelling releases the connector, sends a
 * Canceled analytics event with the page name and the update-flow flag, then ends the flow.
 * endFlow chooses the exit from isUpdateFlow: update flows finish through view.finishFlow, and add
 * flows return to the add screen. Subclasses supply analyticsPageName as the default page for
 * cancel events.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap.shared

import com.obmetia.a3m_filtrete_android.ble.rap.RapBleConnectorRelease
import com.obmetia.a3m_filtrete_android.feature.add.rap.RapProvisioningModel
import com.obmetia.a3m_filtrete_android.feature.add.rap.pairing.srapsetup.SrapSetupPresenter
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.lib.analytics.events.PageName
import com.obmetia.lib.analytics.events.RapProvisioning
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logTerribleError

private const val TAG = "BaseRapProvisioningPresenter"

abstract class BaseRapProvisioningPresenter(
        private val view: BaseRapProvisioningContract.View,
        private val rapBleConnectorRelease: RapBleConnectorRelease,
        private val analyticsTrigger: AnalyticsTrigger
) : DisposablePresenter(), BaseRapProvisioningContract.Presenter {

    /**
     * Current provisioning model.
     */
    override var rapProvisioningModel: RapProvisioningModel? = null
        set(value) {
            // The field is stored before the check because checkMacAddress may call endFlow, which
            // reads isUpdateFlow from the new model; every assignment runs the check, including
            // null.
            field = value
            checkMacAddress()
        }

    /**
     * A null model counts as the add flow, so endFlow then goes back to the add screen.
     */
    protected fun isUpdateFlow(): Boolean = rapProvisioningModel?.isUpdateFlow ?: false

    abstract val analyticsPageName: PageName

    /**
     * @param analyticsPageName - optional, used when the pageName to be tracked must be different
     * than the default
     */
    override fun onCancelFlow(analyticsPageName: PageName?) {
        log("onCancelFlow called isUpdateFlow: ${isUpdateFlow()}", TAG)
        // The connector is released before the event and navigation, so it is freed whichever exit
        // endFlow takes.
        rapBleConnectorRelease.release(true)
        triggerCancelEvent(analyticsPageName, isUpdateFlow())
        endFlow()
    }

    /**
     *
     * @param failedPageName page name to be tracked with this event
     * @param isFromChangeWifiFlow indicates if this was started from the onboarding flow (add) or from the change Wifi flow (update)
     */
    private fun triggerCancelEvent(failedPageName: PageName?, isFromChangeWifiFlow: Boolean) {
        // onCancelFlow() with no argument passes null, so the event carries the subclass's
        // analyticsPageName; a non-null argument overrides it.
        val pageName = failedPageName ?: analyticsPageName
        analyticsTrigger.triggerEvent(RapProvisioning.Canceled(pageName, isFromChangeWifiFlow))
    }

    protected fun endFlow() {
        log("Ending flow ${isUpdateFlow()}")
        // For example, a model with isUpdateFlow true finishes the activity, while false or no
        // model pops back to newDeviceFragment.
        if(isUpdateFlow()) {
            view.finishFlow()
        } else {
            view.goToAddScreen()
        }
    }

    private fun checkMacAddress() {
        // SrapSetupPresenter is the only presenter exempt from needing a registered address.
        val mustHaveMacAddress = this !is SrapSetupPresenter
        val hasMacAddress = rapBleConnectorRelease.hasMacAddressRegistered
        log("Checking mac address, is Search screen: ${this is SrapSetupPresenter}, has mac address: $hasMacAddress")

        // An exempt presenter never ends the flow here, even when no address is registered.
        if (mustHaveMacAddress and !hasMacAddress) {
            logTerribleError("Invalid mac address to register!")
            endFlow()
        }
    }
}
