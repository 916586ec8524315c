/*
 * Screen asking whether to add an indoor monitor. Yes launches AddIndoorDeviceActivity for a
 * result, while no and system back go through IndoorMonitorPromptPresenter with cancel as the
 * callback. The presenter decides whether each callback runs; the activity only supplies them.
 * When the add flow returns, the RESULT_DATA extra chooses the presenter call, and a monitor-added
 * result finishes this screen passing that value to its own caller.
 */
package com.obmetia.a3m_filtrete_android.feature.add.speck

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.AnalyticsLifeCycleBaseActivity
import com.obmetia.a3m_filtrete_android.shared.constants.REQUEST_ADD_INDOOR_DEVICE
import com.obmetia.a3m_filtrete_android.shared.constants.RESULT_DATA
import com.obmetia.a3m_filtrete_android.shared.constants.RESULT_DATA_CANCEL_ACTION
import com.obmetia.a3m_filtrete_android.shared.constants.RESULT_DATA_DEFAULT
import com.obmetia.a3m_filtrete_android.shared.constants.RESULT_DATA_INDOOR_MONITOR_ADDED
import com.obmetia.a3m_filtrete_android.shared.extensions.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.shared.extensions.launchActivityForResult

class IndoorMonitorPromptActivity : AnalyticsLifeCycleBaseActivity() {

    private lateinit var presenter: IndoorMonitorPromptPresenter

    companion object {
        fun intent(context: Context): Intent {
            return Intent(context, IndoorMonitorPromptActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the reversed animations in finish, so entry and exit slide in opposite
        // directions.
        overridePendingTransition(R.anim.medium_length_slide_in_from_right, R.anim.medium_length_slide_out_to_left)
        setContentView(R.layout.activity_indoor_monitor_prompt)

        presenter = IndoorMonitorPromptPresenter()

        initViews()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.medium_length_slide_in_from_left, R.anim.medium_length_slide_out_to_right)
    }

    private fun initViews() {
        findViewById<Button>(R.id.buttonYes).setOnClickListener {
            presenter.onYesInformed(this::launchIndoorMonitorFlow)
        }

        findViewById<Button>(R.id.buttonNo).setOnClickListener {
            presenter.onNoInformed(this::cancel)
        }

        // The back arrow finishes directly without consulting the presenter, unlike the system
        // back button.
        findViewById<ImageButton>(R.id.backArrow).setOnClickListener {
            finish()
        }
    }

    override fun onBackPressed() {
        presenter.onGoBackRequested(this::cancel)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // requestCode and resultCode are not checked; dispatch depends only on the extra, which
        // reads as RESULT_DATA_DEFAULT when absent.
        if (data != null) {
            when (data.getIntExtra(RESULT_DATA, RESULT_DATA_DEFAULT)) {
                RESULT_DATA_DEFAULT -> presenter.onIndoorMonitorFlowFinishedWithNoResultData { super.onActivityResult(requestCode, resultCode, data) }
                RESULT_DATA_INDOOR_MONITOR_ADDED -> presenter.onIndoorMonitorFlowFinished(this::finishIndoorMonitorFlow)
                // The canceled case hands the presenter no callback and calls neither finish nor
                // super here.
                RESULT_DATA_CANCEL_ACTION -> presenter.onIndoorMonitorFlowCanceled()
                else -> presenter.onIndoorMonitorFlowFinishedWithUnexpectedResultData(data.getIntExtra(RESULT_DATA, RESULT_DATA_DEFAULT)) { super.onActivityResult(requestCode, resultCode, data) }
            }
        } else {
            presenter.onIndoorMonitorFlowFinishedWithNullResultData { super.onActivityResult(requestCode, resultCode, data) }
        }
    }

    /**
     * Public and used as the callback for both the no button and system back; it only finishes
     * with the slide-out transition set in finish.
     */
    fun cancel() {
        finish()
    }

    private fun finishIndoorMonitorFlow() {
        finishWithSlideTransitionAndResultData(RESULT_DATA, RESULT_DATA_INDOOR_MONITOR_ADDED)
    }

    fun launchIndoorMonitorFlow() {
        launchActivityForResult(AddIndoorDeviceActivity::class.java, REQUEST_ADD_INDOOR_DEVICE, true)
    }
}
