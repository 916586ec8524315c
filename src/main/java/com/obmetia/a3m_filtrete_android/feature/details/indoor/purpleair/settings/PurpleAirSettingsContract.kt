/*
 * Declares the view and presenter pair for the PurpleAir device settings screen, extending the
 * shared indoor settings contract with a device id field, removal confirmation, loading state and
 * a way to leave the flow.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.purpleair.settings

import com.obmetia.a3m_filtrete_android.feature.details.indoor.settings.IndoorSettingsContract

interface PurpleAirSettingsContract {

    interface View : IndoorSettingsContract.View {
        fun updateDeviceId(deviceId: String)
        fun showRemoveDeviceConfirmationDialog()
        fun showSystemErrorDialog()
        fun showLoading()
        fun hideLoading()
        fun finishFlow()
    }

    interface Presenter : IndoorSettingsContract.Presenter {
        fun loadSettings(serial: String)
        fun onRemoveDeviceAction()
        /**
         * Runs the actual delete once the user confirms; the fragment also calls it as a retry
         * from the system error dialog.
         */
        fun onRemoveDeviceConfirmationAction()
    }
}
