/*
 * Handles a submitted monitor request by sending an analytics event with the trimmed text. It
 * always then tells the view to show success.
 */
package com.obmetia.a3m_filtrete_android.feature.add.newdevice.indoor.request

import com.obmetia.lib.analytics.events.DeviceNotListed
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

class RequestNewIndoorMonitorPresenter(
    private val view: RequestNewIndoorMonitorContract.View,
    private val analyticsTrigger: AnalyticsTrigger
) : RequestNewIndoorMonitorContract.Presenter {

    override fun submitNewIndoorRequest(request: String) {
        // Blank input sends no event, but navigation still happens.
        if (request.isBlank().not()) {
            analyticsTrigger.triggerEvent(DeviceNotListed(request.trim()))
        }
        view.navigateToSuccessScreen()
    }
}
