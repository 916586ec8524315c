/*
 * Onboarding screen that offers to add a filter by pairing a sensor or scanning a barcode, or to
 * skip straight to the main screen. Both add-filter routes pass on the house-info flag from this
 * activity's own intent and start for a result under REQUEST_ADD_FILTER. When that flow returns,
 * onActivityResult either keeps this screen open or opens the main screen and finishes. The skip
 * callback is handed to the presenter in onCreate, before the skip button is wired, so a press
 * always finds it set.
 */
package com.obmetia.a3m_filtrete_android.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.addfilter.BaseFilterPromptActivity
import com.obmetia.a3m_filtrete_android.addfilter.barcode.ScanBarcodeIntroActivity
import com.obmetia.a3m_filtrete_android.analytic.MixpanelEventEntryPoint
import com.obmetia.a3m_filtrete_android.core.EXTRA_SHOULD_ASK_FOR_HOUSE_INFO
import com.obmetia.a3m_filtrete_android.core.REQUEST_ADD_FILTER
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult

class OnboardingFilterPromptActivity : BaseFilterPromptActivity(R.layout.activity_onboarding_filter_prompt) {

    override fun getEntryPoint() = MixpanelEventEntryPoint.ONBOARDING

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter decides when to skip and then calls back into this activity through this
        // reference.
        presenter.skip = ::skip
        initViews()
    }

    private fun initViews() {
        findViewById<Button>(R.id.skipButton).setOnClickListener { presenter.onSkipPressed() }
    }

    private fun skip() {
        launchMainActivityClearlyThenFinish()
    }

    override fun launchPairingFlowActivity() {
        // If the launching intent has no house-info extra, false is passed on.
        launchActivityForResult(
            intent = OnboardingPairingIntroActivity.intent(this, intent.getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, false)),
            requestCode = REQUEST_ADD_FILTER,
            withSlideTransition = true
        )
    }

    override fun launchScanBarcodeActivity() {
        launchActivityForResult(
            intent = ScanBarcodeIntroActivity.newFilterIntent(this, true, intent.getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, false)),
            requestCode = REQUEST_ADD_FILTER,
            withSlideTransition = true
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // If data is null the result is null, and if the extra is missing it is 0. Either way the
        // else branch runs. Only this extra picks the branch; requestCode and resultCode are not
        // read.
        val result = data?.getIntExtra("RESULT_DATA", 0)

        // Any result other than 3 leads to the main screen
        when (result) {
            // This screen stays open and nothing else happens.
            3 -> {
            }

            else -> {
                launchMainActivityClearlyThenFinish()
            }
        }
    }

    companion object {

        /**
         * Builds the intent whose flag the two launch methods read back and pass on.
         */
        fun intent(context: Context, shouldAskForHouseInfo: Boolean): Intent {
            val intent = Intent(context, OnboardingFilterPromptActivity::class.java)
            intent.putExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, shouldAskForHouseInfo)
            return intent
        }
    }
}
