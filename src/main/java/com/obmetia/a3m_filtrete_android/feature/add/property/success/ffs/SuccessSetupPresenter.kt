/*
 * Handles the OK tap: on the first completion it sets the device flag and starts the update
 * process, and in every case it tells the view to finish.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.success.ffs

import com.obmetia.a3m_filtrete_android.data.manager.rap.RapController
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences

class SuccessSetupPresenter(
    private val view: SuccessSetupContract.View,
    private val rapController: RapController,
    private val devicePreferences: DevicePreferences,
) : SuccessSetupContract.Presenter {

    override fun onOkAction() {
        // The hasRap check stops registration and initUpdatesProcess from repeating once the flag
        // is set.
        if (!devicePreferences.hasRap) {
            devicePreferences.registerRapDevice(true)
            rapController.initUpdatesProcess()
        }
        view.finishFlow()
    }
}
