/*
 * Runs the sensor pairing screen. It starts pairing through the presenter on creation and animates
 * three dots in a loop while it waits. On success the presenter calls onComplete, which opens the
 * upload screen for a replacement or the property-name screen for a new filter. On timeout it
 * calls onTimeOut, which opens an error screen whose result can restart pairing. onActivityResult
 * routes each child screen's result by request code, and the screen finishes with an int under
 * RESULT_DATA for its caller. The companion factories build the launching intents and reset the
 * pairing error counter.
 */
package com.obmetia.a3m_filtrete_android.addfilter.sensor

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.addfilter.name.PropertyNameActivity
import com.obmetia.a3m_filtrete_android.addfilter.upload.UploadActivity
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.core.repository.RepositoryManager
import com.obmetia.a3m_filtrete_android.model.DeviceLocation
import com.obmetia.a3m_filtrete_android.model.FilterLocation
import com.obmetia.a3m_filtrete_android.model.NewFilter
import com.obmetia.a3m_filtrete_android.model.Sensor
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.util.logTerribleFailure
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_PARCELABLE_DATA
import com.obmetia.a3m_filtrete_android.core.EXTRA_DEVICE_LOCATION
import com.obmetia.a3m_filtrete_android.core.EXTRA_FIRST_TIME_IN_APP
import com.obmetia.a3m_filtrete_android.core.EXTRA_IS_REPLACEMENT
import com.obmetia.a3m_filtrete_android.core.EXTRA_NEW_FILTER
import com.obmetia.a3m_filtrete_android.core.EXTRA_OLD_FILTER_PERCENTAGE
import com.obmetia.a3m_filtrete_android.core.EXTRA_SHOULD_ASK_FOR_HOUSE_INFO
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_DEFAULT
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_TRY_AGAIN
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_CANCEL_ACTION
import com.obmetia.a3m_filtrete_android.core.REQUEST_UPLOAD
import com.obmetia.a3m_filtrete_android.core.REQUEST_NAME_FILTER
import com.obmetia.a3m_filtrete_android.util.views.ProgressIndicator

class SensorPairingActivity : AppCompatActivity() {
    /**
     * The cast means the app's application class must be FiltreteApplication, or the first access
     * throws.
     */
    private val mixpanelManager : MixpanelManager by lazy {
        (applicationContext as FiltreteApplication).mixPanelManager
    }

    /**
     * First touched in onCreate, so the launching intent must already carry EXTRA_SENSOR, as both
     * companion factories ensure. The presenter reports back only through the two bound callbacks.
     */
    private val presenter : SensorPairingPresenter by lazy {
        val sensor : Sensor = intent.getParcelableExtra(EXTRA_SENSOR)
        SensorPairingPresenter(sensor, this::onComplete, this::onTimeOut)
    }

    /**
     * Holds only the dot step now running, so onDestroy can stop the chain.
     */
    private var currentDotAnimator : Animator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sensor_pairing)
        presenter.startPairing()

        initializeView()
    }

    override fun onDestroy() {
        // Listeners are removed before cancel because cancel also delivers onAnimationEnd, which
        // would otherwise load and start the next step after the screen is gone.
        currentDotAnimator?.removeAllListeners()
        currentDotAnimator?.cancel()
        currentDotAnimator = null
        presenter.destroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back is logged as a cancel, but it finishes with RESULT_DATA_TRY_AGAIN and does not call
        // presenter.onCancel, unlike the cancel button.
        mixpanelManager.eventFilterPairingCanceled("Pairing")
        finishAndTryAgain()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result with a null data intent is ignored, so this screen stays open without acting.
        data?.let {
            val resultInt : Int = data.getIntExtra(RESULT_DATA, RESULT_DATA_DEFAULT)
            when (requestCode) {
                REQUEST_SENSOR_PAIRING_ERROR -> {
                    // 2: the user asked to try pairing again
                    if (resultInt == RESULT_DATA_TRY_AGAIN) {
                        // Pairing restarts on the same presenter instance rather than on a new
                        // one.
                        presenter.startPairing()
                    } else {
                        cancelAndFinish(data)
                    }
                }
                REQUEST_LOCATION_CHANGE -> {
                    // Both extras are read into non-null types, so the location screen must return
                    // both.
                    val returnedFilter: NewFilter = data.getParcelableExtra(EXTRA_NEW_FILTER)
                    val deviceLocation : DeviceLocation = data.getParcelableExtra(EXTRA_DEVICE_LOCATION)
                    val newLocation : FilterLocation = deviceLocation.location
                    // The filter keeps its own location name, while the id, coordinates, city and
                    // zip come from the chosen device location.
                    returnedFilter.location = FilterLocation(newLocation.id, newLocation.latLng, newLocation.cityName, returnedFilter.location.name, newLocation.zip)
                    launchUploadActivity(returnedFilter)
                }
                // result of the upload screen
                REQUEST_UPLOAD -> {
                    // A returned filter sends the user to change the territory. With no filter,
                    // the child's result is passed on to the caller.
                    val filter = data.getParcelableExtra<NewFilter>(RESULT_PARCELABLE_DATA)
                    filter?.run {
                        val intent = PropertyNameActivity.changeTerritoryIntent(this, this@SensorPairingActivity, ProgressIndicator.INDEX_THREE_QUARTERS)
                        launchActivityForResult(intent, REQUEST_LOCATION_CHANGE)
                    } ?: cancelAndFinish(data)
                }
                // result of the property name screen
                REQUEST_NAME_FILTER -> {
                    // For replacements the property-name result is dropped, and the screen stays
                    // as it is.
                    if (intent.getBooleanExtra(EXTRA_IS_REPLACEMENT, false)) return
                    val deviceLocation = data.getParcelableExtra<DeviceLocation>(EXTRA_DEVICE_LOCATION)
                    if (deviceLocation != null) {
                        // The presenter opens the upload screen on success and the error screen on
                        // failure.
                        presenter.nameFilter(deviceLocation.name, deviceLocation.location, ::launchUploadActivity, ::launchSensorPairingErrorActivity)
                    } else {
                        data.logTerribleFailure("DeviceLocation instance is null in ${data.javaClass}")
                    }
                }
                else -> {
                    // Any other request code finishes this screen and forwards the child's
                    // RESULT_DATA value.
                    cancelAndFinish(data)
                }
            }
        }
    }

    /**
     * Forwards the child's result unchanged. For example, a child's TRY_AGAIN becomes this
     * screen's result. Only RESULT_DATA_CANCEL_ACTION also cancels pairing in the presenter.
     */
    private fun cancelAndFinish(data: Intent) {
        val result : Int = data.getIntExtra(RESULT_DATA, RESULT_DATA_DEFAULT)
        // 3: the operation was cancelled
        if (result == RESULT_DATA_CANCEL_ACTION) {
            presenter.onCancel()
        }
        finishWithSlideTransitionAndResultData(RESULT_DATA, result)
    }

    private fun finishAndTryAgain() {
        finishWithSlideTransitionAndResultData(RESULT_DATA, RESULT_DATA_TRY_AGAIN)
    }

    private fun initializeView() {
        findViewById<ImageButton>(R.id.backArrow).setOnClickListener {
            onBackPressed()
        }

        findViewById<Button>(R.id.cancelAction).setOnClickListener {
            // Pairing is cancelled before the event is logged and the screen finishes with the
            // cancel code.
            presenter.onCancel()

            mixpanelManager.eventFilterPairingCanceled("Pairing")
            finishWithSlideTransitionAndResultData(RESULT_DATA, RESULT_DATA_CANCEL_ACTION)
        }

        startAnimationChain(findViewById<ImageView>(R.id.pairingDot1), findViewById<ImageView>(R.id.pairingDot2), findViewById<ImageView>(R.id.pairingDot3))
    }

    @SuppressLint("ResourceType")
    private fun startAnimationChain(firstView: View, secondView: View, thirdView: View) {
        // Each step inflates a new animator from the same resource and targets the view currently
        // first in the rotation.
        val dotAnimator : Animator = AnimatorInflater.loadAnimator(this, R.anim.pairing_dot_animation)
        dotAnimator.setTarget(firstView)
        dotAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // Rotates the three views on every pass, so the dots animate in the order 1, 2, 3,
                // 1 and so on. A fresh animator is loaded for each step and the chain runs until
                // the screen is destroyed.
                startAnimationChain(secondView, thirdView, firstView)
            }
        })
        // Replaced on every step, so onDestroy cancels whichever dot is animating.
        currentDotAnimator = dotAnimator
        dotAnimator.start()
    }

    private fun onComplete(newFilter: NewFilter) {
        // Presenter subscriptions are cleared before leaving, so no later result reaches this
        // screen during navigation.
        presenter.clearObservables()
        // A success is reported with an error count of zero, whatever timeouts happened before it.
        mixpanelManager.eventPairingWithSensor(true, 0)

        if (intent.getBooleanExtra(EXTRA_IS_REPLACEMENT, false)) {
            // A replacement skips naming and goes straight to upload with the old filter's id and
            // percentage from the launching intent.
            launchActivityForResult(UploadActivity.replaceFilterIntent(
                    this,
                    intent.getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, false),
                    intent.getStringExtra(EXTRA_FILTER_ID) ?: "",
                    intent.getIntExtra(EXTRA_OLD_FILTER_PERCENTAGE, 0),
                    newFilter
            ), REQUEST_UPLOAD, true)

        } else {
            // A new filter is named first, and its result is handled under REQUEST_NAME_FILTER.
            launchActivityForResult(PropertyNameActivity.intent(this, ProgressIndicator.INDEX_THREE_QUARTERS), REQUEST_NAME_FILTER, true)
        }
    }

    private fun onTimeOut() {
        presenter.onTimeout()
        // The count is incremented before it is read. For example, the second timeout since launch
        // reports 2, because the factories reset it. With no counter repository, no failure event
        // is sent.
        RepositoryManager.counterRepository?.incrementPairingSensorErrorCount()
        RepositoryManager.counterRepository?.run {
            mixpanelManager.eventPairingWithSensor(false, pairingSensorErrorCount)
        }

        // The error screen's TRY_AGAIN result restarts pairing. Any other result finishes this
        // screen.
        launchActivityForResult(SensorPairingErrorActivity.intent(this), REQUEST_SENSOR_PAIRING_ERROR, true)
    }

    private fun launchUploadActivity(sensorFilter: NewFilter) {
        // Called by the presenter after naming and after a location change, with the flags taken
        // from the launching intent.
        launchActivityForResult(
                UploadActivity.newFilterIntent(
                        this,
                        sensorFilter,
                        intent.getBooleanExtra(EXTRA_FIRST_TIME_IN_APP, false),
                        intent.getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, false)),
                13)
    }

    private fun launchSensorPairingErrorActivity() {
        // Runs as the presenter's failure callback when naming cannot produce a filter.
        logTerribleFailure("An error happened while naming the filter, the variable appears to be null")

        launchActivityForResult(SensorPairingErrorActivity.intent(this), REQUEST_SENSOR_PAIRING_ERROR, true)
    }

    companion object {
        /**
         * Resets the pairing error counter, so failure events for this flow count from zero.
         */
        fun newSensorIntent(context: Context, isFirstTimeInApp: Boolean, shouldAskForHouseInfo: Boolean, newSensor: Sensor) : Intent {
            RepositoryManager.counterRepository?.resetPairingSensorErrorCount()

            return Intent(context, SensorPairingActivity::class.java).apply {
                putExtra(EXTRA_IS_REPLACEMENT, false)
                putExtra(EXTRA_SENSOR, newSensor)
                putExtra(EXTRA_FIRST_TIME_IN_APP, isFirstTimeInApp)
                putExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, shouldAskForHouseInfo)
            }
        }

        /**
         * A replacement is never treated as a first time in the app. The old filter id and
         * percentage are carried through to the upload screen.
         */
        fun replaceSensorIntent(context: Context, shouldAskForHouseInfo: Boolean, newSensor: Sensor, oldFilterId: String, filterPercentage: Int) : Intent {
            RepositoryManager.counterRepository?.resetPairingSensorErrorCount()

            return Intent(context, SensorPairingActivity::class.java).apply {
                putExtra(EXTRA_SENSOR, newSensor)
                putExtra(EXTRA_IS_REPLACEMENT, true)
                putExtra(EXTRA_FILTER_ID, oldFilterId)
                putExtra(EXTRA_FIRST_TIME_IN_APP, false)
                putExtra(EXTRA_OLD_FILTER_PERCENTAGE, filterPercentage)
                putExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, shouldAskForHouseInfo)
            }
        }
        const val EXTRA_SENSOR = "SensorPairingActivity.EXTRA_SENSOR"
        const val EXTRA_FILTER_ID = "SensorPairingActivity.EXTRA_FILTER_ID"
        /**
         * These request codes are private to this screen's result routing in onActivityResult.
         */
        private const val REQUEST_SENSOR_PAIRING_ERROR = 1
        private const val REQUEST_LOCATION_CHANGE = 2
    }
}
