/*
 * Pairing intro screen that builds its own launch intents, connects its start and cancel buttons
 * to the inherited presenter, and routes the result of the pairing flow. Both companion factories
 * record whether the sensor is a replacement and whether to ask for house info. Starting pairing
 * stops the sensor data collection service, and every activity result starts it again before the
 * returned code is checked.
 */
package com.obmetia.a3m_filtrete_android.addfilter

import android.content.Context
import android.content.Intent
import androidx.annotation.LayoutRes
import android.widget.Button
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.location.LocationHandler
import com.obmetia.a3m_filtrete_android.main.MainActivity
import com.obmetia.a3m_filtrete_android.moduleble.SensorDataCollectionFacade
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransition
import com.obmetia.a3m_filtrete_android.util.hasLocationPermission
import com.obmetia.a3m_filtrete_android.util.isLocationModeOn
import com.obmetia.a3m_filtrete_android.util.launchActivityClearBackStack
import com.obmetia.a3m_filtrete_android.core.EXTRA_FILTER_ID
import com.obmetia.a3m_filtrete_android.core.EXTRA_FIRST_TIME_IN_APP
import com.obmetia.a3m_filtrete_android.core.EXTRA_IS_REPLACEMENT
import com.obmetia.a3m_filtrete_android.core.EXTRA_OLD_FILTER_PERCENTAGE
import com.obmetia.a3m_filtrete_android.core.EXTRA_SHOULD_ASK_FOR_HOUSE_INFO

class OldPairingIntroActivity : PairingIntroActivity() {

    companion object {
        fun replaceSensorIntent(
            context: Context,
            shouldAskForHouseInfo: Boolean,
            oldFilterId: String,
            filterPercentage: Int
        ): Intent {
            val intent =
                Intent(context, OldPairingIntroActivity::class.java)
            // Only replacement intents carry the old filter's id and percentage, and only
            // new-sensor intents carry the first-time flag, so which extras are present depends on
            // EXTRA_IS_REPLACEMENT.
            intent.putExtra(EXTRA_IS_REPLACEMENT, true)
            intent.putExtra(EXTRA_FILTER_ID, oldFilterId)
            intent.putExtra(EXTRA_OLD_FILTER_PERCENTAGE, filterPercentage)
            intent.putExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, shouldAskForHouseInfo)
            return intent
        }

        fun newSensorIntent(
            context: Context,
            firstTimeInApp: Boolean,
            shouldAskForHouseInfo: Boolean
        ): Intent {
            val intent =
                Intent(context, OldPairingIntroActivity::class.java)
            intent.putExtra(EXTRA_IS_REPLACEMENT, false)
            intent.putExtra(EXTRA_FIRST_TIME_IN_APP, firstTimeInApp)
            intent.putExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, shouldAskForHouseInfo)
            return intent
        }
    }

    /***********************************************************************************************
     * Constructor
     **********************************************************************************************/

    @LayoutRes
    override val layoutId: Int = R.layout.activity_old_pairing_intro

    /***********************************************************************************************
     * Initialization
     **********************************************************************************************/

    override fun initViews() {
        // Component clicks
        findViewById<Button>(R.id.buttonStartPairing).setOnClickListener {
            // Collection is stopped before the presenter runs; onActivityResult restarts it
            // whatever the outcome, so these two calls work as a pair.
            SensorDataCollectionFacade().cancelService(this)
            // The presenter receives the permission check, the permission request, the
            // location-mode check, the alert and the flow start as five callbacks, so it decides
            // which of them run and in what order.
            presenter.onStartPairingClicked(
                { this.hasLocationPermission() },
                LocationHandler(this)::requestPermission,
                { this.isLocationModeOn() },
                { alertLocationModeIsOff() },
                { startPairingFlow() }
            )
        }
        findViewById<Button>(R.id.buttonCancel).setOnClickListener {
            // goBack is passed wrapped in a lambda, so the presenter decides whether to leave;
            // here leaving means finishing with a slide transition.
            presenter.onCancelClicked({ goBack() })
        }
    }

    /***********************************************************************************************
     * Previous and next scenes
     **********************************************************************************************/

    override fun goBack() {
        finishWithSlideTransition()
    }

    /*******************************************************************************************************************
     * Pairing
     ******************************************************************************************************************/

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Runs first for every result, including cancel and unrecognised codes.
        SensorDataCollectionFacade().startCollectDataService(this@OldPairingIntroActivity)
        // success is null when no data Intent came back, which matches neither constant and falls
        // to the superclass; a missing extra gives RESULT_DATA_DEFAULT instead.
        val success = data?.getIntExtra(RESULT_DATA, RESULT_DATA_DEFAULT)
        when {
            // When a filter was added, MainActivity is launched through
            // launchActivityClearBackStack rather than returning the user to this screen.
            success == RESULT_DATA_FILTER_ADDED -> launchActivityClearBackStack(MainActivity.intent(this@OldPairingIntroActivity), true)
            // A cancel is consumed here and never reaches the superclass handler.
            success == RESULT_DATA_CANCEL_ACTION -> Unit /* Stay in the current activity */
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

}
