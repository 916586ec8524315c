/*
 * Supplies the device pages from the presenter's deviceLocations list, one DeviceDetailFragment
 * per location. Because getItemPosition always returns POSITION_NONE, every notifyDataSetChanged
 * recreates all pages instead of reusing the existing fragments.
 */
package com.obmetia.a3m_filtrete_android.main.devices

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class DeviceDetailContainerPagerAdapter(fragmentManager: FragmentManager, private val presenter: DeviceDetailContainerPresenter) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getCount() = presenter.deviceLocations.size

    override fun getItem(position: Int): Fragment {
        return DeviceDetailFragment.newInstance(presenter.deviceLocations[position])
    }

    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }
}
