/*
 * Scans a UPC-A barcode with the back camera and sends the user on according to the filter type
 * the presenter returns for it. onResume builds a fresh processor, detector and camera source and
 * starts the preview, and onPause stops and releases them. The processor's isDetecting flag lets
 * only the first detection through, which then runs on the UI thread: the preview is hidden and
 * the presenter is queried. A sensor type starts pairing, a barcode type opens the success screen
 * and an error opens the error screen, while filter-added or cancel results are passed back to
 * whoever started this activity.
 */
package com.obmetia.a3m_filtrete_android.addfilter.barcode

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.widget.Toast
import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.addfilter.PairingIntroActivity
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.util.launchActivity
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.util.logError
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA
import com.obmetia.a3m_filtrete_android.core.EXTRA_FILTER_ID
import com.obmetia.a3m_filtrete_android.core.EXTRA_FIRST_TIME_IN_APP
import com.obmetia.a3m_filtrete_android.core.EXTRA_IS_REPLACEMENT
import com.obmetia.a3m_filtrete_android.core.EXTRA_OLD_FILTER_PERCENTAGE
import com.obmetia.a3m_filtrete_android.core.EXTRA_SHOULD_ASK_FOR_HOUSE_INFO
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_DEFAULT
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_FILTER_ADDED
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_TRY_AGAIN
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_CANCEL_ACTION
import com.obmetia.a3m_filtrete_android.core.REQUEST_INFORM_SUCCESS_THEN_NAME_FILTER
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import kotlinx.android.synthetic.main.activity_scan_barcode.*

class ScanBarcodeActivity : AppCompatActivity() {

    companion object {

        private const val BARCODE_ERROR_REQUEST = 2
        private const val GOOGLE_PLAY_SERVICES_REQUEST = 1

        /**
         * Leaves EXTRA_IS_REPLACEMENT unset, so the launch helpers below read it as false and take
         * their new-filter branch.
         */
        fun newFilterIntent(context: Context, firstTimeInApp: Boolean, shouldAskForHouseInfo: Boolean): Intent =
                Intent(context, ScanBarcodeActivity::class.java)
                        .putExtra(EXTRA_FIRST_TIME_IN_APP, firstTimeInApp)
                        .putExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, shouldAskForHouseInfo)

        /**
         * Forces first-time to false and sets the replacement flag, so the launch helpers read the
         * old filter id and percentage from these extras.
         */
        fun replaceFilterIntent(context: Context, shouldAskForHouseInfo: Boolean, oldFilterId: String, filterPercentage: Int): Intent =
                Intent(context, ScanBarcodeActivity::class.java)
                        .putExtra(EXTRA_FIRST_TIME_IN_APP, false)
                        .putExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, shouldAskForHouseInfo)
                        .putExtra(EXTRA_FILTER_ID, oldFilterId)
                        .putExtra(EXTRA_OLD_FILTER_PERCENTAGE, filterPercentage)
                        .putExtra(EXTRA_IS_REPLACEMENT, true)

    }

    // Built on first use; the cast throws if the application object is not a FiltreteApplication.
    private val presenter: ScanBarcodePresenter by lazy {
        val application = applicationContext as FiltreteApplication
        ScanBarcodePresenter(application.mixPanelManager)
    }

    // Assigned in onBarcodeDetected before the presenter is called; launchScanSuccessfulActivity
    // reads it, so it must not run before a detection.
    private lateinit var barcode: Barcode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_barcode)
        initializeView()
    }

    // Everything is rebuilt here because onPause releases the preview, so returning from another
    // screen starts a new scan.
    override fun onResume() {
        super.onResume()
        val barcodeProcessor = createBarcodeProcessor()
        val barcodeDetector = setupBarcodeDetector(barcodeProcessor)
        startCameraSource(barcodeProcessor, barcodeDetector)
    }

    override fun onPause() {
        // The camera is stopped and released before the base call, so it is not held while this
        // activity is paused.
        preview.stop()
        preview.release()
        super.onPause()
    }

    override fun onBackPressed() {
        finishWithSlideTransitionAndResultData(RESULT_DATA, RESULT_DATA_TRY_AGAIN)
    }

    // requestCode is ignored, so replies from the success and error screens are handled alike.
    // Only filter-added and cancel codes finish this activity and forward that code; null data or
    // any other code leaves it open, and onResume restarts scanning.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        data?.run {
            when (getIntExtra(RESULT_DATA, RESULT_DATA_DEFAULT)) {
                RESULT_DATA_FILTER_ADDED,
                RESULT_DATA_CANCEL_ACTION -> finishWithSlideTransitionAndResultData(RESULT_DATA, getIntExtra(RESULT_DATA, RESULT_DATA_DEFAULT))
            }
        }
    }

    private fun initializeView() {
        backArrow.setOnClickListener {
            onBackPressed()
        }
    }

    // registerReceiver with a null receiver returns the current sticky low-storage broadcast, so a
    // non-null result means storage is low; a non-operational detector is still returned either
    // way.
    private fun setupBarcodeDetector(barcodeProcessor: BarcodeProcessor): BarcodeDetector =
            createBarcodeDetector().apply {
                setProcessor(barcodeProcessor)
                if (!isOperational) {
                    val lowStorageFilter = IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW)
                    val hasLowStorage = registerReceiver(null, lowStorageFilter) != null

                    if (hasLowStorage) {
                        Toast.makeText(this@ScanBarcodeActivity, R.string.low_storage_error, Toast.LENGTH_LONG).show()
                    }
                }
            }

    private fun startCameraSource(barcodeProcessor: BarcodeProcessor, barcodeDetector: BarcodeDetector) {
        preview.setVisible(true)
        // check that the device has play services available.
        with(GoogleApiAvailability.getInstance()) {
            val code = isGooglePlayServicesAvailable(this@ScanBarcodeActivity)

            // getErrorDialog can return null for codes it cannot resolve, hence the safe call; the
            // camera is started after this check whatever the code was.
            if (code != ConnectionResult.SUCCESS) {
                val dlg = getErrorDialog(this@ScanBarcodeActivity, code, GOOGLE_PLAY_SERVICES_REQUEST)
                dlg?.show()
            }
        }
        // Reopens the one-shot gate so the first barcode seen by this camera session is handled.
        barcodeProcessor.isDetecting = true
        val cameraSource = createCameraSource(barcodeDetector)

        // On failure the error is logged and the source released, but the preview stays visible
        // and nothing is retried.
        try {
            preview.start(cameraSource)
        } catch (e: Exception) {
            logError(e, "Could not start preview")
            cameraSource.release()
        }
    }

    // Swaps the preview for the progress bar and hands the raw value to the presenter with
    // success, error and finally callbacks.
    private fun onBarcodeDetected(barcode: Barcode) {
        this.barcode = barcode
        preview.setVisible(false)
        progressBar.setVisible(true)
                presenter.getFilterType(barcode.rawValue,
                ::onSuccessBarcodeScan,
                ::onErrorBarcodeScan,
                ::onFinallyBarcodeScan
        )
    }

    // A type matching neither SENSOR nor BARCODE launches nothing.
    private fun onSuccessBarcodeScan(filterType: String) {
        if (filterType == FilterType.SENSOR.type) {
            presenter.onSmartFilterScanned {
                launchPairingFlowActivity()
            }
        } else if (filterType == FilterType.BARCODE.type) {
            launchScanSuccessfulActivity()
        }
    }

    private fun launchScanSuccessfulActivity() {
        val scanSuccessfulIntent: Intent
        // For a replacement, a missing filter id becomes an empty string and a missing percentage
        // becomes 0.
        if (intent.getBooleanExtra(EXTRA_IS_REPLACEMENT, false)) {
            val shouldAskForHouseInfo = intent.getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, false)
            val filterId = intent.getStringExtra(EXTRA_FILTER_ID) ?: ""
            val filterPercentage = intent.getIntExtra(EXTRA_OLD_FILTER_PERCENTAGE, 0)

            scanSuccessfulIntent = ScanSuccessfulActivity.replaceFilterIntent(this, shouldAskForHouseInfo, barcode, filterId, filterPercentage)
        } else {
            val firstTimeInApp = intent.getBooleanExtra(EXTRA_FIRST_TIME_IN_APP, false)
            val shouldAskForHouseInfo = intent.getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, false)

            scanSuccessfulIntent = ScanSuccessfulActivity.newFilterIntent(this, firstTimeInApp, shouldAskForHouseInfo, barcode)
        }

        // Started for a result so that onActivityResult can forward filter-added or cancel to the
        // caller.
        launchActivityForResult(scanSuccessfulIntent, REQUEST_INFORM_SUCCESS_THEN_NAME_FILTER, true)
    }

    private fun launchPairingFlowActivity() {
        val pairingIntent: Intent
        if (intent.getBooleanExtra(EXTRA_IS_REPLACEMENT, false)) {
            val shouldAskForHouseInfo = intent.getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, false)
            val filterId = intent.getStringExtra(EXTRA_FILTER_ID) ?: ""
            val filterPercentage = intent.getIntExtra(EXTRA_OLD_FILTER_PERCENTAGE, 0)

            pairingIntent = PairingIntroActivity.replaceSensorIntent(this, shouldAskForHouseInfo, filterId, filterPercentage)
        } else {
            val firstTimeInApp = intent.getBooleanExtra(EXTRA_FIRST_TIME_IN_APP, false)
            val shouldAskForHouseInfo = intent.getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, false)

            pairingIntent = PairingIntroActivity.newSensorIntent(this, firstTimeInApp, shouldAskForHouseInfo)
        }
        // Started without a result, so this activity receives no reply from the pairing flow.
        launchActivity(pairingIntent)
    }

    private fun onErrorBarcodeScan() {
        // The error screen's reply comes back through onActivityResult like any other.
        launchActivityForResult(BarcodeErrorActivity.intent(this), BARCODE_ERROR_REQUEST, true)
    }

    private fun onFinallyBarcodeScan() {
        progressBar.setVisible(false)
    }

    // Only UPC-A codes are detected; other formats never reach the processor.
    private fun createBarcodeDetector() =
            BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.UPC_A).build()

    private fun createBarcodeProcessor() =
            BarcodeProcessor()

    private fun createCameraSource(detector: BarcodeDetector) =
            CameraSource.Builder(this, detector).setFacing(CameraSource.CAMERA_FACING_BACK).setAutoFocusEnabled(true).build()

    // Receives the detector's results and lets only the first non-empty batch through.
    inner class BarcodeProcessor : Detector.Processor<Barcode> {
        var isDetecting = true

        override fun release() {
            // do nothing on release
        }

        override fun receiveDetections(detections: Detector.Detections<Barcode>) {
            // The flag is cleared before posting, so later batches are dropped until
            // startCameraSource sets it again; for example, a frame holding two barcodes yields
            // only the one at index 0.
            if (isDetecting && detections.detectedItems.size() > 0) {
                isDetecting = false
                // Moved to the UI thread because onBarcodeDetected changes views.
                runOnUiThread {
                    onBarcodeDetected(detections.detectedItems.valueAt(0))
                }
            }
        }
    }
}
