/*
 * Collects an email address and password to create an indoor air quality device for a location
 * picked in the property-name screen. The activity first launches PropertyNameActivity for a
 * result and keeps the returned DeviceLocation. Next is enabled only while the presenter reports
 * valid input. Next, or Go on the password field, sends the request through the presenter, whose
 * callbacks finish the screen, show an error, or hide the progress overlay. Back reopens the
 * property-name step instead of closing this screen.
 */
package com.obmetia.a3m_filtrete_android.indoordevice

import android.content.Intent
import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import androidx.appcompat.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.addfilter.enumerator.FlowType
import com.obmetia.a3m_filtrete_android.addfilter.name.PropertyNameActivity
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.core.EXTRA_DEVICE_LOCATION
import com.obmetia.a3m_filtrete_android.core.KEYBOARD_DELAY_MS
import com.obmetia.a3m_filtrete_android.core.REQUEST_NAME_FILTER
import com.obmetia.a3m_filtrete_android.model.DeviceLocation
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.util.hideKeyboard
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.util.showKeyboard
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.shared.extensions.showSnackbar

class AddIndoorDeviceActivity : AppCompatActivity() {

    companion object {
        /**
         * Bundle keys for the only state this activity keeps across recreation; it is read back at
         * the end of onCreate.
         */
        private const val LOCATION_ID = "locationId"
        private const val DEVICE_LOCATION = "deviceLocation"
    }

    /**
     * Holds the email, password and locationId; it is released in onDestroy.
     */
    private val presenter = IndoorAirQualityPresenter()
    /**
     * The lazy lookup casts the application only when the first analytics event is sent.
     */
    private val mixPanelManager: MixpanelManager by lazy { (applicationContext as FiltreteApplication).mixPanelManager }
    /**
     * Stays null until the property-name step returns a location. While it is null, pressing Next
     * shows the overlay but sends no request.
     */
    private var deviceLocation: DeviceLocation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_indoor)

        // A first onCreate opens the property-name step with request code 14. Its result supplies
        // the device location in onActivityResult.
        if (savedInstanceState == null) {
            launchActivityForResult(
                PropertyNameActivity.intent(this, flowType = FlowType.INDOOR_FILTER_FLOW),
                REQUEST_NAME_FILTER,
                true
            )
        }

        // Listeners are attached on every creation, including recreation after a configuration
        // change.
        initializeViews()


        if (savedInstanceState != null) {
            presenter.locationId = savedInstanceState.getString(LOCATION_ID)
            deviceLocation = savedInstanceState.getParcelable(DEVICE_LOCATION)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString(LOCATION_ID, presenter.locationId)

        if (deviceLocation != null && outState != null) {
            outState.putParcelable(DEVICE_LOCATION, deviceLocation)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result without data is ignored, so the screen stays as it is.
        if (data == null) return

        // A missing extra reads as 0. A value of 3 from any request closes this screen and passes
        // the same value on to its caller. Otherwise only property-name results are used.
        val resultData = data.getIntExtra("RESULT_DATA", 0)
        if (resultData == 3) {
            finishWithSlideTransitionAndResultData("RESULT_DATA", 3)
        } else if (requestCode == REQUEST_NAME_FILTER) {
            // show the keyboard after a short delay
            findViewById<EditText>(R.id.emailAddress).postDelayed({
                showKeyboard(findViewById(R.id.emailAddress))
            }, KEYBOARD_DELAY_MS)

            // This also runs on returns started by goToPropertyRoom. An intent without
            // EXTRA_DEVICE_LOCATION sets the location back to null.
            deviceLocation = data.getParcelableExtra(EXTRA_DEVICE_LOCATION)
        }
    }

    private fun initializeViews() {
        findViewById<FrameLayout>(R.id.progressIndicator).setVisible(false)

        findViewById<ImageButton>(R.id.backArrow).setOnClickListener { goToPropertyRoom() }
        findViewById<Button>(R.id.nextButton).setOnClickListener {
            createIndoorAirQualityDevice()
        }


        // Returning true consumes the Go action; any other action returns false and is left to
        // default handling.
        findViewById<EditText>(R.id.password).setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_GO -> {
                    createIndoorAirQualityDevice()

                    true
                }
                else -> {
                    false
                }
            }
        }

        findViewById<EditText>(R.id.emailAddress).addTextChangedListener(object : TextWatcher {
            // Each edit copies the whole text into the presenter and re-checks Next, so the button
            // follows both fields.
            override fun afterTextChanged(s: Editable) {
                presenter.emailAddress = s.toString()
                setNextButtonState()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        findViewById<EditText>(R.id.password).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                presenter.password = s.toString()
                setNextButtonState()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // Sets the initial button state before any text is entered.
        setNextButtonState()
    }

    private fun setNextButtonState() {
        val nextButton: Button = findViewById(R.id.nextButton)
        nextButton.isEnabled = presenter.isInputValid()
    }

    private fun createIndoorAirQualityDevice() {
        // The keyboard is hidden and the overlay shown before the request. Only the third callback
        // hides the overlay again.
        hideKeyboard(findViewById(R.id.password))
        findViewById<FrameLayout>(R.id.progressIndicator).setVisible(true)

        deviceLocation?.let { deviceLocation ->
            presenter.createIndoorAirQualityDevice(deviceLocation,
                {
                    mixPanelManager.eventIndoorDeviceLogIn(true)
                    // Returns RESULT_DATA 6 to the caller and closes this screen.
                    finishWithSlideTransitionAndResultData("RESULT_DATA", 6)
                },
                {
                    showSnackbar(it)
                    mixPanelManager.eventIndoorDeviceLogIn(false)
                },
                {
                    findViewById<FrameLayout>(R.id.progressIndicator).setVisible(false)
                })
        }
    }

    /**
     * Shows the message on the root layout in the error red colour.
     */
    private fun showSnackbar(messageId: Int) {
        findViewById<FrameLayout>(R.id.addIndoorActivity).showSnackbar(
            getString(messageId),
            color = ResourcesCompat.getColor(resources, R.color.red_error, null)
        )
    }

    override fun onBackPressed() {
        // Back never finishes this screen. The property-name step reopens with the current
        // deviceLocation, and its result comes back through onActivityResult.
        goToPropertyRoom()
    }

    private fun goToPropertyRoom() {
        launchActivityForResult(
            PropertyNameActivity.intent(this, flowType = FlowType.INDOOR_FILTER_FLOW, deviceLocation = deviceLocation),
            REQUEST_NAME_FILTER,
            true
        )
    }

    override fun onDestroy() {
        // The presenter is released before the framework tears down the activity.
        presenter.destroy()
        super.onDestroy()
    }

}
