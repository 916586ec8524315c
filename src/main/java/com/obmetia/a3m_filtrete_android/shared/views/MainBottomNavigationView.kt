/*
 * Extends the Material bottom navigation bar for the main tabs. After inflation it enlarges the
 * Add tab's icon and keeps that tab activated, and it inflates a badge TextView into the
 * alerts-and-tips tab. On every draw it re-applies tab titles and accessibility descriptions.
 * Callers push the alert count through updateAlertsBadgeCount, which fades the badge in or out,
 * sets its text and stores the count that the alerts tab's description later reads. The badge view
 * is a lateinit set during onFinishInflate, so the count can only be updated after inflation
 * finishes.
 */
package com.obmetia.a3m_filtrete_android.shared.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.menu.MenuView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeIn
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeOut
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Negative, so the badge moves upward; it is converted from dp to pixels in badgeTranslationY.
 */
private const val BADGE_TRANSLATION_Y_VALUE = -8f
private const val FADE_ANIMATION_TIME_MS: Long = 200
/**
 * Counts above this show the max-count string instead of the number.
 */
private const val BADGE_COUNT_MAX = 9

/**
 *  * BottomNavigationView customed for our main tabs' bar
 **/
class MainBottomNavigationView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BottomNavigationView(context, attrs, defStyleAttr) {

    /**
     * Pixel offset for the badge while its tab is selected; at a display density of 2.0 the -8dp
     * becomes -16px.
     */
    private val badgeTranslationY = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, BADGE_TRANSLATION_Y_VALUE, resources.displayMetrics
    )
    private lateinit var badgeTextView: TextView
    private lateinit var groupOfTabs: ViewGroup
    /**
     * Last count passed in, kept uncapped, and read when building the alerts tab's content
     * description.
     */
    private var alertsCount: Int = 0

    /**
     * Zero or negative hides the badge, but the text and stored count are still updated. For
     * example, 12 shows the max-count string while alertsCount keeps 12, and 5 shows "5".
     */
    fun updateAlertsBadgeCount(count: Int) {
        when {
            count <= 0 -> hideAlertsBadgeCount()
            else -> showAlertsBadgeCount()
        }
        badgeTextView.text =
            if (count > BADGE_COUNT_MAX) resources.getString(R.string.my_air_badge_count_max)
            else count.toString()
        alertsCount = count
    }

    private fun showAlertsBadgeCount() {
        // Checking visibility first means fadeIn is called only when the badge goes from not
        // visible to shown, not on each positive count.
        if (badgeTextView.visibility != View.VISIBLE)
            badgeTextView.fadeIn(FADE_ANIMATION_TIME_MS)
    }

    private fun hideAlertsBadgeCount() {
        if (badgeTextView.visibility == View.VISIBLE)
            badgeTextView.fadeOut(FADE_ANIMATION_TIME_MS)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The first child is the menu view holding one view per tab; getMenuItemView later indexes
        // into it by position.
        groupOfTabs = getChildAt(0) as ViewGroup
        customizeTabs()
    }

    private fun customizeTabs() {
        val btView = getChildAt(0) as BottomNavigationMenuView
        customizeAddTab(btView)
        customizeAlertsAndTipsTab(btView)
    }

    private fun customizeAddTab(bnmv: BottomNavigationMenuView) {
        // Keeps the Add tab in the activated state.
        val menuItemView = bnmv.findViewById<View>(R.id.item_add).apply { isActivated = true }

        val icon = menuItemView.findViewById<View>(R.id.icon) as ImageView
        val layoutParams = icon.layoutParams

        // Width and height both take the dimension truncated to whole pixels, so the icon stays
        // square.
        resources.getDimension(R.dimen.bottom_navigation_add_item_size).toInt().let {
            layoutParams.width = it
            layoutParams.height = it
        }
        icon.layoutParams = layoutParams
    }

    private fun customizeAlertsAndTipsTab(bnmv: BottomNavigationMenuView) {
        val menuItemView = bnmv.findViewById<View>(R.id.item_alerts_and_tips) as BottomNavigationItemView

        (menuItemView.findViewById<View>(R.id.largeLabel) as TextView).setPadding(0, 0, 0, 0)
        // Inflating with attach set to true returns the tab item itself, so the badge is looked up
        // inside it. This sets the lateinit that every badge method uses.
        badgeTextView = LayoutInflater.from(context).inflate(R.layout.layout_badge_menu_item, menuItemView, true)
            .findViewById<View>(R.id.textViewAlertsBadge) as TextView
    }

    /**
     * Runs on every draw, so titles and descriptions are re-applied each time. The alerts
     * description therefore follows the current badge visibility and count.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        for (i in 0 until menu.size())
            getMenuItemView(i)?.apply { setupTitleAndDescription(this) }
    }

    private fun getMenuItemView(position: Int): View? {
        val childAt = groupOfTabs.getChildAt(position)
        // Children that are not menu item views give null and are skipped by draw.
        if (childAt !is MenuView.ItemView) return null
        return childAt
    }

    private fun setupTitleAndDescription(menuItem: View) {
        when (menuItem.id) {
            R.id.item_my_air -> {
                (menuItem as MenuView.ItemView).setTitle(resources.getString(R.string.bottom_bar_item_my_air_name))
                menuItem.contentDescription = resources.getString(R.string.bottom_bar_item_my_air_name)
            }
            R.id.item_shop -> {
                resources.getString(R.string.bottom_bar_rap_smart_item_products).let {
                    (menuItem as MenuView.ItemView).setTitle(it)
                    menuItem.contentDescription = it
                }
            }
            R.id.item_add ->
                menuItem.contentDescription = resources.getString(R.string.button_bottom_bar_add_description)
            R.id.item_alerts_and_tips -> {
                (menuItem as MenuView.ItemView).setTitle(resources.getString(R.string.bottom_bar_item_alerts_and_tips_name))
                menuItem.contentDescription = handleAlertsAndTipsContentDescription()
                // Posted to run after this draw pass. It lifts the badge by badgeTranslationY
                // while the tab is selected and resets it to 0 otherwise.
                post {
                    badgeTextView.translationY = if (menuItem.isSelected) badgeTranslationY else 0f
                }
            }
            R.id.item_profile -> {
                (menuItem as MenuView.ItemView).setTitle(resources.getString(R.string.bottom_bar_item_profile_name))
                menuItem.contentDescription = resources.getString(R.string.bottom_bar_item_profile_name)
            }
        }
    }

    private fun handleAlertsAndTipsContentDescription(): String {
        val titleAlerts = resources.getString(R.string.bottom_bar_item_alerts_and_tips_name)
        val descAlertsCount = resources.getString(R.string.alerts_and_tips_tab_announce_alerts_count, alertsCount)
        // The count phrase is appended only while the badge is visible, so a hidden badge leaves
        // just the tab title.
        return if (badgeTextView.visibility == View.VISIBLE) titleAlerts + descAlertsCount else titleAlerts
    }
}
