/*
 * Shows alerts and tips as two tabs in a pager linked to a tab layout. The last selected tab is
 * kept in a companion field, so a new instance of the fragment reopens on the same tab for as long
 * as the process lives. The presenter is an empty anonymous object, since the contract adds
 * nothing.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.main.MainFragment
import com.obmetia.a3m_filtrete_android.shared.extensions.requestAccessibilityFocusOn
import kotlinx.android.synthetic.main.fragment_alerts_and_tips.view.*

private const val ALERTS_PAGE_POSITION = 0

class AlertsAndTipsFragment : MainFragment<AlertsAndTipsContract.Presenter>(), AlertsAndTipsContract.View {

    override val isUpNavigatable = false

    override val presenter: AlertsAndTipsContract.Presenter = object : AlertsAndTipsContract.Presenter {}

    override val accessibilityScreenTitle: String get() {
        return getString(R.string.screen_alerts_and_tips_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        val view = inflater.inflate(R.layout.fragment_alerts_and_tips, container, false)
        initViews(view)

        return view
    }

    private fun initViews(view: android.view.View) {
        // Uses the child fragment manager because the pages are fragments nested inside this one.
        view.viewPager.adapter = AlertsAndTipsPagerAdapter(requireActivity(), childFragmentManager)
        view.tabLayout.setupWithViewPager(view.viewPager)

        // The saved page is restored before the listener is added; the listener then keeps it
        // current on every selection.
        view.viewPager.currentItem = selectedPage
        view.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                selectedPage = position
            }

        })
    }

    /**
     * Needs the view to exist, because it is dereferenced with !!; focus goes to the toolbar.
     */
    override fun announceScreenTitle() {
        (requireActivity() as AppCompatActivity).requestAccessibilityFocusOn(view!!.toolbar)
    }

    companion object {
        const val FRAGMENT_TAG = "alerts_and_tips"

        /**
         * Shared across all instances and starts on the alerts tab.
         */
        private var selectedPage = ALERTS_PAGE_POSITION
    }
}
