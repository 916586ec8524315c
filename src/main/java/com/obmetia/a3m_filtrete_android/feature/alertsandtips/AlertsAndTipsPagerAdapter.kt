/*
 * Supplies the alerts and tips pages, pairing each localized title with a fragment that is built
 * once when the adapter is created. getItem hands back that same instance for a position, and only
 * the page on screen is moved to the resumed state.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.alerts.AlertsViewFactory
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.tips.TipsViewFactory

class AlertsAndTipsPagerAdapter(context: Context, fragmentManager: FragmentManager)
    : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * List order fixes the tab positions: alerts at 0, tips at 1.
     */
    private val pages = listOf(
        context.resources.getString(R.string.alerts_and_tips_tabs_alerts_title_text)
                to AlertsViewFactory().createView(),
        context.resources.getString(R.string.alerts_and_tips_tabs_tips_title_text)
                to TipsViewFactory().createView()
    )

    override fun getItem(position: Int): Fragment {
        return pages[position].second
    }

    override fun getCount(): Int = pages.size

    override fun getPageTitle(position: Int): String {
        return pages[position].first
    }
}
