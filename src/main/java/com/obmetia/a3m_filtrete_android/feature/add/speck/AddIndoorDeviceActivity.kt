/*
 * Signs a user in to an indoor air quality monitor account and then adds the monitor to a chosen
 * location. The typed email and password are copied into IndoorAirQualityPresenter, which decides
 * whether the next button is enabled and checks the credentials. If the check succeeds,
 * PropertyNameActivity is opened for a result. When it returns a location under
 * REQUEST_NAME_FILTER, the presenter creates the device and this screen finishes with
 * RESULT_DATA_INDOOR_MONITOR_ADDED. The presenter's locationId and the activity's deviceLocation
 * are kept across recreation through the saved instance state.
 */
package com.obmetia.a3m_filtrete_android.feature.add.speck

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout

import androidx.core.content.res.ResourcesCompat

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.DeviceLocation
import com.obmetia.a3m_filtrete_android.data.model.enums.FlowType
import com.obmetia.a3m_filtrete_android.data.repository.PropertiesRepository
import com.obmetia.a3m_filtrete_android.feature.add.speck.property.PropertyNameActivity
import com.obmetia.a3m_filtrete_android.shared.base.AnalyticsLifeCycleBaseActivity
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_LOCATION
import com.obmetia.a3m_filtrete_android.shared.constants.REQUEST_NAME_FILTER
import com.obmetia.a3m_filtrete_android.shared.constants.RESULT_DATA
import com.obmetia.a3m_filtrete_android.shared.constants.RESULT_DATA_CANCEL_ACTION
import com.obmetia.a3m_filtrete_android.shared.constants.RESULT_DATA_DEFAULT
import com.obmetia.a3m_filtrete_android.shared.constants.RESULT_DATA_INDOOR_MONITOR_ADDED
import com.obmetia.a3m_filtrete_android.shared.extensions.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.shared.extensions.hideKeyboard
import com.obmetia.a3m_filtrete_android.shared.extensions.launchActivityForResult
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.shared.extensions.showSnackbar
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

import kotlin.LazyThreadSafetyMode

import kotlinx.android.synthetic.main.activity_add_indoor.*

import org.koin.android.ext.android.getKoin

class AddIndoorDeviceActivity : AnalyticsLifeCycleBaseActivity() {

    companion object {
        /**
         * Bundle keys for the state that onSaveInstanceState writes and onCreate reads back.
         */
        private const val LOCATION_ID = "locationId"
        private const val DEVICE_LOCATION = "deviceLocation"
    }

    private var deviceLocation: DeviceLocation? = null
    /**
     * Built when the activity is constructed. It holds the email, password and locationId that the
     * rest of the class reads.
     */
    private val presenter: IndoorAirQualityPresenter =
        IndoorAirQualityPresenter(getKoin().get<PropertiesRepository>())

    /**
     * Resolved on first use with no locking, which relies on every caller being on the main
     * thread.
     */
    private val analyticsTrigger: AnalyticsTrigger by lazy(mode = LazyThreadSafetyMode.NONE) {
        getKoin().get<AnalyticsTrigger>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_indoor)
        initializeViews()

        // The bundle is null on a first launch, so this only runs after recreation. A missing
        // locationId becomes an empty string.
        savedInstanceState?.let {
            presenter.locationId = it.getString(LOCATION_ID) ?: ""
            deviceLocation = it.getParcelable(DEVICE_LOCATION)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The location is written only when set, so after recreation deviceLocation stays null if
        // it was never chosen.
        outState.putString(LOCATION_ID, presenter.locationId)
        deviceLocation?.let {
            outState.putParcelable(DEVICE_LOCATION, it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no Intent, such as a plain back press, is ignored.
        data?.let {
            val exitFlow = it.getIntExtra(RESULT_DATA, RESULT_DATA_DEFAULT)
            when {
                // Cancel is checked before the request code. A cancel from any child screen
                // therefore finishes this screen too and passes the same code upward.
                exitFlow == RESULT_DATA_CANCEL_ACTION ->
                    finishWithSlideTransitionAndResultData(
                        RESULT_DATA, exitFlow
                    )
                requestCode == REQUEST_NAME_FILTER -> {
                    // The location chosen on the naming screen replaces the stored one and is used
                    // right away to create the device.
                    deviceLocation = it.getParcelableExtra(EXTRA_DEVICE_LOCATION)
                    createIndoorAirQualityDevice()
                }
                else -> {}
            }
        }
    }

    //region Private Members
    private fun initializeViews(){
        val progressIndicator = findViewById<FrameLayout>(R.id.progressIndicator)
        progressIndicator.setVisible(false)

        backArrow.setOnClickListener { finish() }

        nextButton.setOnClickListener {
            createProperty()
        }

        // The keyboard's Go action on the password field submits the form like the next button.
        // Returning true consumes the event.
        password.setOnEditorActionListener { _, id, _ ->
            if (id == EditorInfo.IME_ACTION_GO) {
                createProperty()
                true
            } else {
                false
            }
        }

        emailAddress.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {
                    // Each edit updates the presenter before the button state is checked again, so
                    // the validity check always sees the latest text.
                    presenter.emailAddress = editable.toString()
                    setNextButtonState()
                }
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            }
        )

        password.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {
                    presenter.password = editable.toString()
                    setNextButtonState()
                }
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            }
        )
        // Sets the button state before any typing, so it starts out matching the presenter's
        // initial input.
        setNextButtonState()
    }

    private fun setNextButtonState() = nextButton.apply { isEnabled = presenter.isInputValid() }

    private fun createProperty() {
        hideKeyboard(password)
        // The first lambda runs when the credentials are accepted. The second receives a string
        // resource id, shows it and records a failed login.
        presenter.validateCredentials(
            { goToPropertyRoom() },
            {
                showSnackbar(it)
                analyticsTrigger.eventIndoorDeviceLogIn(false)
            }
        )
    }

    private fun createIndoorAirQualityDevice() {
        hideKeyboard(password)
        progressIndicator.setVisible(true)

        deviceLocation?.let {
            // The location, then the success, failure and last callbacks. The last callback hides
            // the progress indicator shown above.
            presenter.createIndoorAirQualityDevice(
                it, {
                    analyticsTrigger.eventIndoorDeviceLogIn(true)
                    finishWithSlideTransitionAndResultData(
                        RESULT_DATA,
                        RESULT_DATA_INDOOR_MONITOR_ADDED
                    )
                },
                {
                    showSnackbar(it)
                    analyticsTrigger.eventIndoorDeviceLogIn(false)
                },
                {
                    progressIndicator.setVisible(false)
                }
            )
        }
    }

    /**
     * Turns a string resource id into a red error snackbar on the root layout.
     */
    private fun showSnackbar(messageId: Int) =
        addIndoorActivity.showSnackbar(
            getString(messageId), color = ResourcesCompat.getColor(
                resources,
                R.color.red_error, null
            )
        )

    private fun goToPropertyRoom() {
        // Passes the current location, which may still be null, and uses REQUEST_NAME_FILTER so
        // that onActivityResult creates the device when this screen returns.
        launchActivityForResult(
            PropertyNameActivity.intent(this, FlowType.INDOOR_FILTER_FLOW, deviceLocation),
            REQUEST_NAME_FILTER, true
        )
    }
    //endregion

    override fun onDestroy() {
        // Releases the presenter before the activity is torn down.
        presenter.destroy()
        super.onDestroy()
    }
}
