/*
 * Asks whether to add an indoor monitor and reports the outcome to its caller through the integer
 * extra "RESULT_DATA". Yes starts AddIndoorDeviceActivity for a result, while No and Back finish
 * with 3. Each click, back press and returned result is passed to IndoorMonitorPromptPresenter
 * along with a callback, and the presenter decides whether that callback runs.
 */
package com.obmetia.a3m_filtrete_android.indoordevice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.widget.Button
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.core.REQUEST_ADD_INDOOR_DEVICE
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult

class IndoorMonitorPromptActivity : AppCompatActivity() {

    private lateinit var presenter : IndoorMonitorPromptPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_indoor_monitor_prompt)
        presenter = IndoorMonitorPromptPresenter()
        initViews()
    }

    companion object {
        fun intent(context: Context) = Intent(context, IndoorMonitorPromptActivity::class.java)
    }

    private fun initViews() {
        findViewById<Button>(R.id.buttonYes).setOnClickListener { presenter.onYesInformed(this::launchIndoorMonitorFlow) }
        findViewById<Button>(R.id.buttonNo).setOnClickListener { presenter.onNoInformed(this::cancel) }
    }

    /**
     * Does not call super, so the default finish is skipped; the prompt closes through cancel
     * instead and reports 3.
     */
    override fun onBackPressed() {
        presenter.onGoBackRequested(this::cancel)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // getIntExtra falls back to 0, so an intent without the extra takes the same branch as
            // an explicit 0.
            data != null -> when (data.getIntExtra("RESULT_DATA", 0)) {
                0 -> presenter.onIndoorMonitorFlowFinishedWithNoResultData { super.onActivityResult(requestCode, resultCode, data) }
                // A canceled add flow leaves this prompt open, because the presenter runs nothing
                // for this case.
                3 -> presenter.onIndoorMonitorFlowCanceled()
                // Success is passed on: this activity finishes with 6 as well, so its own caller
                // sees the same code.
                6 -> presenter.onIndoorMonitorFlowFinished(this::finishIndoorMonitorFlow)
                else -> presenter.onIndoorMonitorFlowFinishedWithUnexpectedResultData(data.getIntExtra("RESULT_DATA", 0)) { super.onActivityResult(requestCode, resultCode, data) }
            }
            else -> presenter.onIndoorMonitorFlowFinishedWithNullResultData { super.onActivityResult(requestCode, resultCode, data) }
        }
    }

    internal fun cancel() {
        finishWithSlideTransitionAndResultData("RESULT_DATA", 3)
    }

    private fun finishIndoorMonitorFlow() {
        finishWithSlideTransitionAndResultData("RESULT_DATA", 6)
    }

    internal fun launchIndoorMonitorFlow() {
        launchActivityForResult(AddIndoorDeviceActivity::class.java, REQUEST_ADD_INDOOR_DEVICE, true)
    }
}
