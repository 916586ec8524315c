package com.obmetia.a3m_filtrete_android.data.job

import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

/**
 * Tag passed with push-notification log messages, as in onStopJob.
 */
const val PUSH_NOTIFICATION_TAG = "[PUSH_NOTIFICATION]"

/**
 * The service implements Callback so the presenter can report when registration is over. Presenter
 * also gets dispose from DisposableContract.
 */
interface RegistrationIntentServiceContract {

    /** Callback to be notified by the presenter */
    interface Callback {

        /** Called when the registration process finished */
        fun onFinally()
    }

    /**
     * Contract for the FCM token fetch registration process
     */
    interface Presenter: DisposableContract.Presenter {

        /**
         * Triggers the registration of the FCM token.
         *
         * @param fcmToken the FCM token to be registered, or null.
         */
        fun registerToken(fcmToken: String? = null)
    }
}
