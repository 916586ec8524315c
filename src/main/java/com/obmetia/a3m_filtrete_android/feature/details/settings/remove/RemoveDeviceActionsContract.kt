package com.obmetia.a3m_filtrete_android.feature.details.settings.remove

/**
 * Pairs the removal action with the error the view shows when removal fails.
 */
interface RemoveDeviceActionsContract {
    interface View {

        /**
         * Shows the removal error dialog
         */
        fun showRemovalErrorDialog()
    }

    interface Presenter {

        /**
         * Removes the current device
         */
        fun removeCurrentDevice()
    }
}
