/*
 * Runs the sensor search-and-pair screen and acts as the view for a presenter that is injected
 * with this fragment. The flow arguments are read while the view is built. When the view is
 * created, the fragment either replays a problematic-UPC recovery result carried in the activity
 * intent or asks the presenter to search for and connect to a sensor. The presenter calls back
 * into the state methods, which update the status text, and into the screen methods, which pause
 * the Lottie animation and open dialogs; the dialog listener callbacks send the user's choices
 * back to the presenter. On success, launchPropertyFlow merges the flow data into this fragment's
 * own arguments bundle and navigates to the success, property or upload destination.
 */
package com.obmetia.a3m_filtrete_android.feature.add.smart.connect

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.airbnb.lottie.LottieAnimationView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.FilterLocation
import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.feature.add.barcode.BarcodeFilterData
import com.obmetia.a3m_filtrete_android.feature.add.shared.FlowEntryPoint
import com.obmetia.a3m_filtrete_android.feature.add.smart.connect.error.ProblematicUPCRecoveryResult
import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.OldSensorFlowData
import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.SensorOldData
import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.SensorRawData
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorDataCollection
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_BARCODE_OLD_DATA
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_CHECK_FILTER_RESPONSE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_FLOW_ENTRY_POINT
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FROM_DETAILS
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_IS_DELETED_FILTER
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_IS_PROBLEMATIC_SENSOR
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_IS_REPLACEMENT
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_NEW_FILTER
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_OLD_FILTER_ID
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_OLD_FILTER_PERCENTAGE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_OLD_SENSOR_DATA
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_PROBLEMATIC_SENSOR_DATA
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_PROBLEMATIC_UPC_RECOVERY
import com.obmetia.a3m_filtrete_android.shared.constants.REQUEST_CAMERA_PERMISSION
import com.obmetia.a3m_filtrete_android.shared.extensions.dialNumber
import com.obmetia.a3m_filtrete_android.shared.extensions.goToAppSettingsScreen
import com.obmetia.a3m_filtrete_android.shared.extensions.hasCameraPermission
import com.obmetia.a3m_filtrete_android.shared.extensions.isAccessibilityAvailable
import com.obmetia.a3m_filtrete_android.shared.utils.PermissionRequestCode
import com.obmetia.a3m_filtrete_android.shared.views.BlackSnackbar
import com.obmetia.a3m_filtrete_android.shared.views.CustomTooltip
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogAlreadyPairedDevice
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogDeletedFilter
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogExitConfirmation
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogFilterNotFound
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogLockedSensor
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogNoConnection
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogPairingError
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogUPCError
import com.obmetia.lib.analytics.properties.AnalyticsEventsPropertiesHelpInPairingSection
import com.obmetia.lib.utils.extensions.require
import com.google.android.material.button.MaterialButton
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Implements every dialog listener so that each dialog's buttons call back here, and most of those
 * callbacks pass straight through to the presenter or to navigation.
 */
class ConnectSensorFragment : BaseFragment<ConnectSensorContract.Presenter>(),
    ConnectSensorContract.View,
    DialogExitConfirmation.Listener,
    DialogFilterNotFound.Listener,
    DialogPairingError.Listener,
    DialogLockedSensor.Listener,
    DialogDeletedFilter.Listener,
    DialogAlreadyPairedDevice.Listener,
    DialogUPCError.Listener,
    DialogNoConnection.Listener {

    /**
     * Koin builds the presenter with this fragment as its parameter, which is how the presenter
     * reaches the View methods below.
     */
    override val presenter: ConnectSensorContract.Presenter by inject { parametersOf(this) }

    /**
     * Starts from the arguments, but treatProblematicUPCRecovered can turn it on. It is passed to
     * every search and is copied into each outgoing bundle.
     */
    private var isReplacement: Boolean = false
    /**
     * This field and oldBarcodeData are the two sources for the replaced filter's id and
     * percentage, and launchPropertyFlow checks this one first.
     */
    private var sensorOldData: SensorOldData? = null
    private var oldBarcodeData: BarcodeFilterData? = null
    /**
     * Set from the arguments, from the presenter through showDetectProblematicSensorScreen, or
     * from a recovery result. While it is null, the UPC callbacks send an empty string.
     */
    private var problematicFilterSensorData: SensorRawData? = null
    private var isProblematicFilter = false
    /**
     * One lazily created instance is kept so that showErrorSupportScreen can check isAdded and
     * avoid adding the same dialog twice.
     */
    private val pairingErrorDialog by lazy { DialogPairingError() }
    /**
     * When true, exitSetup finishes the activity instead of popping back to newDeviceFragment.
     */
    private val shouldFinishFlow: Boolean by lazy {
        arguments?.getBoolean(EXTRA_FROM_DETAILS, false) ?: false
    }

    override val accessibilityScreenTitle get() = getString(R.string.sensor_search_pull_plastic_tab_search)

    /**
     * Reads the text back from the tooltip view so that the accessibility announcement matches
     * what is shown. It needs the view to exist.
     */
    private fun getTooltipDisclaimerWarningText() =
        requireView().findViewById<CustomTooltip>(R.id.tooltipDisclaimer)
            .findViewById<TextView>(R.id.textViewTooltip).text.toString()

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstance: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_connect_sensor, parent, false).apply {
            // Runs inside onCreateView, before onViewCreated, so the fields are filled before the
            // first search or recovery uses them.
            initViews(this)
        }

    private fun initViews(rootView: View) {
        isReplacement = arguments?.getBoolean(EXTRA_IS_REPLACEMENT, false) ?: false
        sensorOldData = arguments?.getParcelable(EXTRA_OLD_SENSOR_DATA)
        oldBarcodeData = arguments?.getParcelable(EXTRA_BARCODE_OLD_DATA)

        // get returns null both when the key is absent and when it maps to null, so only a stored
        // non-null value marks the filter as problematic.
        arguments?.get(EXTRA_PROBLEMATIC_SENSOR_DATA)?.let {
            isProblematicFilter = true
            problematicFilterSensorData = arguments?.getParcelable(EXTRA_PROBLEMATIC_SENSOR_DATA)
        }

        // The presenter is told about the user's back action before the back stack is popped to
        // addFilterSetupFragment.
        rootView.findViewById<View>(R.id.layoutBack).setOnClickListener {
            presenter.onBackActionByUserInteraction()
            goBack()
        }

        // Pauses the connection and the animation while the confirmation dialog is open.
        // Confirming calls cancelPairing, and cancelling restarts the connection and resumes the
        // animation.
        rootView.findViewById<View>(R.id.layoutClose).setOnClickListener {
            presenter.interruptCurrentConnectionStatus()
            stopAnimation()

            DialogExitConfirmation.show(this, parentFragmentManager)
        }
    }

    override fun onViewCreated(rootView: View, savedState: Bundle?, context: Context) {
        super.onViewCreated(rootView, savedState, context)

        // Makes the system back action behave like the on-screen back button. The callback is tied
        // to this fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            presenter.onBackActionByUserInteraction()
            goBack()
        }

        // The recovery result comes from the activity intent's extras, not from this fragment's
        // arguments.
        val problematicRecoveryResult =
            (requireActivity() as AppCompatActivity)
                .intent
                .extras?.getParcelable<ProblematicUPCRecoveryResult>(
                    EXTRA_PROBLEMATIC_UPC_RECOVERY
                )

        // Exactly one branch runs, so replaying a recovery result does not also start a fresh
        // search.
        if (problematicRecoveryResult != null) {
            handleProblematicUPCRecovery(problematicRecoveryResult)
        } else {
            presenter.searchAndConnectToSensorAction(isReplacement)
        }

        // Needs the inflated view, which is why it runs here and not in initViews.
        initDisclaimerWarning()
    }

    override fun onDestroyView() {
        // The presenter is disposed every time the view is destroyed. A recreated view starts over
        // in onViewCreated.
        presenter.dispose()
        super.onDestroyView()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            // Results that arrive while the fragment is not added, not visible or detached are
            // dropped through the early return.
            !(isAdded && isVisible && !isDetached) -> return
            // Returning from the app settings screen
            requestCode == REQUEST_CAMERA_PERMISSION ->
                presenter.handleCameraPermission(requireContext().hasCameraPermission())
        }
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            PermissionRequestCode.REQUEST_CAMERA_CODE -> {
                // When request is cancelled, the results array are empty
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    presenter.onBarcodeScreenAction()
                } else {
                    // show Problematic UPC Screen
                    problematicFilterSensorData?.let { showDetectProblematicSensorScreen(it) }
                }
            }
            else ->
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The property, upload and success callbacks all lead to showOldFlowLinkScreen, and
     * launchPropertyFlow picks the destination from sensorData.destiny.
     */
    override fun showPropertyScreen(sensorData: OldSensorFlowData) {
        showOldFlowLinkScreen(sensorData)
    }

    override fun showUploadScreen(sensorData: OldSensorFlowData) {
        showOldFlowLinkScreen(sensorData)
    }

    override fun showSuccessScreen(sensorData: OldSensorFlowData) {
        showOldFlowLinkScreen(sensorData)
    }

    override fun showNoInternetScreen() {
        stopAnimation()
        showDialogSafely(
            dialogFragment = DialogNoConnection(),
            dialogListener = this
        )
    }

    /**
     * A generic error is shown as the filter-not-found dialog, whose OK button goes back to
     * addFilterSetupFragment.
     */
    override fun showDefaultErrorScreen() {
        stopAnimation()
        showDialogSafely(
            dialogFragment = DialogFilterNotFound(),
            dialogListener = this
        )
    }

    override fun showErrorSupportScreen() {
        stopAnimation()
        // Skips showing the shared dialog instance when it is already added, for example when the
        // error is reported twice.
        if (!pairingErrorDialog.isAdded) {
            showDialogSafely(
                dialogFragment = pairingErrorDialog,
                dialogListener = this
            )
        }
    }

    /**
     * The connection is interrupted before either dialog opens. isDeleted picks the deleted-filter
     * dialog; otherwise the room name is formatted into the already-paired text.
     */
    override fun showKnownSensorScreen(roomName: String, isDeleted: Boolean) {
        presenter.interruptCurrentConnectionStatus()
        stopAnimation()

        if (isDeleted) {
            showDialogSafely(
                dialogFragment = DialogDeletedFilter(),
                dialogListener = this
            )
        } else {
            showDialogSafely(
                dialogFragment = DialogAlreadyPairedDevice(
                    getString(R.string.dialog_filter_already_paired_description, roomName)
                ),
                dialogListener = this
            )
        }
    }

    override fun showLockedSensorScreen() {
        stopAnimation()
        showDialogSafely(
            dialogFragment = DialogLockedSensor(),
            dialogListener = this
        )
    }

    /**
     * Stores the data so that the dialog callbacks and a later permission denial can reuse its
     * UPC. Unlike the other screens, this one leaves the animation running.
     */
    override fun showDetectProblematicSensorScreen(problematicFilterSensorData: SensorRawData) {
        this.problematicFilterSensorData = problematicFilterSensorData
        DialogUPCError.show(
            this,
            parentFragmentManager
        )
    }

    /**
     * Changes this fragment's own arguments in place, so the barcode graph receives everything
     * that was already in them plus these values. The entry point is read from the activity
     * intent.
     */
    override fun showBarcodeScanScreen() {
        arguments?.apply {
            putAll(
                bundleOf(
                    EXTRA_OLD_SENSOR_DATA to sensorOldData,
                    EXTRA_FILTER_FLOW_ENTRY_POINT to
                        FlowEntryPoint.fromIntent(
                            (requireActivity() as AppCompatActivity).intent,
                            EXTRA_FILTER_FLOW_ENTRY_POINT
                        ),
                    EXTRA_PROBLEMATIC_SENSOR_DATA to problematicFilterSensorData,
                    EXTRA_IS_REPLACEMENT to isReplacement
                )
            )
        }

        findNavController().navigate(
                R.id.action_connectSensorFragment_to_barcodeGraph,
                arguments
        )
    }

    /**
     * Goes back to newDeviceFragment with inclusive set to false, so newDeviceFragment stays on
     * the stack.
     */
    override fun exitSetup() {
        if (shouldFinishFlow)
            finishActivity()
        else
            findNavController().popBackStack(R.id.newDeviceFragment, false)
    }

    /**
     * Pops back to addFilterSetupFragment and keeps it.
     */
    override fun goBack() {
        findNavController().popBackStack(R.id.addFilterSetupFragment, false)
    }

    override fun finishFlow() {
        finishActivity()
    }

    /**
     * The presenter's status is set at once on the calling thread, while the text change is posted
     * through runOnUiThread, so the caller does not need to be on the main thread.
     */
    override fun showFoundState() {
        presenter.setStatusConnection(ConnectSensorPresenter.ConnectSensorStatus.FOUND)

        runOnUiThread {
            requireView().findViewById<TextView>(R.id.textConnectStatus).text =
                getText(R.string.filter_found)
        }
    }

    override fun showPairingState() {
        presenter.setStatusConnection(ConnectSensorPresenter.ConnectSensorStatus.PAIRING)

        runOnUiThread {
            requireView().findViewById<TextView>(R.id.textConnectStatus).text =
                getText(R.string.paring_filter)
        }
    }

    /**
     * Besides the text, the success state is the only state that also recolours the status label.
     */
    override fun showSuccessState() {
        presenter.setStatusConnection(ConnectSensorPresenter.ConnectSensorStatus.SUCCESS)

        runOnUiThread {
            requireView().findViewById<TextView>(R.id.textConnectStatus).text =
                getText(R.string.paring_success)

            requireView().findViewById<TextView>(R.id.textConnectStatus).setTextColor(
                ContextCompat.getColor(requireContext(), R.color.success_500)
            )
        }
    }

    /**
     * requireActivity throws when the fragment is not attached, so a UI update requested after
     * detaching fails here.
     */
    override fun runOnUiThread(onUiThread: () -> Unit) {
        (requireActivity() as AppCompatActivity).runOnUiThread {
            onUiThread()
        }
    }
    override fun cancelSensorDataCollection() {
        SensorDataCollection.cancelService(requireActivity() as AppCompatActivity)
    }

    /**
     * On Android, shouldShowRequestPermissionRationale is false both before the first request and
     * after a permanent denial. The flag tells these apart, so only the permanent-denial case
     * falls back to the settings snackbar.
     */
    override fun requestCameraPermission(hasRequestedCameraPermissionBefore: Boolean) {
        if (hasRequestedCameraPermissionBefore &&
            !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
        ) {
            showEnableCameraSnackBar()
        } else {
            @Suppress("DEPRECATION")
            requestPermissions(arrayOf(Manifest.permission.CAMERA), PermissionRequestCode.REQUEST_CAMERA_CODE)
        }
    }

    //////////////////////////////////////////////////////
    // onDialogUPCError
    //////////////////////////////////////////////////////

    override fun onDialogUPCScanBarcode() {
        // The presenter is given the UPC, or an empty string when no data is known, together with
        // the current camera permission so it can choose between scanning and asking for
        // permission.
        presenter.onProblematicUpcScanBarcode(
            problematicFilterSensorData?.upc.orEmpty(),
            requireContext().hasCameraPermission(),
        )
    }

    override fun onDialogUPCCallSupport() {
        presenter.onProblematicUpcCallSupport(problematicFilterSensorData?.upc.orEmpty())
    }

    override fun onDialogUPCExitSetup() {
        presenter.onProblematicUpcExit(problematicFilterSensorData?.upc.orEmpty())
    }

    //////////////////////////////////////////////////////
    // onDialogPairingError
    //////////////////////////////////////////////////////

    override fun onDialogPairingErrorTryAgain() { tryAgain() }

    override fun onDialogPairingErrorCallSupport() {
        // The analytics section sent with the call differs by dialog: PAIRING here, SEARCH from
        // the locked-sensor dialog.
        presenter.callSupport(AnalyticsEventsPropertiesHelpInPairingSection.PAIRING)
    }

    override fun onDialogPairingErrorExitSetup() {
        // Here cancelPairing is called with true, while the exit confirmation calls it without an
        // argument.
        presenter.cancelPairing(true)
    }

    //////////////////////////////////////////////////////
    // onFilterNotFoundErrorDialogListener
    //////////////////////////////////////////////////////

    override fun onFilterNotFoundErrorDialogOk() {
        goBack()
    }

    //////////////////////////////////////////////////////
    // onExitConfirmationDialogListener
    //////////////////////////////////////////////////////

    override fun onExitConfirmationDialogConfirmExitAction() {
        // The exit confirmation's OK button leaves the flow through the presenter instead of
        // navigating directly.
        presenter.cancelPairing()
    }

    override fun onExitConfirmationDialogCancelAction() {
        presenter.restartCurrentConnectionStatus()
        resumeAnimation()
    }

    //////////////////////////////////////////////////////
    // onLockedSensorDialogListener
    //////////////////////////////////////////////////////

    override fun onDialogLockedSensorCallSupport() {
        presenter.callSupport(AnalyticsEventsPropertiesHelpInPairingSection.SEARCH)
    }

    override fun onDialogLockedSensorTryAgain() { tryAgain() }

    override fun onDialogLockedSensorExitSetup() { exitSetup() }

    //////////////////////////////////////////////////////
    // onDeletedFilterDialogListener
    //////////////////////////////////////////////////////

    override fun onFilterDeletedDialogOk() {
        // Both the deleted-filter OK button and the already-paired continue button go through
        // treatPowerCycledSensor, which resumes the animation before handing over to the
        // presenter.
        treatPowerCycledSensor()
    }


    override fun onFilterDeletedDialogCancel() {
        presenter.onDeletedFilterPairingCanceled()
    }

    //////////////////////////////////////////////////////
    // onAlreadyPairedDeviceDialogListener
    //////////////////////////////////////////////////////

    override fun onDialogAlreadyPairedContinueAction() {
        treatPowerCycledSensor()
    }

    override fun onDialogAlreadyPairedCancelAction() {
        goBack()
    }

    //////////////////////////////////////////////////////
    // onNoConnectionDialogListener
    //////////////////////////////////////////////////////

    override fun onNoConnectionDialogTryAgainAction() {
        // The animation resumes before the presenter restarts the connection status that was
        // interrupted.
        resumeAnimation()
        presenter.restartCurrentConnectionStatus()
    }

    /**
     * When an accessibility service is available, the tooltip text is announced before the tooltip
     * is shown.
     */
    override fun setDisclaimerVisibility(isVisible: Boolean) {
        if (isVisible) {
            if ((requireActivity() as AppCompatActivity).isAccessibilityAvailable()) {
                requireView().findViewById<MaterialButton>(R.id.buttonWarning)
                        .announceForAccessibility(getTooltipDisclaimerWarningText())
            }

            requireView().findViewById<CustomTooltip>(R.id.tooltipDisclaimer).show()
        } else {
            requireView().findViewById<CustomTooltip>(R.id.tooltipDisclaimer).hide()
        }
    }

    private fun showOldFlowLinkScreen(sensorData: OldSensorFlowData) {
        // Once the user has interrupted the connection, for example with the close dialog open, a
        // late result from the presenter does not navigate away.
        if (!presenter.isConnectionInterrupted)
            launchPropertyFlow(NewFilter.from(sensorData.sensor), sensorData)
    }

    override fun callSupport() {
        requireContext().dialNumber(getString(R.string.support_phone))
    }

    /**
     * Resets the status label to the searching text and repeats the search with the current
     * isReplacement. It is used by both the pairing-error dialog and the locked-sensor dialog.
     */
    private fun tryAgain() {
        resumeAnimation()
        requireView().findViewById<TextView>(R.id.textConnectStatus).text =
            getText(R.string.searching_filter)
        presenter.searchAndConnectToSensorAction(isReplacement)
    }

    /**
     * The snackbar's action opens the app settings screen, and dismissing the snackbar goes back
     * to addFilterSetupFragment.
     */
    private fun showEnableCameraSnackBar() {
        BlackSnackbar.make(
            requireView(),
            getString(R.string.error_filter_upc_snackbar_message),
            getString(R.string.error_filter_upc_snackbar_settings_action),
            isAccessibilityAvailable = requireActivity().isAccessibilityAvailable(),
            action = this::openSettings,
            onDismiss = this::goBack
        ).show()
    }

    /**
     * The request code used here is the one that onActivityResult matches when the settings screen
     * returns.
     */
    private fun openSettings() {
        // The result is handled in onActivityResult
        goToAppSettingsScreen(REQUEST_CAMERA_PERMISSION)
    }

    /**
     * Pausing keeps the Lottie progress at its current frame, so resumeAnimation continues from
     * there instead of restarting.
     */
    private fun stopAnimation() {
        runOnUiThread {
            requireView().findViewById<LottieAnimationView>(R.id.progressBar).pauseAnimation()
        }
    }

    private fun resumeAnimation() {
        runOnUiThread {
            requireView().findViewById<LottieAnimationView>(R.id.progressBar).resumeAnimation()
        }
    }

    private fun treatPowerCycledSensor() {
        resumeAnimation()
        presenter.treatResultPowerCycledSensor()
    }

    private fun handleProblematicUPCRecovery(result: ProblematicUPCRecoveryResult) {

        // Success resumes pairing locally, the two failures go to the presenter, and a cancel
        // reopens the UPC dialog when the sensor data is known and otherwise goes back.
        when (result) {
            is ProblematicUPCRecoveryResult.Success -> treatProblematicUPCRecovered(result)

            is ProblematicUPCRecoveryResult.FailAndCallSupport ->
                presenter.callSupportOnUPCUnrecoverable()

            is ProblematicUPCRecoveryResult.FailAndExit ->
                presenter.exitOnUPCUnrecoverable()

            is ProblematicUPCRecoveryResult.Cancelled -> {
                // Show the UPC error dialog again when the problematic sensor data is known
                problematicFilterSensorData?.let {
                    showDetectProblematicSensorScreen(it)
                } ?: goBack()
            }
        }

        (requireActivity() as AppCompatActivity).intent.removeExtra(
            EXTRA_PROBLEMATIC_UPC_RECOVERY
        )
    }

    private fun treatProblematicUPCRecovered(resultData: ProblematicUPCRecoveryResult.Success) {
        // Old sensor data in the result turns the flow into a replacement, so the later bundle
        // carries the old filter's id and percentage.
        resultData.oldSensorData?.let {
            isReplacement = true
            sensorOldData = it
        }
        // Pairing only starts when the result carries problematic sensor data. The pairing state
        // is shown first so the label matches before the presenter begins.
        resultData.problematicSensorData?.let {
            isProblematicFilter = true
            problematicFilterSensorData = it
            showPairingState()
            presenter.startPairingProblematicSensor(it, isReplacement)
        }
    }

    private fun initDisclaimerWarning() {
        // The safe call on the apply means a missing tooltip view simply skips setting the text.
        requireView().findViewById<CustomTooltip>(R.id.tooltipDisclaimer)?.apply {
            setText(getString(R.string.sensor_search_caution_disclaimer_injury_risk))
            setLinkMovementMethod()
        }

        // Called once at setup and again on every tap of the warning button; the presenter answers
        // through setDisclaimerVisibility.
        presenter.onDisclaimerWarningAction()
        requireView().findViewById<MaterialButton>(R.id.buttonWarning).setOnClickListener {
            presenter.onDisclaimerWarningAction()
        }
    }

    /**
     * Builds the outgoing bundle in stages inside this fragment's arguments: first the check
     * response, then the deleted-filter fields, then the replacement fields, and finally the
     * common flags; after that it navigates according to destiny.
     */
    private fun launchPropertyFlow(filter: NewFilter, sensorData: OldSensorFlowData?) {
        sensorData?.let {
            arguments?.apply {
                putAll(
                    bundleOf(
                        EXTRA_CHECK_FILTER_RESPONSE to it.checkFilterResponse
                    )
                )
            }

            // For a deleted filter, the name and location are restored from the check response,
            // and an empty string is used when the response has none.
            if (it.isDeleted) {
                filter.apply {
                    name = it.checkFilterResponse.filterLabel ?: ""
                    location = FilterLocation(
                        it.checkFilterResponse.locationId ?: ""
                    )
                }

                arguments?.apply {
                    putAll(
                        bundleOf(
                            EXTRA_IS_DELETED_FILTER to true
                        )
                    )
                }
            }

            // The id comes from sensorOldData when present and otherwise from oldBarcodeData. For
            // example, if sensorOldData is null and the barcode id is 42, then 42 is sent.
            if (isReplacement) {
                arguments?.apply {
                    putAll(
                        bundleOf(
                            EXTRA_OLD_FILTER_ID to (sensorOldData?.id ?: oldBarcodeData?.id).require(
                                "Replaced filter id should not be null"
                            ),
                            EXTRA_OLD_FILTER_PERCENTAGE to
                            if (sensorOldData != null)
                                sensorOldData?.percentage
                            else
                                oldBarcodeData?.percentage
                        )
                    )
                }
            }
        }

        // Added even when sensorData is null. The entry point is re-read from these same
        // arguments, so an existing value is written back.
        arguments?.apply {
            putAll(
                bundleOf(
                    EXTRA_IS_REPLACEMENT to isReplacement,
                    EXTRA_IS_PROBLEMATIC_SENSOR to isProblematicFilter,
                    EXTRA_NEW_FILTER to filter,
                    EXTRA_FILTER_FLOW_ENTRY_POINT to
                        FlowEntryPoint.fromArguments(arguments, EXTRA_FILTER_FLOW_ENTRY_POINT)
                )
            )
        }

        // A null sensorData or any other destiny leaves the screen where it is, with the arguments
        // already changed.
        when (sensorData?.destiny) {
            OldSensorFlowData.PairingDestiny.SUCCESS -> {
                safeNavigate(
                    R.id.action_connectSensorFragment_to_successPropertyFragment,
                    arguments
                )
            }
            OldSensorFlowData.PairingDestiny.PROPERTY -> {
                safeNavigate(
                    R.id.action_connectSensorFragment_to_propertyGraph,
                    arguments
                )
            }
            OldSensorFlowData.PairingDestiny.UPLOAD -> {
                safeNavigate(
                    R.id.action_connectSensorFragment_to_propertyUploadGraph,
                    arguments
                )
            }
            else -> {}
        }
    }
}
