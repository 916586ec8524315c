/*
 * Creates intents for NoInternetActivity: a plain one, or one with the check-network extra and
 * FLAG_ACTIVITY_SINGLE_TOP, which reuses an instance already on top instead of stacking another.
 */
package com.obmetia.a3m_filtrete_android.feature.nointernet

import android.content.Context
import android.content.Intent

class NoInternetViewFactory {
    /**
    * Returns an Intent for a simple NoInternetActivity with no extra treatment
    */
    fun createView(context:Context):Intent
        = Intent(context, NoInternetActivity::class.java)

    fun createCheckNetworkStateView(context:Context):Intent {
        return Intent(context, NoInternetActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra(NoInternetActivity.CHECK_NETWORK_STATE_EXTRA, true)
        }
    }
}
