/*
 * Connects each subclassed activity to Adobe MobileCore lifecycle tracking: a session starts on
 * resume and pauses on pause. The injected analytics trigger is flushed on destroy, before the
 * activity is torn down.
 */
package com.obmetia.a3m_filtrete_android.shared.base

import androidx.appcompat.app.AppCompatActivity
import com.adobe.marketing.mobile.MobileCore
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import org.koin.android.ext.android.inject

abstract class AnalyticsLifeCycleBaseActivity : AppCompatActivity() {
    private val analytics: AnalyticsTrigger by inject()

    override fun onResume() {
        super.onResume()
        // Runs on every resume, before lifecycleStart, so the SDK has the application before a
        // session starts.
        MobileCore.setApplication(this.application)
        MobileCore.lifecycleStart(null)
    }

    override fun onPause() {
        super.onPause()
        MobileCore.lifecyclePause()
    }

    override fun onDestroy() {
        analytics.flush()
        super.onDestroy()
    }
}
