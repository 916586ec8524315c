package com.obmetia.a3m_filtrete_android.addfilter.sensor

import com.obmetia.a3m_filtrete_android.model.Sensor

/**
 * Order: View.startSensorSearch, then onViewFirstCreated or onViewRecreated, then onViewStarted.
 * onViewStopped stops scanning and onViewDestroyed follows.
 */
interface SensorSearchContract {
    interface View {
        /**
         * Must call one of [Presenter.onViewFirstCreated] or [Presenter.onViewRecreated]
         * from this method.
         */
        fun startSensorSearch()
    }

    interface Presenter {
        /**
         * For initial work which shouldn't happen again on a rotation or a configuration
         * change. Must call [onViewStarted] from this method.
         */
        fun onViewFirstCreated()

        /**
         * For work which should happen after a rotation or a configuration change. Must
         * call [onViewStarted] from this method.
         */
        fun onViewRecreated(wasInBluetoothOffStateBefore: Boolean)

        /**
         * For work that should happen after either [onViewFirstCreated] or
         * [onViewRecreated]. Invoking this allows the `Presenter` to start a sensor
         * scan.
         *
         * If a sensor is found pass it on. If no sensor is found tell the user.
         *
         * It's possible that Bluetooth is off. If that's the case ask the user to turn
         * Bluetooth on.
         */
        fun onViewStarted(
            enableTryAgainAction: () -> Unit,
            disableTryAgainAction: () -> Unit,
            showBluetoothOffState: () -> Unit,
            onSensorFound: (Sensor) -> Unit,
            onNoSensorFound: () -> Unit
        )

        /**
         * Let the `Presenter` know that the View has been stopped and stop scanning
         * for a sensor.
         */
        fun onViewStopped()

        /**
         * Let the `Presenter` know the View has been destroyed.
         */
        fun onViewDestroyed()

        /**
         * The user wants to search for a [Sensor] again.
         */
        fun onTryAgainRequested(
            showOngoingSearchState: () -> Unit,
            onSensorFound: (Sensor) -> Unit,
            onNoSensorFound: () -> Unit
        )

        /**
         * While Bluetooth is off the try-again action is disabled and the off state is shown.
         */
        fun onBluetoothDisabled(disableTryAgainAction: () -> Unit, showBluetoothOffState: () -> Unit)
        /**
         * Only re-enables try-again. Restarting a search is left to onTryAgainRequested.
         */
        fun onBluetoothEnabled(enableTryAgainAction: () -> Unit)
        /**
         * The presenter decides when the goBack callback is invoked.
         */
        fun onGoBackRequested(goBack: () -> Unit)
    }
}
