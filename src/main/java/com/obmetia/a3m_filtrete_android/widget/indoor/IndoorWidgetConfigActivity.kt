/*
 * Hosts the indoor widget configuration dialog and shows it synchronously on first creation.
 */
package com.obmetia.a3m_filtrete_android.widget.indoor

import android.os.Bundle
import com.obmetia.a3m_filtrete_android.shared.base.AnalyticsLifeCycleBaseActivity

class IndoorWidgetConfigActivity : AnalyticsLifeCycleBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the existing dialog, so no second one is
        // added.
        if (savedInstanceState == null) {
            IndoorWidgetConfigFragment()
                .showNow(supportFragmentManager, IndoorWidgetConfigFragment.TAG)
        }
    }
}
