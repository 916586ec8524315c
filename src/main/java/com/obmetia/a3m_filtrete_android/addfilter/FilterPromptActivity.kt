/*
 * Concrete filter prompt whose analytics entry point travels in the launching intent as an enum
 * ordinal, written by the two factory methods and read back by getEntryPoint. Pairing and barcode
 * screens are both opened for a result under REQUEST_ADD_FILTER. When one of them reports that a
 * filter was added, this screen just finishes; a cancel leaves the prompt open for another choice.
 */
package com.obmetia.a3m_filtrete_android.addfilter

import android.content.Context
import android.content.Intent

import com.obmetia.a3m_filtrete_android.addfilter.barcode.ScanBarcodeIntroActivity
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.analytic.MixpanelEventEntryPoint
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransition
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.core.EXTRA_FILTER_TYPE_ENTRY_POINT
import com.obmetia.a3m_filtrete_android.core.REQUEST_ADD_FILTER

/**
 * Filter prompt Activity; the analytics entry point is read from the launching intent.
 */
class FilterPromptActivity : BaseFilterPromptActivity(R.layout.activity_filter_prompt) {

    companion object {

        fun fromFilterListIntent(context: Context): Intent {
            val intent = Intent(context, FilterPromptActivity::class.java)
            // Stores the ordinal, so the enum order must stay the same between writing and
            // reading.
            intent.putExtra(EXTRA_FILTER_TYPE_ENTRY_POINT, MixpanelEventEntryPoint.ADD_FILTER.ordinal)
            return intent
        }

        fun fromMyAirIntent(context: Context): Intent {
            val intent = Intent(context, FilterPromptActivity::class.java)
            intent.putExtra(EXTRA_FILTER_TYPE_ENTRY_POINT, MixpanelEventEntryPoint.MY_AIR.ordinal)
            return intent
        }
    }

    override fun getEntryPoint(): MixpanelEventEntryPoint =
            MixpanelEventEntryPoint.values()[
                intent.getIntExtra(
                        EXTRA_FILTER_TYPE_ENTRY_POINT,
                        MixpanelEventEntryPoint.ADD_FILTER.ordinal
                )
            ]

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = data?.getIntExtra(RESULT_DATA, RESULT_DATA_DEFAULT)

        when (result) {
            // Finishes without setting a result of its own.
            RESULT_DATA_FILTER_ADDED -> finishWithSlideTransition()
            RESULT_DATA_CANCEL_ACTION -> {
                // Pairing was canceled; nothing else to handle.
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun launchPairingFlowActivity() {
        launchActivityForResult(PairingIntroActivity.newSensorIntent(this, false, false), REQUEST_ADD_FILTER, true)
    }

    override fun launchScanBarcodeActivity() {
        launchActivityForResult(ScanBarcodeIntroActivity.newFilterIntent(this, false, false), REQUEST_ADD_FILTER, true)
    }

}
