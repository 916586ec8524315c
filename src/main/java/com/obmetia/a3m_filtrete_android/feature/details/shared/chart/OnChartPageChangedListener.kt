/*
 * Maps ViewPager page selections to the day, month or year callback and ignores scroll progress
 * and scroll state changes.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.chart

import androidx.viewpager.widget.ViewPager

class OnChartPageChangedListener(
    private val onDaySelected: () -> Unit,
    private val onMonthSelected: () -> Unit,
    private val onYearSelected: () -> Unit
) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageSelected(tabPosition: Int) {
        // Only positions 0, 1 and 2 are mapped, and any other position does nothing.
        when (tabPosition) {
            0 -> onDaySelected.invoke()
            1 -> onMonthSelected.invoke()
            2 -> onYearSelected.invoke()
        }
    }
}
