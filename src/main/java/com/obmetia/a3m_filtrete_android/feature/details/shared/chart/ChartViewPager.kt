package com.obmetia.a3m_filtrete_android.feature.details.shared.chart

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

// Ignores all touch input, so pages are only changed programmatically
class ChartViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    /**
     * Not intercepting lets touches still reach the chart views inside each page.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent) = false

    override fun onTouchEvent(ev: MotionEvent) = false
}
