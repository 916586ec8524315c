/*
 * Shows the number of days without data updates and asks the user to grant location permission.
 * The day count comes from an intent extra, or, when the screen is opened from a push
 * notification, from presenter.loadDataGapData, which reports back through showDataGapInDays.
 * After permissions are granted, or after returning from the app settings screen, the activity
 * finishes if location is on, and otherwise offers a snackbar that leads to the location settings.
 * On destroy it queues UpdateUserInfoJobService with the current permission and location-mode
 * state, then disposes the presenter.
 */
package com.obmetia.a3m_filtrete_android.feature.datagap

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.job.UpdateUserInfoJobService
import com.obmetia.a3m_filtrete_android.data.model.LinkType
import com.obmetia.a3m_filtrete_android.shared.base.BaseActivity
import com.obmetia.a3m_filtrete_android.shared.extensions.goToAppSettingsForResult
import com.obmetia.a3m_filtrete_android.shared.extensions.goToLocationSettings
import com.obmetia.a3m_filtrete_android.shared.extensions.hasLocationBackgroundPermission
import com.obmetia.a3m_filtrete_android.shared.extensions.isLocationModeOn
import com.obmetia.a3m_filtrete_android.shared.extensions.showSnackbar
import com.obmetia.a3m_filtrete_android.shared.utils.LocationPermissionUtils
import com.obmetia.a3m_filtrete_android.shared.webview.Dv3WebViewActivity
import com.obmetia.lib.utils.extensions.log

import kotlinx.android.synthetic.main.activity_data_gap.*

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class DataGapActivity : BaseActivity<DataGapContract.Presenter>(), DataGapContract.View {

    /**
     * Koin passes this activity as a parameter, so the presenter can call back into it as its
     * view.
     */
    override val presenter: DataGapContract.Presenter by inject {
        parametersOf(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_data_gap)
        // This must come after setContentView, because it writes into
        // textViewWarningDaysWithoutUpdate.
        showGapDays()

        buttonEnable.setOnClickListener {
            // Sends the analytics event with this label before the system permission prompt opens.
            presenter.sendEventSoftAsk("Enable location")
            LocationPermissionUtils.requestAllLocationPermissions(this)
        }

        buttonSkip.setOnClickListener {
            presenter.onSkipAction()
        }

        buttonLearnMore.setOnClickListener {
            presenter.onLearnMoreAction()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs on every destroy, so the job gets the permission and location-mode state as
        // they stand when the screen closes.
        UpdateUserInfoJobService.enqueueWork(
            applicationContext,
            hasLocationBackgroundPermission(),
            isLocationModeOn(),
            true
        )
        presenter.dispose()
    }

    private fun showGapDays() {
        if (isComingFromNotification()) {
            presenter.loadDataGapData()
        } else {
            showGapDaysInIntentExtras()
        }
    }

    private fun showGapDaysInIntentExtras() {
        val extras = intent.extras
        // Both a missing bundle and a missing key give 0. For example, an intent built with
        // DataGapActivityFactory.intent(context, 5) shows 5 days.
        val gapDays = extras?.getLong(GAP_DAYS_EXTRA_PARAMETER) ?: 0L
        fillTextViewWithGapDays(gapDays)
    }

    private fun fillTextViewWithGapDays(gapDays: Long) {
        // The day count is the format argument of the warning string resource.
        val warningDaysText = getString(R.string.warning_alert_days_without_receiving_data_updates, gapDays)

        textViewWarningDaysWithoutUpdate.text = warningDaysText
    }

    /**
     * The request code is not checked. If permission is denied but not permanently, the only
     * effect is the analytics event, and the user stays on this screen. The event is sent after
     * either branch runs.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (LocationPermissionUtils.isAllLocationPermissionsGranted(grantResults)) {
            showSnackBarToOpenLocationOrFinish()
        } else if (LocationPermissionUtils.isLocationPermissionDeniedPermanently(this)) {
            goToAppSettingsForResult(REQUEST_CODE_APPLICATION_DETAILS_SETTINGS)
        }
        presenter.sendEventLocationPermissionInfo(grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Coming back from app settings does not re-check the permission; the only check is
        // whether location is enabled.
        if (requestCode == REQUEST_CODE_APPLICATION_DETAILS_SETTINGS) {
            showSnackBarToOpenLocationOrFinish()
        }
    }

    private fun showSnackBarToOpenLocationOrFinish() {
        if (presenter.isLocationEnabled()) {
            finish()
        } else {
            showSnackBarToEnableLocation()
        }
    }

    private fun showSnackBarToEnableLocation() {
        mainSoftAskLayout.showSnackbar(
            getString(R.string.my_location_location_mode_must_be_on),
            getString(R.string.settings)
        ) {
            // Finishes right after opening the settings, so the activity does not wait for the
            // user to come back.
            goToLocationSettings()
            finish()
        }
    }

    override fun showProgressBar() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        progressBar.visibility = View.INVISIBLE
    }

    /**
     * The continue button sends false and closes the screen. The cancel button sends true and only
     * dismisses the dialog, so the user stays here.
     */
    override fun showWarningDialog() {
        val dialog = AlertDialog.Builder(this, R.style.DialogBlueTheme)
                .setMessage(R.string.share_location_dialog_explanation_text)
                .setPositiveButton(R.string.share_location_dialog_continue_button) { _, _ ->
                    presenter.sendEventNotRightNowAlert(false)
                    finish()
                }
                .setNegativeButton(R.string.share_location_dialog_cancel_button) { _, _ ->
                    presenter.sendEventNotRightNowAlert(true)
                }
                .create()

        // The message view is looked up only after show(), because the dialog's content views
        // exist once it is shown; ?.let skips the styling if the view is not found.
        dialog.show()
        dialog.findViewById<TextView>(android.R.id.message)?.let { messageTextView ->
            messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.warning_dialog_text_size))
            // The extra spacing comes from a dimension resource, and the multiplier comes from an
            // integer resource converted to a float.
            messageTextView.setLineSpacing(resources.getDimension(R.dimen.warning_dialog_line_spacing), resources.getInteger(R.integer.warning_dialog_line_spacing_multi).toFloat())
            messageTextView.setTextColor(ContextCompat.getColor(this, R.color.black_54_percent))
        }
    }

    private fun isComingFromNotification(): Boolean {
        val extras = intent.extras
        // Returns false when there are no extras or the flag is absent, which sends showGapDays to
        // the extras path.
        return extras?.getBoolean(IS_COMING_FROM_PUSH_NOTIFICATION_EXTRA, false) ?: false
    }

    override fun showDataGapInDays(dataGapInDays: Long) {
        fillTextViewWithGapDays(dataGapInDays)
    }

    override fun showError() {
        // The error is only logged under TAG; nothing is shown to the user.
        log("Fail to get Devices From API", TAG)
    }

    override fun showHelpLink() {
        // Opens the FAQ page with the LOCATION deep link.
        Dv3WebViewActivity.startActivity(this, LinkType.Faq(LinkType.Faq.DeepLinks.LOCATION))
    }

    companion object {
        /**
         * onActivityResult matches this code to detect a return from the app settings screen.
         */
        private const val REQUEST_CODE_APPLICATION_DETAILS_SETTINGS = 10
        private const val TAG = "[SOFTASK]"
    }
}
