/*
 * Shows a screen saying a sensor was found and, when its button is tapped, opens
 * SensorPairingActivity to pair that sensor. Callers build the launching intent with
 * newSensorIntent or replaceSensorIntent, and the EXTRA_IS_REPLACEMENT flag they set decides which
 * pairing intent startPairing builds from the same extras. The pairing screen's RESULT_DATA
 * integer is passed back to this activity's caller, while leaving by back or up returns
 * RESULT_DATA_TRY_AGAIN.
 */
package com.obmetia.a3m_filtrete_android.addfilter.sensor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.model.Sensor
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA
import com.obmetia.a3m_filtrete_android.core.EXTRA_FIRST_TIME_IN_APP
import com.obmetia.a3m_filtrete_android.core.EXTRA_IS_REPLACEMENT
import com.obmetia.a3m_filtrete_android.core.EXTRA_OLD_FILTER_PERCENTAGE
import com.obmetia.a3m_filtrete_android.core.EXTRA_SHOULD_ASK_FOR_HOUSE_INFO
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_TRY_AGAIN
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_DEFAULT
import kotlinx.android.synthetic.main.activity_sensor_found.*

class SensorFoundActivity : AppCompatActivity() {

    // Lazy, so the application is read only on first use, after the activity has a context; the
    // cast throws if the application is not a FiltreteApplication.
    private val mixpanelManager: MixpanelManager by lazy {
        (applicationContext as FiltreteApplication).mixPanelManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sensor_found)
        initializeView()
    }

    override fun onBackPressed() {
        // The toolbar up arrow also lands here through onSupportNavigateUp, so both exits log the
        // cancel event before finishing.
        mixpanelManager.eventFilterPairingCanceled("Pairing")
        finishWithSlideTransitionAndResultData(RESULT_DATA, RESULT_DATA_TRY_AGAIN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request and result codes are ignored. A null data intent, such as when pairing finishes
        // without result data, leaves this screen open. If data lacks RESULT_DATA,
        // RESULT_DATA_DEFAULT is forwarded instead.
        data?.let {
            finishWithSlideTransitionAndResultData(RESULT_DATA, it.getIntExtra(RESULT_DATA, RESULT_DATA_DEFAULT))
        }
    }

    private fun initializeView() {
        // Cleared before the toolbar becomes the action bar, so no title text is shown beside the
        // back arrow.
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.icon_arrow_back)
        }
        buttonStartPairing.setOnClickListener { startPairing() }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun startPairing() {
        // A missing flag reads as false, so an intent built without it takes the new-sensor
        // branch. A missing filter id is passed on as an empty string.
        val intent = if (intent.getBooleanExtra(EXTRA_IS_REPLACEMENT, false)) {
            SensorPairingActivity.replaceSensorIntent(
                this@SensorFoundActivity,
                intent.getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, false),
                intent.getParcelableExtra(EXTRA_SENSOR),
                intent.getStringExtra(EXTRA_FILTER_ID) ?: "",
                intent.getIntExtra(EXTRA_OLD_FILTER_PERCENTAGE, 0))
        } else {
            SensorPairingActivity.newSensorIntent(
                this@SensorFoundActivity,
                intent.getBooleanExtra(EXTRA_FIRST_TIME_IN_APP, false),
                intent.getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, false),
                intent.getParcelableExtra(EXTRA_SENSOR))
        }

        launchActivityForResult(intent, REQUEST_SENSOR_PAIRING, true)
    }

    companion object {
        private const val REQUEST_SENSOR_PAIRING = 1

        private const val EXTRA_SENSOR = "SensorFoundActivity.EXTRA_SENSOR"
        private const val EXTRA_FILTER_ID = "SensorFoundActivity.EXTRA_FILTER_ID"

        fun newSensorIntent(context: Context, isFirstTimeInApp: Boolean, shouldAskForHouseInfo: Boolean, newSensor: Sensor) =
                Intent(context, SensorFoundActivity::class.java).apply {
                    // Set to false so startPairing takes the new-sensor branch, which never reads
                    // the filter id or percentage extras.
                    putExtra(EXTRA_IS_REPLACEMENT, false)
                    putExtra(EXTRA_SENSOR, newSensor)
                    putExtra(EXTRA_FIRST_TIME_IN_APP, isFirstTimeInApp)
                    putExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, shouldAskForHouseInfo)
                }

        fun replaceSensorIntent(context: Context, shouldAskForHouseInfo: Boolean, newSensor: Sensor, oldFilterId: String,
                                filterPercentage: Int) =
                Intent(context, SensorFoundActivity::class.java).apply {
                    putExtra(EXTRA_SENSOR, newSensor)
                    putExtra(EXTRA_IS_REPLACEMENT, true)
                    putExtra(EXTRA_FILTER_ID, oldFilterId)
                    // The replacement branch of startPairing does not read this flag; it is stored
                    // as false so the extras stay consistent.
                    putExtra(EXTRA_FIRST_TIME_IN_APP, false)
                    putExtra(EXTRA_OLD_FILTER_PERCENTAGE, filterPercentage)
                    putExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, shouldAskForHouseInfo)
                }
    }
}
