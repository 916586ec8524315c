/*
 * Defines the view and presenter pair for the screen that searches for a sensor, pairs with it and
 * then routes to the next setup screen. The presenter takes user actions, lifecycle signals and
 * step results, and answers by calling the view's navigation targets and state indicators. Both
 * sides extend the disposable contract, so the presenter's subscriptions and running steps are
 * released when it is disposed.
 */
package com.obmetia.a3m_filtrete_android.feature.add.smart.connect

import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.OldSensorFlowData
import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.SensorRawData
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract
import com.obmetia.lib.analytics.properties.AnalyticsEventsPropertiesHelpInPairingSection

interface ConnectSensorContract {

    interface View : DisposableContract.View {

        fun setDisclaimerVisibility(isVisible: Boolean)

        fun showNoInternetScreen()

        fun showSuccessScreen(sensorData: OldSensorFlowData)

        fun showUploadScreen(sensorData: OldSensorFlowData)

        fun showPropertyScreen(sensorData: OldSensorFlowData)

        fun exitSetup()

        fun finishFlow()

        fun showErrorSupportScreen()

        fun showDetectProblematicSensorScreen(
            problematicFilterSensorData: SensorRawData
        )

        /**
         * The presenter passes true when the camera permission was already recorded as requested
         * in user preferences before the current request.
         */
        fun requestCameraPermission(hasRequestedCameraPermissionBefore: Boolean)

        fun showBarcodeScanScreen()

        fun showKnownSensorScreen(roomName: String, isDeleted: Boolean)

        fun showLockedSensorScreen()

        fun showDefaultErrorScreen()

        fun goBack()

        fun showPairingState()

        fun showSuccessState()

        fun showFoundState()

        fun callSupport()

        fun cancelSensorDataCollection()
        
        fun runOnUiThread(onUiThread: () -> Unit)
    }

    interface Presenter : DisposableContract.Presenter {

        /**
         * The presenter sets this in interruptCurrentConnectionStatus and clears it in
         * restartCurrentConnectionStatus and treatResultPowerCycledSensor, so callers can read
         * whether a step was torn down.
         */
        var isConnectionInterrupted: Boolean

        fun searchAndConnectToSensorAction(isReplacement: Boolean)

        fun handleCameraPermission(hasPermission: Boolean)

        fun startPairingProblematicSensor(
            problematicSensorData: SensorRawData,
            isReplacement: Boolean
        )

        fun restartCurrentConnectionStatus()

        fun interruptCurrentConnectionStatus()

        fun treatResultPowerCycledSensor()

        /**
         * The presenter sets its status only here and in its init block, so callers must report
         * each stage for cancel, restart and analytics to act on the right step.
         */
        fun setStatusConnection(status: ConnectSensorPresenter.ConnectSensorStatus)

        fun onDeletedFilterPairingCanceled()

        fun onBackActionByUserInteraction()

        fun onProblematicUpcExit(upc: String)

        fun onProblematicUpcCallSupport(upc: String)

        fun onProblematicUpcScanBarcode(upc: String, hasPermission: Boolean)

        fun onBarcodeScreenAction()

        fun callSupportOnUPCUnrecoverable()

        fun exitOnUPCUnrecoverable()

        fun callSupport(section: AnalyticsEventsPropertiesHelpInPairingSection)

        /**
         * When true, cancellation is reported as a pairing error and the separate Cancelled event
         * is not sent.
         */
        fun cancelPairing(isFromErrorDialog: Boolean = false)

        fun onDisclaimerWarningAction()
    }
}
