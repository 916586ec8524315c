/*
 * Pairing intro screen for the first-time flow, built on OnboardingPairingIntroActivity, which
 * supplies the presenter. The start button hands the presenter five callbacks for the location
 * permission, the location mode check, the off-mode alert and the pairing flow, leaving the
 * presenter to choose which to call. Cancelling, going back and most pairing results end in
 * MainActivity with the back stack cleared.
 */
package com.obmetia.a3m_filtrete_android.onboarding

import android.content.Context
import android.content.Intent
import androidx.annotation.LayoutRes
import android.widget.Button
import android.widget.TextView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.core.EXTRA_SHOULD_ASK_FOR_HOUSE_INFO
import com.obmetia.a3m_filtrete_android.location.LocationHandler
import com.obmetia.a3m_filtrete_android.main.MainActivity
import com.obmetia.a3m_filtrete_android.util.hasLocationPermission
import com.obmetia.a3m_filtrete_android.util.isLocationModeOn
import com.obmetia.a3m_filtrete_android.util.launchActivityClearBackStack

class OldOnboardingPairingIntroActivity : OnboardingPairingIntroActivity() {

    @LayoutRes
    override val layoutId: Int = R.layout.activity_old_pairing_intro

    override fun initViews() {
        findViewById<TextView>(R.id.titlePairing).setText(R.string.pairing_title_first_time)

        // The LocationHandler receiver is evaluated inside the click lambda, so each click builds
        // a fresh handler bound to this activity.
        findViewById<Button>(R.id.buttonStartPairing).setOnClickListener { _ ->
            presenter.onStartPairingClicked(
                    this::hasLocationPermission,
                    LocationHandler(this)::requestPermission,
                    this::isLocationModeOn,
                    this::alertLocationModeIsOff,
                    this::startPairingFlow)
        }
        // Inside with, this is the Button, so goBack has to be reached through the qualified
        // activity reference.
        with(findViewById<Button>(R.id.buttonCancel)) {
            setText(R.string.cancel_first_time)
            setOnClickListener { _ ->
                presenter.onBackClicked(this@OldOnboardingPairingIntroActivity::goBack)
            }
        }
    }

    override fun goBack() {
        launchActivityClearBackStack(MainActivity.intent(this), true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        val packagingState = data?.getIntExtra("RESULT_DATA", 0)
        // Only a RESULT_DATA of 3 keeps the user here; a null intent gives null and a missing
        // extra gives 0, and both go to MainActivity. The request and result codes are not
        // checked.
        if (packagingState == null || packagingState != 3) {
            launchActivityClearBackStack(MainActivity.intent(this), true)
        }
    }

    companion object {

        fun intent(context: Context, shouldAskForHouseInfo: Boolean): Intent {
            val intent = Intent(context, OldOnboardingPairingIntroActivity::class.java)
            intent.putExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, shouldAskForHouseInfo)
            return intent
        }
    }
}
