/*
 * Bottom navigation bar that, after each draw, gives every tab a content description chosen by its
 * position, matched against the MainBottomTabs ordinals. The first child is cached in
 * onFinishInflate as the container of tab views. draw() relies on that having run, since
 * groupOfTabs is lateinit.
 */
package com.obmetia.a3m_filtrete_android.util.views

import android.content.Context
import android.graphics.Canvas
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.appcompat.view.menu.MenuView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.obmetia.a3m_filtrete_android.R

class MainBottomNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BottomNavigationView(context, attrs, defStyleAttr) {

    private lateinit var groupOfTabs: ViewGroup

    override fun onFinishInflate() {
        super.onFinishInflate()

        groupOfTabs = getChildAt(0) as ViewGroup
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        for (index in 0 until menu.size()) {
            getMenuItemView(index)?.apply {
                // Positions are compared with the enum ordinals, so the tab order in the menu must
                // match the enum order; any position past the four entries gets an empty
                // description.
                contentDescription = when(index) {
                    MainBottomTabs.MY_AIR_TAB.ordinal -> resources.getString(R.string.bottom_bar_my_air)
                    MainBottomTabs.PRODUCT_TAB.ordinal -> resources.getString(R.string.bottom_bar_products)
                    MainBottomTabs.ALERT_TIPS_TAB.ordinal -> resources.getString(R.string.bottom_bar_alerts)
                    MainBottomTabs.PROFILE_TAB.ordinal -> resources.getString(R.string.bottom_bar_my_profile)
                    else -> ""
                }
            }
        }
    }

    /**
     * Gives null when the child is missing or is not a menu item view, so that position is
     * skipped.
     */
    private fun getMenuItemView(index: Int): View? =
        groupOfTabs.getChildAt(index).takeIf { it is MenuView.ItemView }

    private enum class MainBottomTabs {
        MY_AIR_TAB,
        PRODUCT_TAB,
        ALERT_TIPS_TAB,
        PROFILE_TAB
    }
}
