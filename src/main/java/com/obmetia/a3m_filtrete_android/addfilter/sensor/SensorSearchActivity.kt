/*
 * Runs the Bluetooth LE sensor search screen for either adding a new filter or replacing an old
 * one. The activity hands method references to a presenter at each lifecycle step and on user
 * input, and the presenter calls them to switch pages, toggle the try-again button or open the
 * found and error screens. A local broadcast receiver, live only between onStart and onStop,
 * forwards Bluetooth on/off changes to the presenter. The content ViewSwitcher has two pages:
 * child 0 is the ongoing search and child 1 is Bluetooth off. Which page is shown survives
 * recreation, and a pull-tab animation loops only while the screen is resumed.
 */
package com.obmetia.a3m_filtrete_android.addfilter.sensor

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.appcompat.app.AppCompatActivity
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ViewSwitcher
import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.bluetooth.BluetoothLeState
import com.obmetia.a3m_filtrete_android.model.Sensor
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransition
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.util.isCorrectBroadcast
import com.obmetia.a3m_filtrete_android.util.logTerribleFailure
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA
import com.obmetia.a3m_filtrete_android.core.ACTION_BLUETOOTH_CHANGED
import com.obmetia.a3m_filtrete_android.core.EXTRA_FIRST_TIME_IN_APP
import com.obmetia.a3m_filtrete_android.core.EXTRA_IS_BLUETOOTH_ON
import com.obmetia.a3m_filtrete_android.core.EXTRA_IS_REPLACEMENT
import com.obmetia.a3m_filtrete_android.core.EXTRA_OLD_FILTER_PERCENTAGE
import com.obmetia.a3m_filtrete_android.core.EXTRA_SHOULD_ASK_FOR_HOUSE_INFO
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_DEFAULT
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_TRY_AGAIN
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_TRY_AGAIN_BLUETOOTH_CHANGES

class SensorSearchActivity : AppCompatActivity(), SensorSearchContract.View {

    companion object {
        /**
         * Saved-state key holding whether the Bluetooth-off page (child 1) was showing; onCreate
         * reads it back and defaults to false.
         */
        private const val EXTRA_IN_BLE_OFF_STATE = "SensorSearchActivity.EXTRA_IN_BLE_OFF_STATE"
        /**
         * Only replaceSensorIntent puts this extra; launchSensorFoundActivity reads it only on the
         * replacement branch.
         */
        private const val EXTRA_FILTER_ID = "SensorSearchActivity.EXTRA_FILTER_ID"
        /**
         * onActivityResult never checks the request code, so these two values only label the
         * launches.
         */
        private const val REQUEST_SENSOR_FOUND = 1
        private const val REQUEST_SENSOR_SEARCH_ERROR = 2

        /**
         * The first-time flag is forced to false here; launchSensorFoundActivity later reads back
         * every extra set here to build the found-screen intent.
         */
        fun replaceSensorIntent(context: Context, shouldAskForHouseInfo: Boolean, oldFilterId: String, filterPercentage: Int) =
                Intent(context, SensorSearchActivity::class.java)
                        .putExtra(EXTRA_IS_REPLACEMENT, true)
                        .putExtra(EXTRA_FILTER_ID, oldFilterId)
                        .putExtra(EXTRA_FIRST_TIME_IN_APP, false)
                        .putExtra(EXTRA_OLD_FILTER_PERCENTAGE, filterPercentage)
                        .putExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, shouldAskForHouseInfo)

        /**
         * Filter id and percentage are left unset because they are read only when
         * EXTRA_IS_REPLACEMENT is true.
         */
        fun newSensorIntent(context: Context, isFirstTimeInApp: Boolean, shouldAskForHouseInfo: Boolean) =
                Intent(context, SensorSearchActivity::class.java)
                        .putExtra(EXTRA_IS_REPLACEMENT, false)
                        .putExtra(EXTRA_FIRST_TIME_IN_APP, isFirstTimeInApp)
                        .putExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, shouldAskForHouseInfo)
    }

    /**
     * The cast throws ClassCastException if the application object is not a FiltreteApplication;
     * onCreate relies on it for mixPanelManager.
     */
    override fun getApplicationContext(): FiltreteApplication =
            super.getApplicationContext() as FiltreteApplication

    private lateinit var presenter: SensorSearchContract.Presenter

    /**
     * Copies of the switcher's layout animations, so enableViewSwitcherAnimation can restore them
     * after disableViewSwitcherAnimation sets them to null.
     */
    private lateinit var viewSwitcherInAnimation: Animation
    private lateinit var viewSwitcherOutAnimation: Animation

    /**
     * Non-null only between onStart and onStop.
     */
    private var bluetoothListener: BluetoothListener? = null

    /**
     * Latest running set, kept so stopFilterAnimation can end it; each loop pass replaces it.
     */
    private var arrowAnimatorSet: AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sensor_search)

        // The lambda looks up the switcher on every call, so the presenter sees the live page:
        // true means the Bluetooth-off page is shown.
        presenter = SensorSearchPresenter(
                this,
                { (findViewById<ViewSwitcher>(R.id.viewSwitcherSensorSearchContent).displayedChild == 1) },
                getApplicationContext().mixPanelManager)

        // Must run after setContentView, and before anything nulls the switcher animations, so the
        // captured originals are the layout's.
        initializeViews()

        // A null bundle means a fresh start; otherwise the presenter is told whether the
        // Bluetooth-off page was showing before recreation.
        if (savedInstanceState == null) {
            presenter.onViewFirstCreated()
        } else {
            presenter.onViewRecreated(savedInstanceState.getBoolean(SensorSearchActivity.EXTRA_IN_BLE_OFF_STATE, false))
        }
    }

    private fun initializeViews() {
        findViewById<ImageButton>(R.id.backArrow).setOnClickListener {
            presenter.onGoBackRequested(this::goBack)
        }
        val buttonTryAgain = findViewById<Button>(R.id.buttonTryAgain)
        buttonTryAgain.accessibilityLiveRegion
        // The presenter gets three outcomes: go back to the search page, open the found screen
        // with a sensor, or open the error screen.
        findViewById<Button>(R.id.buttonTryAgain).setOnClickListener {
            presenter.onTryAgainRequested(
                    this::showOngoingSearchScreen,
                    this::launchSensorFoundActivity,
                    this::launchSensorSearchErrorActivity
            )
        }

        // Captured once here; showBluetoothOffScreenWithoutAnimation depends on these to put the
        // animations back.
        viewSwitcherInAnimation = findViewById<ViewSwitcher>(R.id.viewSwitcherSensorSearchContent).inAnimation
        viewSwitcherOutAnimation = findViewById<ViewSwitcher>(R.id.viewSwitcherSensorSearchContent).outAnimation
    }

    override fun onStart() {
        super.onStart()

        // The presenter is told about the start before the receiver is registered, and a
        // Bluetooth-off page shown at this point skips the slide animation.
        presenter.onViewStarted(
                this::enableTryAgainButton,
                this::disableTryAgainButton,
                this::showBluetoothOffScreenWithoutAnimation,
                this::launchSensorFoundActivity,
                this::launchSensorSearchErrorActivity
        )

        // Bluetooth on only re-enables the button, while off also flips to the Bluetooth-off page
        // with animation.
        bluetoothListener = BluetoothListener.register(this,
                {
                    presenter.onBluetoothEnabled(this::enableTryAgainButton)
                },
                {
                    presenter.onBluetoothDisabled(this::disableTryAgainButton, this::showBluetoothOffScreen)
                }
        )
    }

    override fun onResume() {
        super.onResume()
        startFilterAnimation()
    }

    override fun onPause() {
        // Stopped before super.onPause so the self-restarting loop cannot restart after the screen
        // loses focus.
        stopFilterAnimation()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()

        presenter.onViewStopped()

        // Matches the registration in onStart, so each start registers exactly one receiver.
        bluetoothListener?.let { BluetoothListener.unregister(this, it) }
        bluetoothListener = null
    }

    override fun onDestroy() {
        presenter.onViewDestroyed()

        super.onDestroy()
    }

    override fun startSensorSearch() {
        // Called by the presenter through the View contract; the scan itself is run by
        // BluetoothLeState.
        BluetoothLeState.startSearchSensors(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState?.apply {
            // Stores true when child 1 (Bluetooth off) is displayed; onCreate passes it to
            // onViewRecreated.
            putBoolean(EXTRA_IN_BLE_OFF_STATE, findViewById<ViewSwitcher>(R.id.viewSwitcherSensorSearchContent).displayedChild == 1)
        }
    }

    /**
     * System back and the back arrow both go through the presenter, which decides whether goBack
     * runs.
     */
    override fun onBackPressed() {
        presenter.onGoBackRequested(this::goBack)
    }

    /**
     * requestCode and resultCode are ignored. A null data intent leaves this screen open, and a
     * missing extra yields RESULT_DATA_DEFAULT, which is then forwarded. For example, a child
     * returning RESULT_DATA_TRY_AGAIN keeps this screen open, so the user can search again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than 2 or 4 is passed on to the caller and this screen closes
        data?.getIntExtra(RESULT_DATA, RESULT_DATA_DEFAULT)?.let {
            if (it != RESULT_DATA_TRY_AGAIN && it != RESULT_DATA_TRY_AGAIN_BLUETOOTH_CHANGES) {
                finishWithSlideTransitionAndResultData(RESULT_DATA, it)
            }
        }
    }

    /**
     * New animators are inflated on each call, one for the tab head and one for the cable body,
     * and run as one set. The end listener calls this method again, so the animation repeats until
     * stopFilterAnimation removes the listener.
     */
    private fun startFilterAnimation() {
        val mapController = AnimatorInflater.loadAnimator(this, R.animator.sensor_search_filter_tab_animation)
        val mapRepeater = AnimatorInflater.loadAnimator(this, R.animator.sensor_search_filter_cable_animation)

        mapController.setTarget(findViewById<ImageView>(R.id.imageViewPullTabHead))
        mapRepeater.setTarget(findViewById<ImageView>(R.id.imageViewPullTabBody))
        val animSet = AnimatorSet()
        // Each playTogether call adds one animator with no ordering between them, so both start at
        // once.
        animSet.playTogether(mapController)
        animSet.playTogether(mapRepeater)
        animSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // Clears any leftover view animation on both images before the next pass begins.
                findViewById<ImageView>(R.id.imageViewPullTabBody).clearAnimation()
                findViewById<ImageView>(R.id.imageViewPullTabHead).clearAnimation()
                startFilterAnimation()
            }
        })
        animSet.start()
        this.arrowAnimatorSet = animSet
    }

    private fun stopFilterAnimation() {
        // Listeners must go first: end() fires onAnimationEnd, which would otherwise start a new
        // pass.
        this.arrowAnimatorSet?.removeAllListeners()
        this.arrowAnimatorSet?.end()
    }

    /**
     * Only built through register, so every instance is registered with LocalBroadcastManager for
     * ACTION_BLUETOOTH_CHANGED.
     */
    private class BluetoothListener private constructor(
            private val onBluetoothEnabled: () -> Unit,
            private val onBluetoothDisabled: () -> Unit
    ) : BroadcastReceiver() {

        companion object {
            fun register(context: Context, onBluetoothEnabled: () -> Unit, onBluetoothDisabled: () -> Unit) : BluetoothListener {
                val receiver = BluetoothListener(onBluetoothEnabled, onBluetoothDisabled)
                val filter = IntentFilter(ACTION_BLUETOOTH_CHANGED)
                LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
                return receiver
            }

            fun unregister(context: Context, receiver: BluetoothListener) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
            }
        }

        /**
         * Broadcasts that fail isCorrectBroadcast are logged and ignored. For accepted ones, the
         * !! throws if the intent is null, and a missing EXTRA_IS_BLUETOOTH_ON reads as false,
         * which is handled as Bluetooth off.
         */
        override fun onReceive(context: Context, intent: Intent?) {
            if (isCorrectBroadcast(context, intent, ACTION_BLUETOOTH_CHANGED)) {
                val isBluetoothOn = intent!!.getBooleanExtra(EXTRA_IS_BLUETOOTH_ON, false)
                handleBluetoothStateChanged(isBluetoothOn)
            }
            else {
                this.logTerribleFailure("This is not the broadcast we're looking for", "[BLE]")
            }
        }

        private fun handleBluetoothStateChanged(isBluetoothOn: Boolean) {
            if (isBluetoothOn) {
                onBluetoothEnabled()
            }
            else {
                onBluetoothDisabled()
            }
        }
    }

    /**
     * Passed to the presenter as the back callback rather than called directly.
     */
    fun goBack() {
        finishWithSlideTransition()
    }

    /**
     * The animations are nulled only for this switch, so the page appears instantly, for example
     * when the screen starts with Bluetooth already off. Later switches slide as usual.
     */
    private fun showBluetoothOffScreenWithoutAnimation() {
        disableViewSwitcherAnimation()
        showBluetoothOffScreen()
        enableViewSwitcherAnimation()
    }

    private fun enableViewSwitcherAnimation() {
        findViewById<ViewSwitcher>(R.id.viewSwitcherSensorSearchContent).inAnimation = viewSwitcherInAnimation
        findViewById<ViewSwitcher>(R.id.viewSwitcherSensorSearchContent).outAnimation = viewSwitcherOutAnimation
    }

    private fun disableViewSwitcherAnimation() {
        findViewById<ViewSwitcher>(R.id.viewSwitcherSensorSearchContent).inAnimation = null
        findViewById<ViewSwitcher>(R.id.viewSwitcherSensorSearchContent).outAnimation = null
    }

    /**
     * With two children, showPrevious from child 1 lands on child 0. The check makes repeated
     * calls do nothing.
     */
    fun showOngoingSearchScreen() {
        if (findViewById<ViewSwitcher>(R.id.viewSwitcherSensorSearchContent).displayedChild != 0) {
            findViewById<ViewSwitcher>(R.id.viewSwitcherSensorSearchContent).showPrevious()
        }
    }

    /**
     * From child 0, showNext moves to child 1. The guard stops a second call from wrapping back to
     * child 0.
     */
    fun showBluetoothOffScreen() {
        if (findViewById<ViewSwitcher>(R.id.viewSwitcherSensorSearchContent).displayedChild != 1) {
            findViewById<ViewSwitcher>(R.id.viewSwitcherSensorSearchContent).showNext()
        }
    }

    fun enableTryAgainButton() {
        findViewById<Button>(R.id.buttonTryAgain).isEnabled = true
    }

    fun disableTryAgainButton() {
        findViewById<Button>(R.id.buttonTryAgain).isEnabled = false
    }

    fun launchSensorSearchErrorActivity() {
        launchActivityForResult(Intent(this, SensorSearchErrorActivity::class.java), REQUEST_SENSOR_SEARCH_ERROR, true)
    }

    /**
     * The found-screen intent mirrors how this screen was started. In the replacement case, a
     * missing filter id becomes an empty string and a missing percentage becomes 0.
     */
    fun launchSensorFoundActivity(sensor: Sensor) {
        val intent = if (getIntent().getBooleanExtra(EXTRA_IS_REPLACEMENT, false)) {
            SensorFoundActivity.replaceSensorIntent(
                    this,
                    getIntent().getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, false),
                    sensor,
                    getIntent().getStringExtra(EXTRA_FILTER_ID) ?: "",
                    getIntent().getIntExtra(EXTRA_OLD_FILTER_PERCENTAGE, 0))
        }
        else {
            SensorFoundActivity.newSensorIntent(
                    this,
                    getIntent().getBooleanExtra(EXTRA_FIRST_TIME_IN_APP, false),
                    getIntent().getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, false),
                    sensor)
        }
        launchActivityForResult(intent, REQUEST_SENSOR_FOUND, true)
    }
}
