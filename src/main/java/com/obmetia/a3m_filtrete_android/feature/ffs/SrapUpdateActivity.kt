/*
 * Shows an update flow inside a NavHostFragment. onCreate inflates the layout and starts
 * srap_update_graph, passing the launching intent's extras to the graph as its start arguments.
 * Callers build that intent with createIntent, which stores the device id and FFS flag. finish
 * swaps in custom closing animations.
 */
package com.obmetia.a3m_filtrete_android.feature.ffs

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.navigation.fragment.NavHostFragment

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.AnalyticsLifeCycleBaseActivity
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_ID
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FFS

class SrapUpdateActivity : AnalyticsLifeCycleBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_srap_update)

        val navHost =
            supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val navController = navHost.navController
        // Passing intent.extras here is what lets the start destination read EXTRA_DEVICE_ID and
        // EXTRA_FFS as its arguments.
        navController.setGraph(R.navigation.srap_update_graph, intent.extras)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the hold and slide_out_bottom animations replace the default
        // exit transition.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom)
    }

    companion object {
        fun createIntent(context: Context, deviceId: String, isFfs: Boolean = false): Intent {
            val intent = Intent(context, SrapUpdateActivity::class.java)
            intent.putExtra(EXTRA_DEVICE_ID, deviceId)
            intent.putExtra(EXTRA_FFS, isFfs)
            return intent
        }
    }

}
