/*
 * Introduces pairing and turns presenter decisions into screen actions, while subclasses supply
 * the layout, the views, the presenter and the pairing intent. Presenter methods receive this
 * activity's methods as callbacks, so permission results and back presses pass through the
 * presenter before startPairingFlow, goBack or a snackbar runs. Results from the pairing flow are
 * read from the RESULT_DATA extra, and a filter-added result is passed on to this screen's own
 * caller.
 */
package com.obmetia.a3m_filtrete_android.addfilter

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.appcompat.app.AppCompatActivity
import android.view.View

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.util.goToAppSettings
import com.obmetia.a3m_filtrete_android.util.goToLocationSettings
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.util.showSnackbar
import com.obmetia.a3m_filtrete_android.util.wasPermissionGranted
import com.obmetia.a3m_filtrete_android.util.PermissionRequestCode

/**
 * Base Activity that introduces the pairing flow to the user. It also handles the location
 * permission result and alerts the user when location mode is off.
 */
abstract class BasePairingIntroActivity : AppCompatActivity() {

    companion object {
        /**
         * Passed when launching the pairing flow; onActivityResult branches on the RESULT_DATA
         * extra and does not compare the request code.
         */
        private const val REQUEST_PAIR_WITH_BLUETOOTH = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        // Runs after setContentView, so view lookups in the subclass initViews find the layout.
        initViews()
    }

    protected abstract fun initViews()

    protected abstract val layoutId: Int

    protected abstract val presenter: BasePairingIntroPresenter

    protected abstract fun startPairingFlowIntent(): Intent

    protected open fun goBack() {
        // Tells the caller that the action was canceled.
        finishWithSlideTransitionAndResultData(RESULT_DATA, RESULT_DATA_CANCEL_ACTION)
    }

    /**
     * Launches the pairing flow screen for a result.
     */
    fun startPairingFlow() {
        launchActivityForResult(startPairingFlowIntent(), REQUEST_PAIR_WITH_BLUETOOTH, true)
    }

    fun alertLocationModeIsOff() {
        showSnackbar(getRootView(),
                getString(R.string.location_mode_must_be_on),
                getString(R.string.settings),
                View.OnClickListener { goToLocationSettings() })
    }

    private fun explainNeedForLocationPermission() {
        showSnackbar(getRootView(),
                getString(R.string.location_permission_must_be_granted),
                getString(R.string.settings),
                View.OnClickListener { goToAppSettings() })
    }

    /**
     * android.R.id.content is the parent of the inflated layout, so snackbars work with any
     * subclass layout.
     */
    private fun getRootView(): View = findViewById(android.R.id.content)

    override fun onBackPressed() {
        presenter.onBackClicked(::goBack)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This is null when no data came back; null matches neither branch and goes to super, as
        // does any other code, e.g. RESULT_DATA_TRY_AGAIN (2).
        val result = data?.getIntExtra(RESULT_DATA, RESULT_DATA_DEFAULT)

        when (result) {
            RESULT_DATA_FILTER_ADDED ->
                finishWithSlideTransitionAndResultData(RESULT_DATA, RESULT_DATA_FILTER_ADDED)
            RESULT_DATA_CANCEL_ACTION -> {
                // Pairing was canceled; nothing else to handle.
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Only the location request code is handled; other codes are dropped without calling super. A
     * denial counts as permanent when the system no longer wants a rationale for
     * ACCESS_COARSE_LOCATION, and then a snackbar points to app settings; a plain denial is only
     * logged.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Request code of the location permission request
        if (requestCode == PermissionRequestCode.REQUEST_LOCATION_CODE) {
            when {
                wasPermissionGranted(grantResults) ->
                    presenter.onLocationPermissionGranted(::startPairingFlow)
                ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                ) -> presenter.onLocationPermissionDenied()
                else -> presenter.onLocationPermissionDeniedPermanently(::explainNeedForLocationPermission)
            }
        }
    }
}
