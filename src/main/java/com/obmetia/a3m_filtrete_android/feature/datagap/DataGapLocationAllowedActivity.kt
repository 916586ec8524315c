/*
 * Shows how many days went without data updates. It takes the count from the launch intent, or
 * asks the presenter for it when the screen opens from a push notification. On create it sets the
 * presenter flag so the soft ask is not shown again, sends an analytics event, then fills the
 * text. It disposes the presenter on destroy.
 */
package com.obmetia.a3m_filtrete_android.feature.datagap

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.BaseActivity
import com.obmetia.lib.utils.extensions.log
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class DataGapLocationAllowedActivity : BaseActivity<DataGapContract.Presenter>(), DataGapContract.View {

    /**
     * The activity passes itself as the view parameter that the presenter factory in dataGapModule
     * destructures.
     */
    override val presenter: DataGapContract.Presenter by inject { parametersOf(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_gap_simple)
        presenter.setFlagUserToNotShowSoftAskAgain()
        presenter.sendEventDataGapWithAccess()
        findViewById<Button>(R.id.buttonOk).setOnClickListener { finish() }
        showGapDays()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.dispose()
    }

    /**
     * Notification launches call loadDataGapData; the View callback showDataGapInDays fills the
     * same text view that the extras path uses.
     */
    private fun showGapDays() {
        if (isComingFromNotification()) {
            presenter.loadDataGapData()
        } else {
            showGapDaysInIntentExtras()
        }
    }

    private fun showGapDaysInIntentExtras() {
        // With no extras bundle, or no such key, the screen shows 0 days; the Long is narrowed to
        // Int for the format argument.
        fillTextViewWithGapDays(intent.extras?.getLong(GAP_DAYS_EXTRA_PARAMETER)?.toInt() ?: 0)
    }

    private fun fillTextViewWithGapDays(gapDays: Int) {
        val text: String = getString(R.string.warning_alert_days_without_receiving_data_updates, gapDays)
        findViewById<TextView>(R.id.textViewWarningDaysWithoutUpdate).text = text
    }

    /**
     * Treated as false when the intent has no extras or the flag is absent.
     */
    private fun isComingFromNotification() = intent.extras?.getBoolean(IS_COMING_FROM_PUSH_NOTIFICATION_EXTRA, false)
            ?: false

    override fun showDataGapInDays(dataGapInDays: Long) = fillTextViewWithGapDays(dataGapInDays.toInt())

    /**
     * Errors are only logged, so the text view keeps whatever it already shows.
     */
    override fun showError() {
        log("Fail to get Devices From API")
    }

    override fun showProgressBar() {
        findViewById<FrameLayout>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        findViewById<FrameLayout>(R.id.progressBar).visibility = View.GONE
    }

}
