/*
 * Onboarding version of the pairing intro screen. Pressing start pairing hands the presenter five
 * callbacks: a permission check, a permission request, a location-mode check, an alert for
 * location mode being off, and the pairing start. The presenter decides which of these to run. The
 * flow it can start is a sensor search that carries the house-info flag from this activity's
 * intent. The toolbar's up arrow also goes through the presenter, which is given goBack to run.
 */
package com.obmetia.a3m_filtrete_android.onboarding

import android.content.Context
import android.content.Intent
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import android.view.MenuItem
import android.widget.Button
import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.addfilter.BasePairingIntroActivity
import com.obmetia.a3m_filtrete_android.addfilter.sensor.SensorSearchActivity
import com.obmetia.a3m_filtrete_android.core.EXTRA_SHOULD_ASK_FOR_HOUSE_INFO
import com.obmetia.a3m_filtrete_android.location.LocationHandler
import com.obmetia.a3m_filtrete_android.util.hasLocationPermission
import com.obmetia.a3m_filtrete_android.util.isLocationModeOn

open class OnboardingPairingIntroActivity : BasePairingIntroActivity() {

    /**
     * The presenter is created lazily because the application object is not ready before attach.
     * The cast throws if the app class is not FiltreteApplication.
     */
    override val presenter: OnboardingPairingIntroPresenter by lazy {
        val application = application as FiltreteApplication
        OnboardingPairingIntroPresenter(application.mixPanelManager)
    }

    @LayoutRes
    override val layoutId = R.layout.activity_onboarding_pairing_intro

    override fun initViews() {
        initToolbar()

        findViewById<Button>(R.id.buttonStartPairing).setOnClickListener {
            presenter.onStartPairingClicked(
                    this::hasLocationPermission,
                    LocationHandler(this)::requestPermission,
                    this::isLocationModeOn,
                    this::alertLocationModeIsOff,
                    this::startPairingFlow)
        }
    }

    override fun startPairingFlowIntent()
            = SensorSearchActivity.newSensorIntent(this, true, intent.getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, false))

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.icon_arrow_back)
            it.setDisplayShowTitleEnabled(false)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean =
        when (item?.itemId) {
            // run returns true so the up press counts as handled once the presenter has dealt with
            // it. A null item has a null id and goes to super.
            android.R.id.home -> presenter.onBackClicked(::goBack).run { true }
            else -> super.onOptionsItemSelected(item)
        }

    companion object {

        /**
         * Builds the intent whose flag startPairingFlowIntent later reads back.
         */
        fun intent(context: Context, shouldAskForHouseInfo: Boolean): Intent {
            val intent = Intent(context, OnboardingPairingIntroActivity::class.java)
            intent.putExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, shouldAskForHouseInfo)
            return intent
        }
    }
}
