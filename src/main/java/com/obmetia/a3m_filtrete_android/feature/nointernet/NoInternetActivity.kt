/*
 * Offline notice that slides in from the bottom and closes itself with RESULT_OK once
 * RequiresInternetActivity reports a connection. Back is ignored while offline, so the user cannot
 * leave without a network. When launched with the check extra, it sets checkNetworkState and stays
 * out of full-screen mode.
 */
package com.obmetia.a3m_filtrete_android.feature.nointernet

import android.app.Activity
import android.os.Bundle
import android.view.WindowManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.RequiresInternetActivity

class NoInternetActivity : RequiresInternetActivity() {
    companion object {
        const val CHECK_NETWORK_STATE_EXTRA = "CHECK_NETWORK_STATE_EXTRA"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
        setContentView(R.layout.activity_no_internet)
        // Only the extra's presence matters, not its value.
        checkNetworkState = intent.hasExtra(CHECK_NETWORK_STATE_EXTRA)
        if (!checkNetworkState) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom)
    }

    override fun onConnected() {
        close()
    }

    override fun onDisconnected(immediate: Boolean) { }

    override fun onBackPressed() {
        if (connectivityProvider.isConnected()) {
            super.onBackPressed()
        }
    }

    private fun close() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
