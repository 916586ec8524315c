/*
 * Hosts the remote troubleshooting screen, which only inflates its layout on creation and
 * otherwise relies on the analytics-aware base activity for lifecycle behaviour.
 */
package com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.AnalyticsLifeCycleBaseActivity

class RemoteTroubleshootingActivity : AnalyticsLifeCycleBaseActivity() {

    companion object {
        /**
         * Callers start this screen with the returned explicit intent, which carries no extras.
         */
        fun createView(context: Context): Intent = Intent(context, RemoteTroubleshootingActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remote_troubleshooting)
    }
}
