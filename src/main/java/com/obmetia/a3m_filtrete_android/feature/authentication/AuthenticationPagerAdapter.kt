/*
 * Supplies the two authentication tabs to the ViewPager. Each page pairs a localized title with a
 * fragment built once by its factory, so the same fragment instances are returned every time.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication

import android.content.res.Resources
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.authentication.login.LoginViewFactory
import com.obmetia.a3m_filtrete_android.feature.authentication.signup.SignUpViewFactory

class AuthenticationPagerAdapter(
    resources: Resources,
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val loginViewFactory = LoginViewFactory()

    private val signUpViewFactory = SignUpViewFactory()

    /**
     * Index 0 is login and index 1 is sign-up, which the activity's page position constants depend
     * on.
     */
    private val pages = listOf(
        Pair(resources.getString(R.string.authentication_tab_log_in_tab_title_text), loginViewFactory.createView()),
        Pair(resources.getString(R.string.authentication_tab_sign_up_tab_title_text), signUpViewFactory.createView())
    )

    /**
     * A position outside 0..1 throws IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment = pages[position].second

    override fun getCount(): Int = pages.size

    override fun getPageTitle(position: Int): String = pages[position].first

}
