/*
 * Shows a bottom sheet that asks the user to share location, and passes every button tap, back
 * press and permission result to a presenter obtained from Koin. The presenter answers by calling
 * back into this activity through the View contract to request permissions, show snack bars or a
 * warning dialog, open the FAQ, or close. Every closing path goes through closeScreen, which
 * queues a user-info update job before the screen finishes.
 */
package com.obmetia.a3m_filtrete_android.feature.sharelocation

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.job.UpdateUserInfoJobService
import com.obmetia.a3m_filtrete_android.data.model.LinkType
import com.obmetia.a3m_filtrete_android.shared.base.BaseActivity
import com.obmetia.a3m_filtrete_android.shared.extensions.goToAppSettingsScreen
import com.obmetia.a3m_filtrete_android.shared.extensions.goToLocationSettings
import com.obmetia.a3m_filtrete_android.shared.extensions.hasLocationBackgroundPermission
import com.obmetia.a3m_filtrete_android.shared.extensions.isLocationModeOn
import com.obmetia.a3m_filtrete_android.shared.extensions.showSnackbar
import com.obmetia.a3m_filtrete_android.shared.utils.LocationPermissionUtils
import com.obmetia.a3m_filtrete_android.shared.webview.Dv3WebViewActivity
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import kotlin.LazyThreadSafetyMode

class ShareLocationActivity : BaseActivity<ShareLocationContract.Presenter>(), ShareLocationContract.View {

    /**
     * Created on first use, on the main thread, so no locking is needed; parametersOf(this) gives
     * this activity to the Koin factory as the presenter's View.
     */
    override val presenter: ShareLocationContract.Presenter by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<ShareLocationContract.Presenter> { parametersOf(this) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen slides in from the bottom; closeScreen plays the matching slide-out.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
        setContentView(R.layout.activity_share_location)
        showOnboardingState()
    }

    /**
     * Sets up the first state the screen opens in: "Not right now" shown, Cancel hidden, and click
     * handlers on Allow, Not right now and Learn more.
     */
    private fun showOnboardingState() {
        findViewById<Button>(R.id.buttonNotRightNow).visibility = View.VISIBLE
        findViewById<Button>(R.id.buttonCancel).visibility = View.GONE
        // Permission and service state are read at the moment of the tap and passed as plain
        // booleans, so the presenter never touches Android APIs.
        findViewById<Button>(R.id.buttonAllow).setOnClickListener {
            presenter.onAllowLocationAction(
                LocationPermissionUtils.hasLocationPermissionWithoutRestrictions(this),
                LocationPermissionUtils.isLocationServiceEnabled(this)
            )
        }
        findViewById<Button>(R.id.buttonNotRightNow).setOnClickListener {
            presenter.onNotRightNowAction()
        }
        findViewById<Button>(R.id.buttonLearnMore).setOnClickListener {
            presenter.onLearnMoreAction()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including when the user comes back from the settings screens opened
        // by the snack bars. If the check now passes, the screen closes on its own.
        if (LocationPermissionUtils.isLocationAvailable(this)) {
            presenter.onLocationAvailable()
        }
    }

    /**
     * Back does not call super; the presenter decides, and it currently closes through closeScreen
     * so the job is still queued.
     */
    override fun onBackPressed() {
        presenter.onBackAction()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for this request code are handled; the request is recorded in preferences
        // before the grant results are judged.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            presenter.registerLocationPermissionRequest()
            presenter.onLocationPermissionChanged(grantResults, LocationPermissionUtils.isLocationServiceEnabled(this))
        }
    }

    override fun requestLocationPermission() {
        LocationPermissionUtils.requestAllLocationPermissions(this)
    }

    override fun closeScreen() {
        // Queues the update with the background-permission and location-mode flags read now, so
        // the job sees the state as it was when the screen closed.
        UpdateUserInfoJobService.enqueueWork(
            applicationContext,
            hasLocationBackgroundPermission(),
            isLocationModeOn()
        )
        overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom)
        finish()
    }

    override fun showLocationPermissionSnackBar() {
        findViewById<ConstraintLayout>(R.id.layoutRoot)
            .showSnackbar(
                getString(R.string.location_permission_must_be_granted),
                getString(R.string.settings)
            ) {
                goToAppSettingsScreen()
            }
    }

    override fun showLocationServiceSnackBar() {
        findViewById<ConstraintLayout>(R.id.layoutRoot)
            .showSnackbar(
                getString(R.string.location_mode_must_be_on),
                getString(R.string.settings)
            ) {
                goToLocationSettings()
            }
    }

    /**
     * "Continue" closes the screen, while "Cancel" only dismisses the dialog and keeps the user on
     * this screen.
     */
    override fun showWarningDialog() {
        AlertDialog.Builder(this, R.style.DialogBlueTheme)
            .setMessage(R.string.share_location_dialog_explanation_text)
            .setPositiveButton(R.string.share_location_dialog_continue_button) { _, _ ->
                closeScreen()
            }
            .setNegativeButton(R.string.share_location_dialog_cancel_button) { _, _ ->
                // do nothing
            }
            .create()
            .apply {
                show()
                // The message view is looked up only after show(), once the dialog has built its
                // content; if the lookup still returns null, the safe call skips the styling.
                findViewById<TextView>(android.R.id.message)?.apply {
                    // The dimension is already converted to pixels, so the size is set in pixel
                    // units to avoid scaling it a second time.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.warning_dialog_text_size))
                    setLineSpacing(
                        resources.getDimension(R.dimen.warning_dialog_line_spacing),
                        resources.getInteger(R.integer.warning_dialog_line_spacing_multi).toFloat()
                    )
                    setTextColor(ContextCompat.getColor(this@ShareLocationActivity, R.color.black_54_percent))
                }
            }
    }

    override fun showHelpLink() {
        Dv3WebViewActivity.startActivity(
            this,
            LinkType.Faq(LinkType.Faq.DeepLinks.LOCATION)
        )
    }

    companion object {
        private const val LOCATION_PERMISSION_REQUEST_CODE = 1
    }
}
