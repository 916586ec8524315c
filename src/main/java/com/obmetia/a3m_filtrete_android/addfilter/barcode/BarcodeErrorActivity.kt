/*
 * Shows a barcode error screen and returns the user's choice to its caller: try again or cancel
 * pairing. Both buttons and the back key log eventFilterPairingCanceled with "Barcode Error", then
 * finish with a slide transition that puts RESULT_DATA_TRY_AGAIN or RESULT_DATA_CANCEL_ACTION
 * under the RESULT_DATA key. Callers build the launch intent through the companion's intent().
 */
package com.obmetia.a3m_filtrete_android.addfilter.barcode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.widget.Button
import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_TRY_AGAIN
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_CANCEL_ACTION

class BarcodeErrorActivity : AppCompatActivity() {
    private val mixpanelManager by lazy {
        (applicationContext as FiltreteApplication).mixPanelManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_error)
        initializeView()
    }

    /**
     * Back counts as try again, not cancel, so leaving this screen without choosing returns the
     * caller to scanning.
     */
    override fun onBackPressed() {
        mixpanelManager.eventFilterPairingCanceled("Barcode Error")
        finishWithSlideTransitionAndResultData(RESULT_DATA, RESULT_DATA_TRY_AGAIN)
    }

    private fun initializeView() {
        // Reuses onBackPressed so the try-again button and the back key report the same result.
        findViewById<Button>(R.id.tryAgain).setOnClickListener {
            onBackPressed()
        }

        findViewById<Button>(R.id.cancelAction).setOnClickListener {
            mixpanelManager.eventFilterPairingCanceled("Barcode Error")
            finishWithSlideTransitionAndResultData(RESULT_DATA, RESULT_DATA_CANCEL_ACTION)
        }
    }


    companion object {
        fun intent (context: Context): Intent {
            return Intent(context, BarcodeErrorActivity::class.java)
        }
    }
}
