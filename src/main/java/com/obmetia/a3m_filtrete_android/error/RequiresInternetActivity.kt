package com.obmetia.a3m_filtrete_android.error

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager.CONNECTIVITY_ACTION
import com.obmetia.a3m_filtrete_android.progressbar.ProgressIndicatorActivity

abstract class RequiresInternetActivity : ProgressIndicatorActivity() {
    companion object {
        private const val BROADCAST_PERMISSION = "permission.ALLOW_BROADCAST"
        /**
         * Request code for the no-internet screen, checked in onActivityResult.
         */
        val NO_INTERNET_MESSAGE = 99
    }

    private var backPressedInNoInternetScreen = false

    protected open val connectionReceiver: InternetConnectionReceiver by lazy {
        InternetConnectionReceiver()
    }

    override fun onResume() {
        super.onResume()

        // The back press is replayed here rather than in onActivityResult, so it runs once this
        // activity is in front again.
        if (backPressedInNoInternetScreen) {
            backPressedInNoInternetScreen = false
            onBackPressed()
        }

        val filter = IntentFilter(CONNECTIVITY_ACTION)
        // The returned sticky connectivity broadcast is handled at once, so the connection is
        // checked without waiting for a change.
        registerReceiver(connectionReceiver, filter, BROADCAST_PERMISSION, null)?.let {
            connectionReceiver.onReceive(this, it)
        }
    }

    override fun onPause() {
        // Paired with the registration in onResume, so each resume registers the receiver once.
        unregisterReceiver(connectionReceiver)
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // If back was pressed in the no internet screen, go back from this activity as well,
        // otherwise proceed as normal
        if (requestCode == NO_INTERNET_MESSAGE && resultCode == Activity.RESULT_CANCELED) {
            // Flag back pressed event so that it would be handled once we resume this activity
            backPressedInNoInternetScreen = true
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    interface OnNoConnectionListener {
        fun onNoConnection()
    }
}
