/*
 * Shows the sensor pairing failure screen and returns the user's choice to the caller as a result
 * code under RESULT_DATA. Once the stored pairing error count reaches three, the screen switches
 * to an over-limit variant with different instruction text and a visible help button. A Bluetooth
 * state receiver is registered in onCreate and removed in onDestroy, and it changes the code that
 * back navigation returns. Both try-again buttons finish through onBackPressed, while cancel
 * returns RESULT_DATA_CANCEL_ACTION.
 */
package com.obmetia.a3m_filtrete_android.addfilter.sensor

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.View
import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.core.repository.RepositoryManager
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_CANCEL_ACTION
import kotlinx.android.synthetic.main.activity_sensor_pairing_error.*

class SensorPairingErrorActivity : AppCompatActivity() {

    // Code returned on back navigation while Bluetooth is on. The receiver changes it to 4 and
    // nothing changes it back.
    private var resultDataCode: Int = 2
    private val mixpanelManager by lazy { (applicationContext as FiltreteApplication).mixPanelManager }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sensor_pairing_error)

        initializeView()
        // Passing BLUETOOTH as the broadcast permission means only senders that hold it reach the
        // receiver. This registration must stay paired with the unregisterReceiver call in
        // onDestroy.
        registerReceiver(bluetoothStateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), Manifest.permission.BLUETOOTH, null)
    }

    override fun onDestroy() {
        unregisterReceiver(bluetoothStateReceiver)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // With Bluetooth off the result code is always 4
        finishWithSlideTransitionAndResultData(RESULT_DATA, if (isBluetoothOn()) resultDataCode else 4)
    }

    private fun initializeView() {
        helpButton.setOnClickListener {
            mixpanelManager.eventHelpInPairing("Pairing")
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.filtrete.com/3M/en_US/filtrete/about-us/smart-faq/")))
        }
        tryAgain.setOnClickListener { onBackPressed() }
        tryAgainOverLimit.setOnClickListener { onBackPressed() }
        cancelAction.setOnClickListener { finishWithSlideTransitionAndResultData(RESULT_DATA, RESULT_DATA_CANCEL_ACTION) }

        // A missing repository or a null count counts as below the limit. For example, a count of
        // 2 shows tryAgain and a count of 3 shows tryAgainOverLimit.
        val isMaxAttemptReached = RepositoryManager
                .counterRepository?.pairingSensorErrorCount?.let { it >= 3 } ?: false
        tryAgain.setVisible(!isMaxAttemptReached)
        tryAgainOverLimit.setVisible(isMaxAttemptReached)
        if (isMaxAttemptReached) {
            pairingErrorInstruction.text = getString(R.string.sensor_pairing_error_over_limit)
            helpButton.visibility = View.VISIBLE
        } else {
            pairingErrorInstruction.text = getString(R.string.sensor_pairing_error)
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the other
            // views do not move between the two variants.
            helpButton.visibility = View.INVISIBLE
        }
    }

    private val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // This branch runs on any adapter state change, including Bluetooth being turned
                // back on, so from then on back navigation returns 4.
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    resultDataCode = 4
                }
            }
        }
    }

    private fun isBluetoothOn(): Boolean {
        // A device without an adapter counts as Bluetooth off.
        return BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
    }

    companion object {
        fun intent(context: Context) = Intent(context, SensorPairingErrorActivity::class.java)
    }
}
