/*
 * Shows a screen that asks the user to grant fine location, after displaying how many days a
 * device has gone without data updates. The day count comes from the launching intent, or from the
 * presenter's device request when the screen is opened from a push notification. Tapping enable
 * opens the system permission prompt. A grant, or any return from app settings, leads to a check
 * of location services: if they are on, known geofences are recreated and the screen closes;
 * otherwise a snackbar offers location settings. A denial with no rationale available sends the
 * user to app settings for a result.
 */
package com.obmetia.a3m_filtrete_android.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.appcompat.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.geofence.GeofenceFacade
import com.obmetia.a3m_filtrete_android.location.LocationHandler
import com.obmetia.a3m_filtrete_android.profile.AccountService
import com.obmetia.a3m_filtrete_android.util.goToAppSettingsForResult
import com.obmetia.a3m_filtrete_android.util.goToLocationSettings
import com.obmetia.a3m_filtrete_android.util.log
import com.obmetia.a3m_filtrete_android.util.showSnackbar
import com.obmetia.a3m_filtrete_android.util.wasPermissionGranted
import com.obmetia.a3m_filtrete_android.util.PermissionRequestCode

class LocationPermissionSoftAskActivity : AppCompatActivity() {

    companion object {
        /**
         * Marks the return from app details settings, so only that result triggers the location
         * check in onActivityResult.
         */
        private const val REQUEST_CODE_APPLICATION_DETAILS_SETTINGS = 10
        private const val GAP_DAYS_EXTRA_PARAMETER = "GAP_DAYS_PARAM"
        private const val IS_COMING_FROM_PUSH_NOTIFICATION = "IS_COMING_FROM_PUSH_NOTIFICATION"
        private const val TAG = "[SOFTASK]"

        /**
         * The flag extra is absent here, so isComingFromNotification reads false and the passed
         * gap is shown directly.
         */
        fun intent(context: Context, gapDays: Long): Intent {
            val intent = Intent(context, LocationPermissionSoftAskActivity::class.java)
            intent.putExtra(GAP_DAYS_EXTRA_PARAMETER, gapDays)
            return intent
        }

        /**
         * Carries no gap extra, so onCreate fetches the gap from the API instead.
         */
        fun pushNotificationIntent(context: Context): Intent {
            val intent = Intent(context, LocationPermissionSoftAskActivity::class.java)
            intent.putExtra(IS_COMING_FROM_PUSH_NOTIFICATION, true)
            return intent
        }
    }

    /**
     * Lazy, so the application context and its Mixpanel manager are read on first use, not at
     * construction.
     */
    private val presenter: LocationPermissionSoftAskPresenter by lazy { LocationPermissionSoftAskPresenter(AccountService(mixpanelManager = (applicationContext as FiltreteApplication).mixPanelManager)) }
    private val locationHandler: LocationHandler by lazy { LocationHandler(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_permission_soft_ask)
        // Runs on every creation, before the user chooses enable or skip.
        presenter.setFlagUserToNotShowSoftAskAgain()

        showGapDays()

        findViewById<Button>(com.obmetia.a3m_filtrete_android.R.id.buttonEnable).setOnClickListener {
            askPermission()
        }

        findViewById<Button>(com.obmetia.a3m_filtrete_android.R.id.buttonSkip).setOnClickListener {
            finish()
        }
    }

    private fun isComingFromNotification() = intent.extras!!.getBoolean(IS_COMING_FROM_PUSH_NOTIFICATION, false)

    private fun showGapDays() {
        if(isComingFromNotification())
            loadGapDaysByWebService()
        else
            showGapDaysInIntentExtras()
    }

    private fun loadGapDaysByWebService() {
        showProgressBar()
        val warningTextView = findViewById<TextView>(com.obmetia.a3m_filtrete_android.R.id.textViewWarningDaysWithoutUpdate)
        // Stays hidden until the fetched value is filled in, and stays hidden if the request
        // fails.
        warningTextView.visibility = View.INVISIBLE
        // The pair's second value is the gap in days, and the third callback hides the progress
        // bar.
        presenter.getDevicesFromAPI({ pair ->
            val gapDays = pair.second
            fillTextViewWithGapDays(gapDays)
            warningTextView.visibility = View.VISIBLE
        }, {log("Fail to get Devices From API", TAG)}, { this.hideProgressBar() })
    }

    private fun showGapDaysInIntentExtras() {
        // Bundle.getLong returns 0 when the key is missing.
        val gapDays = intent.extras!!.getLong(GAP_DAYS_EXTRA_PARAMETER)
        fillTextViewWithGapDays(gapDays)
    }

    /**
     * The value is formatted through toString, so a gap of 5 inserts "5" into the warning string,
     * while a null would insert "null".
     */
    private fun fillTextViewWithGapDays(gapDays: Long?) {
        val text = getString(com.obmetia.a3m_filtrete_android.R.string.warning_alert_days_without_receiving_data_updates, gapDays.toString())
        findViewById<TextView>(com.obmetia.a3m_filtrete_android.R.id.textViewWarningDaysWithoutUpdate).text = text
    }

    // Request code 1 identifies the location permission prompt
    private fun askPermission() {
        ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                PermissionRequestCode.REQUEST_LOCATION_CODE)
    }

    /**
     * Returns false after the user has chosen not to be asked again, when the system prompt can no
     * longer appear.
     */
    private fun shouldShowRequestPermissionRationale(): Boolean {
        return ActivityCompat.
                shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Both the request code and the grant result must match before the location check runs.
        if (isPermissionGranted(requestCode, grantResults)) {
            showSnackBarToOpenLocationOrFinish()
        } else {
            // When a rationale can still be shown, nothing happens, and the user stays here to tap
            // enable again.
            if (!shouldShowRequestPermissionRationale()) {
                goToAppSettingsForResult(
                        REQUEST_CODE_APPLICATION_DETAILS_SETTINGS)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so the location check runs on any return from that settings
        // screen.
        if (requestCode == REQUEST_CODE_APPLICATION_DETAILS_SETTINGS) {
            showSnackBarToOpenLocationOrFinish()
        }
    }

    private fun showSnackBarToOpenLocationOrFinish() {
        if (locationHandler.isLocationEnabled()){
            GeofenceFacade.recreateAllKnownGeofences(this)
            finish()
        } else {
            showSnackBarToEnableLocation()
        }
    }

    private fun showSnackBarToEnableLocation() {
        showSnackbar(parentView = findViewById<ConstraintLayout>(com.obmetia.a3m_filtrete_android.R.id.mainSoftAskLayout),
                messageText = getString(R.string.my_location_location_mode_must_be_on),
                actionText = getString(R.string.settings),
                listener = View.OnClickListener {
                    goToLocationSettings()
                    // Closing right after opening settings means returning from them does not land
                    // back on this screen.
                    finish()
                })
    }

    private fun isPermissionGranted(requestCode: Int, grantResults: IntArray): Boolean {
        return requestCode == PermissionRequestCode.REQUEST_LOCATION_CODE && wasPermissionGranted(grantResults)
    }

    private fun showProgressBar() {
        // INVISIBLE rather than GONE, so the overlay keeps its place in the layout.
        findViewById<FrameLayout>(com.obmetia.a3m_filtrete_android.R.id.progressBar).visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        findViewById<FrameLayout>(com.obmetia.a3m_filtrete_android.R.id.progressBar).visibility = View.INVISIBLE
    }
}
