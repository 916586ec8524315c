/*
 * Shows the pairing introduction screen and, when the user starts pairing, hands off to sensor
 * search with either a new-sensor or a replacement-sensor intent. Each time the screen is created,
 * it drops every open sensor connection through the presenter. The start button gives the
 * presenter's onStartPairingClicked callbacks for checking and requesting location permission,
 * checking location mode, alerting when it is off and starting the flow. The companion builders
 * write the extras that startPairingFlowIntent later reads back, so their keys must stay in step.
 */
package com.obmetia.a3m_filtrete_android.addfilter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.LayoutRes
import android.widget.Button
import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.addfilter.sensor.SensorSearchActivity
import com.obmetia.a3m_filtrete_android.location.LocationHandler
import com.obmetia.a3m_filtrete_android.util.hasLocationPermission
import com.obmetia.a3m_filtrete_android.util.isLocationModeOn
import com.obmetia.a3m_filtrete_android.core.EXTRA_FILTER_ID
import com.obmetia.a3m_filtrete_android.core.EXTRA_FIRST_TIME_IN_APP
import com.obmetia.a3m_filtrete_android.core.EXTRA_IS_REPLACEMENT
import com.obmetia.a3m_filtrete_android.core.EXTRA_OLD_FILTER_PERCENTAGE
import com.obmetia.a3m_filtrete_android.core.EXTRA_SHOULD_ASK_FOR_HOUSE_INFO

open class PairingIntroActivity : BasePairingIntroActivity() {

    /**
     * Lazy, so it is first built in onCreate, after super.onCreate, when the application object is
     * available.
     */
    override val presenter: PairingIntroPresenter by lazy {
        PairingIntroPresenter(applicationContext.mixPanelManager)
    }

    @LayoutRes override val layoutId: Int = R.layout.activity_pairing_intro

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs again on every re-creation, such as a rotation, so existing sensor connections
        // are dismissed each time.
        presenter.disconnectAllSensors()
    }

    /**
     * Narrows the return type so the presenter line can read mixPanelManager; the cast throws if
     * the application is another class.
     */
    override fun getApplicationContext(): FiltreteApplication {
        return application as FiltreteApplication
    }

    override fun initViews() {
        findViewById<Button>(R.id.buttonStartPairing).setOnClickListener {
            // A new handler is made on each click and is captured only by the permission-request
            // callback.
            val locationHandler = LocationHandler(this)
            presenter.onStartPairingClicked(
                    { hasLocationPermission() },
                    { locationHandler.requestPermission() },
                    { isLocationModeOn() },
                    { alertLocationModeIsOff() },
                    { startPairingFlow() })
        }
        findViewById<Button>(R.id.buttonCancel).setOnClickListener {
            presenter.onCancelClicked { goBack() }
        }
    }

    /**
     * Missing extras fall back to defaults: a replacement intent without a filter id or percentage
     * still yields a replacement search with id "" and percentage 0.
     */
    override fun startPairingFlowIntent(): Intent {
        return if (intent.getBooleanExtra(EXTRA_IS_REPLACEMENT, false)) {
            SensorSearchActivity.replaceSensorIntent(this,
                    intent.getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, false),
                    intent.getStringExtra(EXTRA_FILTER_ID) ?: "",
                    intent.getIntExtra(EXTRA_OLD_FILTER_PERCENTAGE, 0))
        } else {
            SensorSearchActivity.newSensorIntent(this,
                    intent.getBooleanExtra(EXTRA_FIRST_TIME_IN_APP, false),
                    intent.getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, false))
        }
    }

    companion object {

        /**
         * The replacement flag is written as false explicitly, so startPairingFlowIntent takes the
         * new-sensor branch.
         */
        fun newSensorIntent(context: Context,
                            firstTimeInApp: Boolean,
                            shouldAskForHouseInfo: Boolean): Intent {
            return Intent(context, PairingIntroActivity::class.java)
                    .putExtra(EXTRA_IS_REPLACEMENT, false)
                    .putExtra(EXTRA_FIRST_TIME_IN_APP, firstTimeInApp)
                    .putExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, shouldAskForHouseInfo)
        }

        /**
         * These four extras are exactly the ones the replacement branch of startPairingFlowIntent
         * reads.
         */
        fun replaceSensorIntent(context: Context,
                                shouldAskForHouseInfo: Boolean,
                                oldFilterId: String,
                                filterPercentage: Int): Intent {
            return Intent(context, PairingIntroActivity::class.java)
                    .putExtra(EXTRA_IS_REPLACEMENT, true)
                    .putExtra(EXTRA_FILTER_ID, oldFilterId)
                    .putExtra(EXTRA_OLD_FILTER_PERCENTAGE, filterPercentage)
                    .putExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, shouldAskForHouseInfo)
        }
    }
}
