/*
 * Runs the camera barcode scan screen of the add-filter flow. On each resume it builds a UPC-A
 * detector and a back-facing camera source and starts them in the preview, and on pause it stops
 * and releases them. The inner processor accepts the first detection while its gate is open,
 * closes the gate and hands the raw value to the presenter on the UI thread. The presenter answers
 * through the View methods, which show dialogs, write a recovery result into the activity intent,
 * or navigate with argument bundles. Dialog callbacks either reopen the gate or retry the last
 * stored detection.
 */
package com.obmetia.a3m_filtrete_android.feature.add.barcode.scan

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.FilterType
import com.obmetia.a3m_filtrete_android.feature.add.barcode.BarcodeFilterData
import com.obmetia.a3m_filtrete_android.feature.add.barcode.BarcodeScanPreview
import com.obmetia.a3m_filtrete_android.feature.add.shared.FlowEntryPoint
import com.obmetia.a3m_filtrete_android.feature.add.smart.connect.error.ProblematicUPCRecoveryResult
import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.SensorOldData
import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.SensorRawData
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_BARCODE_DATA
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_BARCODE_OLD_DATA
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_FLOW_ENTRY_POINT
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FROM_DETAILS
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_IS_REPLACEMENT
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_OLD_SENSOR_DATA
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_PROBLEMATIC_SENSOR_DATA
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_PROBLEMATIC_UPC_RECOVERY
import com.obmetia.a3m_filtrete_android.shared.extensions.hasCameraPermission
import com.obmetia.a3m_filtrete_android.shared.extensions.invisible
import com.obmetia.a3m_filtrete_android.shared.extensions.isNetworkAvailable
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogNoConnection
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogSystemError
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogUnrecoverableUPCError
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogWrongFilterType
import com.obmetia.lib.utils.extensions.logError
import com.obmetia.lib.utils.extensions.require
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Request code passed to the Play services error dialog.
 */
private const val GOOGLE_PLAY_SERVICES_REQUEST = 1

class ScanBarcodeFragment : BaseFragment<ScanBarcodeContract.Presenter>(), ScanBarcodeContract.View,
    DialogUnrecoverableUPCError.Listener,
    DialogNoConnection.Listener,
    DialogSystemError.Listener,
    DialogWrongFilterType.Listener {

    /**
     * This is the filter being replaced, read from the arguments. It is passed to the presenter on
     * every detection.
     */
    private var barcodeFilterData: BarcodeFilterData? = null
    private var smartFilterOldData: SensorOldData? = null
    /**
     * This is non-null only in the problematic-UPC recovery flow, and its presence switches the
     * presenter into that mode.
     */
    private var problematicSensorData: SensorRawData? = null
    /**
     * Holds the last detection the processor accepted, so "try again" after a connection error can
     * resend it without a new scan.
     */
    private var barcodeDetections: Detector.Detections<Barcode>? = null
    private var isReplacement = false

    // Set once the screen has been paused, so the preview is shown again when returning
    private var hasForegrounded = false

    /**
     * A single processor instance is reused across every detector rebuild, so its isDetecting gate
     * survives pause and resume.
     */
    private val barcodeProcessor = BarcodeProcessor()
    /**
     * Built on every setup from the application context and limited to UPC-A, so other barcode
     * formats are never reported.
     */
    private lateinit var barcodeDetector: BarcodeDetector

    /**
     * The fragment itself is passed as a Koin parameter, so the presenter gets this fragment as
     * its view.
     */
    override val presenter: ScanBarcodeContract.Presenter by inject { parametersOf(this) }
    override val accessibilityScreenTitle: String get() = getString(R.string.scan_barcode_scanning_accessibility_title)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_scan_barcode, container, false).also { initViews(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)

        // Back presses go through the presenter, which ignores them once a barcode has been
        // accepted and the gate is closed.
        requireActivity().onBackPressedDispatcher
            .addCallback(this) { presenter.onBackAction(isDetectingBarcodes = barcodeProcessor.isDetecting) }

        barcodeFilterData = arguments?.getParcelable(EXTRA_BARCODE_OLD_DATA)
        smartFilterOldData = arguments?.getParcelable(EXTRA_OLD_SENSOR_DATA)
        problematicSensorData = arguments?.getParcelable(EXTRA_PROBLEMATIC_SENSOR_DATA)
        // Arguments lacking the flag, or missing arguments altogether, mean a normal add rather
        // than a replacement.
        isReplacement = arguments?.getBoolean(EXTRA_IS_REPLACEMENT, false) == true

        // In recovery mode the activity intent is set to Cancelled up front. Leaving without a
        // scan therefore reports cancellation, and the Success and Fail results written later
        // overwrite it.
        if (problematicSensorData != null) {
            (requireActivity() as AppCompatActivity).intent
                .putExtra(
                    EXTRA_PROBLEMATIC_UPC_RECOVERY,
                    ProblematicUPCRecoveryResult.Cancelled,
                )
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // 0 means no animation was requested.
        if (nextAnim == 0) {
            return null
        }

        // The preview stays hidden during the enter animation and becomes visible only when the
        // animation ends.
        val animation = AnimationUtils.loadAnimation(activity, nextAnim)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                requireView().findViewById<BarcodeScanPreview>(R.id.preview)
                    .setVisible(true)
            }
        })
        return animation
    }

    override fun onResume() {
        super.onResume()
        // Without camera permission the screen asks the presenter to go back, but setup below
        // still runs in the same call.
        if (!(requireActivity() as AppCompatActivity).hasCameraPermission()) {
            presenter.onBackAction(isDetectingBarcodes = barcodeProcessor.isDetecting)
        }
        // The detector is rebuilt on every resume, because onPause releases the preview together
        // with its camera source.
        setupBarcodeDetector()
        startCameraSource()
    }

    /**
     * The preview is stopped and released before super.onPause, and the flag makes the next
     * startCameraSource show the preview directly.
     */
    override fun onPause() {
        requireView().findViewById<BarcodeScanPreview>(R.id.preview).apply {
            stop()
            release()
        }
        hasForegrounded = true
        super.onPause()
    }

    override fun onDestroyView() {
        // Disposes the presenter before the view is destroyed, so its callbacks stop arriving
        // while the view is going away.
        presenter.dispose()
        super.onDestroyView()
    }

    /**
     * The error dialog is built with no negative option, so this callback has nothing to do.
     */
    override fun onSystemErrorDialogNegativeAction() {}

    private fun initViews(view: View) {
        with(view) {
            findViewById<ImageButton>(R.id.backArrow).setOnClickListener {
                presenter.onBackAction(isDetectingBarcodes = barcodeProcessor.isDetecting)
            }
        }
    }

    private fun setupBarcodeDetector(): BarcodeDetector {
        barcodeDetector = BarcodeDetector.Builder(requireContext().applicationContext)
            .setBarcodeFormats(Barcode.UPC_A)
            .build()
        barcodeDetector.setProcessor(barcodeProcessor)

        // While the detector is not operational, the null-receiver registration returns the sticky
        // low-storage broadcast if one is current. A non-null result therefore means storage is
        // low, which the toast reports.
        if (!barcodeDetector.isOperational) {
            val lowStorageFilter = IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW)
            if ((requireActivity() as AppCompatActivity).registerReceiver(null, lowStorageFilter) != null) {
                Toast.makeText(requireActivity() as AppCompatActivity, R.string.low_storage_error, Toast.LENGTH_LONG).show()
            }
        }

        return barcodeDetector
    }

    private fun startCameraSource() {
        val previewView = requireView().findViewById<BarcodeScanPreview>(R.id.preview)
        // Hidden first; either the enter animation's end or the hasForegrounded branch below shows
        // it again.
        previewView.setVisible(false)

        // check that the device has play services available.
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val playServiceAvailable =
            googleApiAvailability.isGooglePlayServicesAvailable(requireActivity() as AppCompatActivity)
        // A Play services problem only shows the platform's error dialog, and camera setup carries
        // on regardless.
        if (playServiceAvailable != ConnectionResult.SUCCESS) {
            googleApiAvailability
                .getErrorDialog(requireActivity() as AppCompatActivity, playServiceAvailable, GOOGLE_PLAY_SERVICES_REQUEST)
                ?.show()
        }
        // Reopens the gate on each start, so the screen accepts a barcode again after returning
        // from another screen.
        barcodeProcessor.isDetecting = true
        val builder = CameraSource.Builder(requireContext(), barcodeDetector)
            .setFacing(CameraSource.CAMERA_FACING_BACK)
            .setAutoFocusEnabled(true)

        val cameraSource = builder.build()

        try {
            requireView().findViewById<BarcodeScanPreview>(R.id.preview).start(cameraSource)
            // After a pause there is no enter animation to reveal the preview, so it is shown here
            // and the flag is cleared. On the first resume the flag is still false, and the
            // animation callback handles visibility instead.
            if (requireView().findViewById<BarcodeScanPreview>(R.id.preview).visibility != View.VISIBLE && hasForegrounded) {
                hasForegrounded = false
                requireView().findViewById<BarcodeScanPreview>(R.id.preview).visible()
            }
        } catch (ex: Exception) {
            // If the preview fails to start, the camera source built above is released so the
            // camera is not left held.
            logError(ex, "Could not start preview")
            cameraSource.release()
        }
    }

    override fun showErrorDialog() {
        showDialogSafely(DialogSystemError(DialogSystemError.NegativeOption.NONE), this)
    }

    override fun showNoConnectionDialog() {
        showDialogSafely(DialogNoConnection(), this)
    }

    /**
     * The dialog is shown only in recovery mode. Otherwise nothing is shown and the gate stays
     * closed.
     */
    override fun showProblematicUpcScreen() {
        if (problematicSensorData != null) {
            showDialogSafely(DialogUnrecoverableUPCError(), this)
        }
    }

    override fun showFixableFilterScreen(upc: String) {
        // The scanned UPC is written into the problematic sensor data before that data is returned
        // as Success.
        problematicSensorData?.upc = upc
        requireActivity().intent.putExtra(
            EXTRA_PROBLEMATIC_UPC_RECOVERY,
            ProblematicUPCRecoveryResult.Success(
                problematicSensorData,
                smartFilterOldData,
            ),
        )

        // Pops back to connectSensorFragment and keeps it on the stack; the result travels in the
        // activity intent extra set above.
        findNavController().popBackStack(R.id.connectSensorFragment, false)
    }

    override fun onDialogUnrecoverableUPCCallSupport() {
        requireActivity().intent.putExtra(
            EXTRA_PROBLEMATIC_UPC_RECOVERY,
            ProblematicUPCRecoveryResult.FailAndCallSupport,
        )

        findNavController().popBackStack(R.id.connectSensorFragment, false)
    }

    override fun onDialogUnrecoverableUPCExitSetup() {
        requireActivity().intent.putExtra(
            EXTRA_PROBLEMATIC_UPC_RECOVERY,
            ProblematicUPCRecoveryResult.FailAndExit,
        )

        findNavController().popBackStack(R.id.connectSensorFragment, false)
    }

    /**
     * This resends the first item of the last accepted detection, with the network state checked
     * again. If nothing was ever detected, it does nothing.
     */
    override fun onNoConnectionDialogTryAgainAction() {
        barcodeDetections?.let {
            presenter.onBarcodeDetected(
                value = it.detectedItems.valueAt(0).rawValue,
                isProblematicUpc = problematicSensorData != null,
                isReplacement = isReplacement,
                replaceBarcodeData = barcodeFilterData,
                isNetworkAvailable = (requireActivity() as AppCompatActivity).isNetworkAvailable(),
            )
        }
    }

    override fun onSystemErrorDialogPositiveAction() {
        // Reopens the gate, so the camera can accept a new barcode after a failed check.
        barcodeProcessor.isDetecting = true
    }

    override fun onWrongFilterTypeContinue(newFilterType: DialogWrongFilterType.FilterType) {
        // SMART_FILTER goes to pairing without the old-filter data, and HVAC_FILTER goes to the
        // HVAC timer. Any other type, such as AIR_PURIFIER_FILTER, goes to the RAP timer.
        when (newFilterType) {
            DialogWrongFilterType.FilterType.SMART_FILTER -> showSmartPairingScreen(true)
            DialogWrongFilterType.FilterType.HVAC_FILTER -> showHvacTimerScreen()
            else -> showRapTimerScreen()
        }
    }

    override fun onWrongFilterTypeTryAgain() {
        // Reopens the gate, so the next detection is checked again.
        barcodeProcessor.isDetecting = true
    }

    override fun showWrongFilterScreen(
        newFilterType: DialogWrongFilterType.FilterType?,
        currentFilterType: DialogWrongFilterType.FilterType?,
        scannedFilter: BarcodeFilterData,
    ) {
        // The scanned data is stored before the null checks. If either type is null, the function
        // returns without a dialog.
        wrongFilterBarcodeFilterData = scannedFilter
        showDialogSafely(DialogWrongFilterType(newFilterType ?: return, currentFilterType ?: return), this)
    }

    override fun showBarcodeScanSuccessScreen(scannedFilter: BarcodeFilterData) {
        // The scanned filter is added to the fragment's own arguments, and the whole bundle,
        // including the replacement extras, goes to the success screen.
        arguments?.putParcelable(EXTRA_BARCODE_DATA, scannedFilter)
        safeNavigate(R.id.action_scanBarcodeFragment_to_scanSuccessFragment, arguments)
    }

    override fun showSmartPairingScreen(wrongType: Boolean) {
        val flowEntryPoint = FlowEntryPoint.fromArguments(arguments, EXTRA_FILTER_FLOW_ENTRY_POINT)
        // Missing arguments count as not opened from details.
        val openedFromDetails = arguments?.getBoolean(EXTRA_FROM_DETAILS, false) ?: false

        val argsBundle = bundleOf(
            EXTRA_FILTER_FLOW_ENTRY_POINT to flowEntryPoint,
            EXTRA_DEVICE_TYPE to DeviceType.Filter(FilterType.SENSOR),
            EXTRA_FROM_DETAILS to openedFromDetails,
        )

        // Replacement data is added only for a direct smart scan. After a wrong-type continue,
        // pairing starts as a new sensor.
        if (!wrongType) {
            if (isReplacement) {
                // In a replacement, the old barcode data from the arguments is expected here; its
                // id and percentage become the SensorOldData handed to setup.
                val oldFilter = barcodeFilterData.require("Old barcode should not be null")
                argsBundle.putAll(
                    bundleOf(
                        EXTRA_IS_REPLACEMENT to true,
                        EXTRA_OLD_SENSOR_DATA to SensorOldData(
                            id = oldFilter.id,
                            percentage = oldFilter.percentage,
                        ),
                    ),
                )
            }
        }

        safeNavigate(R.id.action_global_addFilterSetupFragment, argsBundle)
    }

    override fun showLoading() {
        // The progress bar and an overlay are shown together, and hideLoading makes both invisible
        // again.
        requireView().findViewById<ProgressBar>(R.id.progressBar).visible()
        requireView().findViewById<View>(R.id.progressOverlay).visible()
    }

    override fun hideLoading() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).invisible()
        requireView().findViewById<View>(R.id.progressOverlay).invisible()
    }

    override fun goBack() {
        findNavController().popBackStack()
    }

    private fun showHvacTimerScreen() {
        // Uses the wrong-filter bundle, so the HVAC timer starts as a new filter carrying the
        // scanned data.
        safeNavigate(
            R.id.action_scanBarcodeFragment_to_hvacTimerFragment,
            wrongFilterArguments,
        )
    }

    private fun showRapTimerScreen() {
        // Same bundle as the HVAC route, sent to the RAP timer screen instead.
        safeNavigate(
            R.id.action_scanBarcodeFragment_to_rapTimerFragment,
            wrongFilterArguments,
        )
    }

    /**
     * Copies the fragment arguments, then forces replacement off and adds the scanned data stored
     * by showWrongFilterScreen. The original arguments stay unchanged.
     */
    private val wrongFilterArguments: Bundle
        get() = Bundle(arguments).apply {
            putAll(
                bundleOf(
                    EXTRA_IS_REPLACEMENT to false,
                    EXTRA_BARCODE_DATA to wrongFilterBarcodeFilterData,
                ),
            )
        }

    /**
     * This is set only in showWrongFilterScreen, and read only when the user continues with the
     * new type.
     */
    private var wrongFilterBarcodeFilterData: BarcodeFilterData? = null

    /**
     * An inner class, so it can read the fragment's state and reach the presenter from the
     * detector's callback.
     */
    inner class BarcodeProcessor : Detector.Processor<Barcode> {
        /**
         * The gate is open while a barcode may be accepted. It closes on the first accepted
         * detection and reopens in startCameraSource and in the dialog retry callbacks.
         */
        var isDetecting = true

        override fun receiveDetections(detections: Detector.Detections<Barcode>) {
            // Empty frames are ignored. Once the gate is closed, further frames are dropped, so
            // each scan sends one request at most.
            if (isDetecting && detections.detectedItems.size() > 0) {
                barcodeDetections = detections
                // The gate is closed on the detector thread before posting to the UI thread, so
                // frames arriving in the meantime are rejected.
                isDetecting = false

                // the receiveDetections functions runs on an async thread, so
                // that it does not block the main thread from receiving
                // detections. e.g. instead it will run off of the UI thread and
                // run with the UI thread when a barcode has been scanned.
                requireAppActivity().runOnUiThread {
                    // Only the first detected item's raw value is sent, even when a frame holds
                    // several barcodes.
                    presenter.onBarcodeDetected(
                        value = detections.detectedItems.valueAt(0).rawValue,
                        isProblematicUpc = problematicSensorData != null,
                        isReplacement = isReplacement,
                        replaceBarcodeData = barcodeFilterData,
                        isNetworkAvailable = requireAppActivity().isNetworkAvailable(),
                    )
                }
            }
        }

        override fun release() {
            // Stub must be overridden to satisfy the Detector.Processor interface
        }
    }
}
