/*
 * Prompts to replace an existing filter and launches either the pairing intro or the barcode-scan
 * intro for a result, both with request code 4. Returned data decides the outcome: a filter-added
 * result is passed on to this screen's caller, a cancel result leaves the screen open, and
 * anything else goes to the base class.
 */
package com.obmetia.a3m_filtrete_android.addfilter

import android.content.Context
import android.content.Intent
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.addfilter.barcode.ScanBarcodeIntroActivity
import com.obmetia.a3m_filtrete_android.analytic.MixpanelEventEntryPoint
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.core.EXTRA_FILTER_ID
import com.obmetia.a3m_filtrete_android.core.EXTRA_SHOULD_ASK_FOR_HOUSE_INFO

class ReplacementFilterPromptActivity : BaseFilterPromptActivity(R.layout.activity_filter_prompt) {

    override fun getEntryPoint() = MixpanelEventEntryPoint.REPLACEMENT

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // If data is null, result is null and the else branch hands the call to the base class.
        val result = data?.getIntExtra(RESULT_DATA, RESULT_DATA_DEFAULT)
        when {
            // Finishes with the same filter-added value so the screen that opened this one sees it
            // too.
            result == RESULT_DATA_FILTER_ADDED ->
                finishWithSlideTransitionAndResultData(
                        RESULT_DATA, RESULT_DATA_FILTER_ADDED)
            result == RESULT_DATA_CANCEL_ACTION -> {
                // this result is swallowed here
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun launchPairingFlowActivity() {
        // This path passes false for the house-info question and 0 for the old percentage whatever
        // this screen received, while the barcode path forwards the incoming house-info extra.
        launchActivityForResult(
                PairingIntroActivity.replaceSensorIntent(this,
                        false,
                        intent.getStringExtra(EXTRA_FILTER_ID) ?: "",
                        0),
                4,
                true)
    }

    override fun launchScanBarcodeActivity() {
        launchActivityForResult(
                ScanBarcodeIntroActivity.replaceFilterIntent(this,
                        intent.getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO,
                        false),
                    intent.getStringExtra(EXTRA_FILTER_ID) ?: "",
                        0),
                4,
                true)
    }

    override fun goBack() {
        finish()
    }

    companion object {

        /**
         * Writes the filter id and house-info extras that both launch methods read back from the
         * intent.
         */
        fun intent(context: Context,
                           shouldAskForHouseInfo: Boolean,
                           filterId: String): Intent {
            return Intent(context, ReplacementFilterPromptActivity::class.java)
                    .putExtra(EXTRA_FILTER_ID, filterId)
                    .putExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, shouldAskForHouseInfo)
        }
    }
}
