/*
 * Base fragment for home screens that makes the host activity's toolbar match the current screen.
 * updateToolbar clears the activity title, sets the toolbar title and logo visibility, and
 * announces the title for accessibility. When the host is an AppCompatActivity, it also shows a
 * back arrow whenever the logo is hidden. isDetail() returns false unless a subclass overrides it.
 */
package com.obmetia.a3m_filtrete_android.main

import androidx.fragment.app.Fragment
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import android.widget.ImageView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.util.announceForAccessibility
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible

open class BaseHomeFragment : Fragment() {
    private var isDetail: Boolean = false

    open fun isDetail() = isDetail

    var fragmentTag: String? = null

    fun updateToolbar(titleResourceId: Int, showLogo: Boolean) {
        activity?.title = ""
        activity?.findViewById<Toolbar>(R.id.toolbar)?.let {
            it.title = getString(titleResourceId)
        }
        activity?.findViewById<ImageView>(R.id.logo)?.let { imageView ->
            imageView.setVisible(showLogo)
        }

        activity?.announceForAccessibility(titleResourceId)
        //If the Main Activity is an App Compact Activity, we want to update its components (such as the back arrow)
        if (activity is AppCompatActivity) {
            // A hidden logo marks a sub-screen: showLogo=false turns on home-as-up with the back
            // arrow icon.
            showBackArrow((activity as AppCompatActivity).supportActionBar, !showLogo)
        }
    }

    private fun showBackArrow(
        actionBar: ActionBar?,
        showHomeAsUp: Boolean,
        resId: Int = R.drawable.icon_arrow_back
    ) {
        actionBar?.setDisplayHomeAsUpEnabled(showHomeAsUp)
        if (showHomeAsUp && actionBar != null) {
            actionBar.setHomeAsUpIndicator(resId)
        }
    }
}
