package com.obmetia.a3m_filtrete_android.feature.add.smart

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.AnalyticsLifeCycleBaseActivity

/**
 * Hosts the filter graph (hvac_graph) when a filter is replaced from its details; AddFilterFragment reads
 * this activity's extras and routes to the smart or barcode flow.
 */
class AddFilterActivity : AnalyticsLifeCycleBaseActivity(), AddFilterContract.View {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
        if (savedInstanceState == null) {
            val navHost = NavHostFragment.create(R.navigation.hvac_graph)
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, navHost)
                .setPrimaryNavigationFragment(navHost)
                .commit()
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom)
    }
}
