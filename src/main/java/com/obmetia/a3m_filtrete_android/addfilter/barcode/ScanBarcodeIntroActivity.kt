/*
 * Shows the screen shown before barcode scanning and hands the scan off to ScanBarcodeActivity.
 * The start button checks or requests camera permission, and once it is granted the scanner is
 * launched with extras copied from this activity's own intent, which callers build with
 * newFilterIntent or replaceFilterIntent. Whatever result the scanner returns is passed on to this
 * activity's caller, except the try-again value, which keeps this screen open. Both back paths
 * finish with the fixed value 3.
 */
package com.obmetia.a3m_filtrete_android.addfilter.barcode

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.appcompat.app.AppCompatActivity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.util.hasCameraPermission
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.shared.extensions.showSnackbar
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA
import com.obmetia.a3m_filtrete_android.core.EXTRA_FILTER_ID
import com.obmetia.a3m_filtrete_android.core.EXTRA_FIRST_TIME_IN_APP
import com.obmetia.a3m_filtrete_android.core.EXTRA_IS_REPLACEMENT
import com.obmetia.a3m_filtrete_android.core.EXTRA_OLD_FILTER_PERCENTAGE
import com.obmetia.a3m_filtrete_android.core.EXTRA_SHOULD_ASK_FOR_HOUSE_INFO
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_DEFAULT
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_TRY_AGAIN
import com.obmetia.a3m_filtrete_android.util.PermissionRequestCode

class ScanBarcodeIntroActivity : AppCompatActivity() {
    /**
     * The cast needs the application to be a FiltreteApplication, and the lazy lookup waits until
     * the first analytics event is sent.
     */
    private val mixpanelManager: MixpanelManager by lazy {
        (applicationContext as FiltreteApplication).mixPanelManager
    }

    companion object {
        /**
         * onActivityResult never checks the request code, so it handles any result that comes back
         * with data.
         */
        private const val SCAN_BARCODE_REQUEST = 1

        /**
         * Leaves out EXTRA_IS_REPLACEMENT, so goToScanBarCodeActivity reads it as false and takes
         * the new-filter branch.
         */
        fun newFilterIntent(
            context: Context,
            firstTimeInApp: Boolean,
            shouldAskForHouseInfo: Boolean
        ): Intent {
            return Intent(context, ScanBarcodeIntroActivity::class.java).apply {
                putExtra(EXTRA_FIRST_TIME_IN_APP, firstTimeInApp)
                putExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, shouldAskForHouseInfo)
            }
        }

        /**
         * Sets first-time to false. The old filter id and percentage are read only on the
         * replacement branch of goToScanBarCodeActivity.
         */
        fun replaceFilterIntent(
            context: Context,
            shouldAskForHouseInfo: Boolean,
            oldFilterId: String,
            filterPercentage: Int
        ): Intent {
            return Intent(context, ScanBarcodeIntroActivity::class.java).apply {
                putExtra(EXTRA_FIRST_TIME_IN_APP, false)
                putExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, shouldAskForHouseInfo)
                putExtra(EXTRA_IS_REPLACEMENT, true)
                putExtra(EXTRA_FILTER_ID, oldFilterId)
                putExtra(EXTRA_OLD_FILTER_PERCENTAGE, filterPercentage)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_barcode_intro)
        initializeView()
    }

    /**
     * System back and the back arrow both return result value 3 under RESULT_DATA, not a plain
     * cancel.
     */
    override fun onBackPressed() {
        finishWithSlideTransitionAndResultData(
            RESULT_DATA,
            3
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null data intent does nothing here, so this screen stays open.
        data?.let {
            // A missing extra is read as RESULT_DATA_DEFAULT and is then forwarded like any other
            // value.
            val result = data.getIntExtra(RESULT_DATA, RESULT_DATA_DEFAULT)
            when (result) {
                // Staying on this screen lets the user press start again, which checks permission
                // again.
                RESULT_DATA_TRY_AGAIN -> {
                }
                else -> finishWithSlideTransitionAndResultData(RESULT_DATA, result)
            }
        }
    }

    private fun initializeView() {
        // Routing the arrow through onBackPressed gives both back paths the same result.
        findViewById<ImageButton>(R.id.backArrow).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.startScanning).setOnClickListener { askForCameraPermission() }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            PermissionRequestCode.REQUEST_CAMERA_CODE ->
                when {
                    // grantResults can be empty if the request is interrupted, so that case falls
                    // through as not granted.
                    grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                        goToScanBarCodeActivity()
                    }
                    // Shows a message only when no rationale is due, for example after further
                    // prompts have been blocked. A denial that still expects a rationale shows
                    // nothing.
                    !ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.CAMERA
                    ) -> findViewById<FrameLayout>(R.id.barcodeIntro).showSnackbar(getString(R.string.snackbar_camera_permission_denied))
                }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun askForCameraPermission() {
        // When permission is already granted, the system dialog is skipped and no callback comes
        // back through onRequestPermissionsResult.
        if (hasCameraPermission()) {
            goToScanBarCodeActivity()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), PermissionRequestCode.REQUEST_CAMERA_CODE)
        }
    }

    private fun goToScanBarCodeActivity() {
        // Logged on both routes here, the direct start and the start after a permission grant.
        mixpanelManager.eventStartScanningForBarcode()
        val replacementFilter = intent.getBooleanExtra(EXTRA_IS_REPLACEMENT, false)
        val scanIntent = if (replacementFilter) {
            val shouldAskForHouseInfo = intent.getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, false)
            // Missing extras fall back to false, an empty string and 0.
            val filterId = intent.getStringExtra(EXTRA_FILTER_ID) ?: ""
            val filterPercentage = intent.getIntExtra(EXTRA_OLD_FILTER_PERCENTAGE, 0)
            ScanBarcodeActivity.replaceFilterIntent(
                this@ScanBarcodeIntroActivity,
                shouldAskForHouseInfo,
                filterId,
                filterPercentage
            )
        } else {
            val isFirstTimeFilter = intent.getBooleanExtra(EXTRA_FIRST_TIME_IN_APP, false)
            val shouldAskForHouseInfo = intent.getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, false)
            ScanBarcodeActivity.newFilterIntent(
                this@ScanBarcodeIntroActivity,
                isFirstTimeFilter,
                shouldAskForHouseInfo
            )
        }
        launchActivityForResult(scanIntent, SCAN_BARCODE_REQUEST, true)
    }
}
