/*
 * Shows the details of indoor or outdoor devices as swipeable pages in a ViewPager, with the type
 * fixed by the arguments that newInstance stores. onViewCreated builds a
 * DeviceDetailContainerPresenter from those arguments, and the presenter's
 * currentShownDevicePosition is the shared state that tracks the visible page. This position is
 * restored from saved state, updated by the page listener and written back in onSaveInstanceState.
 * In onResume the presenter is asked for devices, and on success the local device locations are
 * loaded, a fresh pager adapter is attached and the starting page is chosen. onResume and onPause
 * together measure the time spent on screen for an analytics screen-view event.
 */
package com.obmetia.a3m_filtrete_android.main.devices

import android.app.Activity
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.devicelist.DeviceListActivity
import com.obmetia.a3m_filtrete_android.main.BaseHomeFragment
import com.obmetia.a3m_filtrete_android.outdoorcity.AddLocationActivity
import com.obmetia.a3m_filtrete_android.util.launchActivity
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.util.logTerribleFailure
import com.obmetia.a3m_filtrete_android.shared.extensions.milliToSeconds
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.util.views.DotsBar
import com.obmetia.a3m_filtrete_android.core.REQUEST_OUTDOOR_CONTENT_STATUS
import com.obmetia.a3m_filtrete_android.core.REQUEST_INDOOR_CONTENT_STATUS

class DeviceDetailContainerFragment : BaseHomeFragment() {

    companion object {

        private const val EXTRA_DEVICE_VIEWPAGER_INDEX =
                "DeviceDetailContainerFragment.EXTRA_DEVICE_VIEWPAGER_INDEX"

        private const val EXTRA_DEEP_LINK_DEVICE_ID =
                "DeviceDetailContainerFragment.EXTRA_DEEP_LINK_DEVICE_ID"

        private const val DEFAULT_DEVICE_ID_NOT_FOUND = ""

        private const val EXTRA_DEVICE_IS_OUTDOOR =
                "DeviceDetailContainerFragment.EXTRA_DEVICE_IS_OUTDOOR"

        /**
         * Equals the -1 that indexOfFirst returns when nothing matches, so a deep-link id with no
         * matching device falls back to the stored pager position.
         */
        private const val DEVICE_ID_NOT_FOUND = -1

        /**
         * The deep-link id defaults to empty, which onViewCreated reads as "not opened from a deep
         * link"; the page index defaults to 0.
         */
        fun newInstance(deviceViewPagerIndex: Int = 0, isOutdoorDevice: Boolean, deepLinkDeviceId: String = DEFAULT_DEVICE_ID_NOT_FOUND): DeviceDetailContainerFragment =
                DeviceDetailContainerFragment().apply {
                    arguments = Bundle().apply {
                        putInt(EXTRA_DEVICE_VIEWPAGER_INDEX, deviceViewPagerIndex)
                        putBoolean(EXTRA_DEVICE_IS_OUTDOOR, isOutdoorDevice)
                        putString(EXTRA_DEEP_LINK_DEVICE_ID, deepLinkDeviceId)
                    }
                }
    }

    override fun isDetail() = true
    /**
     * Null if the fragment has no activity on first access; because of lazy, that first result is
     * kept afterwards.
     */
    private val mixpanelManager: MixpanelManager? by lazy { activity?.let { (it.applicationContext as FiltreteApplication).mixPanelManager } }

    private lateinit var presenter: DeviceDetailContainerPresenter

    /**
     * Holds the start time in milliseconds from onResume until onPause replaces it with the
     * duration sent to analytics.
     */
    private var durationOnScreen = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_device_detail_container, container, false).also {
            // The menu is enabled only for outdoor instances, so the add and list items never
            // appear on indoor screens.
            arguments?.let { setHasOptionsMenu(it.getBoolean(EXTRA_DEVICE_IS_OUTDOOR, false)) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs before the presenter exists, which is allowed because the info button reads
        // the presenter only when it is clicked.
        initializeView()

        arguments?.let {
            val isOutdoor = it.getBoolean(EXTRA_DEVICE_IS_OUTDOOR)
            val viewPagerIndex = it.getInt(EXTRA_DEVICE_VIEWPAGER_INDEX)
            val prefilledDeepLinkDeviceId = it.getString(EXTRA_DEEP_LINK_DEVICE_ID)
            val hasPrefilledDeepLinkDeviceId = !prefilledDeepLinkDeviceId.isNullOrEmpty()

            // Arguments must be present, because presenter is lateinit and is assigned only here.
            // Any later use would throw if it were never set.
            presenter = DeviceDetailContainerPresenter(isOutdoor, currentShownDevicePosition = viewPagerIndex, isLoadingFromPushNotification = hasPrefilledDeepLinkDeviceId)
        }

        // After recreation the saved page wins over the argument index. For example, a fragment
        // created at index 0 and swiped to page 2 comes back on page 2.
        savedInstanceState?.let { presenter.currentShownDevicePosition = it.getInt(EXTRA_DEVICE_VIEWPAGER_INDEX) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(EXTRA_DEVICE_VIEWPAGER_INDEX, presenter.currentShownDevicePosition)
    }

    override fun onResume() {
        super.onResume()

        durationOnScreen = System.currentTimeMillis()

        updateTitleView()

        // On success the pager is rebuilt and the adapter refreshed. A failure is only logged.
        presenter.getDevicesFromApiWhenLoadingFromPushNotification(
                onSuccess = {
                    updateViewWithDeviceInformation()
                    updateAdapter()
                },
                onError = {
                    logTerribleFailure("Devices weren't retrieved")
                }
        )
    }

    override fun onPause() {
        // Turns the start timestamp into elapsed time before it is reported below.
        durationOnScreen = System.currentTimeMillis().milliToSeconds(durationOnScreen)

        if (presenter.isOutdoor) mixpanelManager?.eventScreenView("Outdoor AQ", durationOnScreen)
        else mixpanelManager?.eventScreenView("Indoor AQ", durationOnScreen)

        super.onPause()
    }

    override fun onDestroy() {
        // Releases the presenter before the fragment's own teardown.
        presenter.destroy()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_device_detail, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_add -> {
                activity?.let { launchAddDeviceActivity(it) }
            }
            R.id.item_list -> {
                // Does nothing unless both the activity and the arguments are available.
                activity?.let { activity -> arguments?.let { arguments -> launchDeviceListActivity(activity, arguments) } }
            }
        }
        // Returns the superclass result even when one of the items above was handled.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only outdoor screens launch anything; for indoor screens this is a no-op, which matches the
     * menu being hidden for them.
     */
    private fun launchAddDeviceActivity(myActivity: Activity) = when (presenter.isOutdoor) {
        true -> myActivity.launchActivity(AddLocationActivity::class.java)
        else -> {} // Nothing
    }

    private fun initializeView() {
        requireView().findViewById<ImageView>(R.id.buttonChartInfo).setOnClickListener { showInfoDialog() }

        showLoading(true)
    }

    private fun updateTitleView() {
        updateToolbar(if (presenter.isOutdoor) R.string.title_outdoor else R.string.title_indoor, false)
    }

    /**
     * After the local locations load, this configures the dots bar, attaches a new adapter and
     * picks the first page. The loading overlay is hidden through onFinally.
     */
    private fun updateViewWithDeviceInformation() {
        presenter.getLocalDeviceLocations(
                onSuccess = {
                    requireView().findViewById<DotsBar>(R.id.deviceDotsBar).hasCurrentLocation = presenter.deviceLocations.isNotEmpty() && presenter.hasCurrentLocation()
                    requireView().findViewById<DotsBar>(R.id.deviceDotsBar).setVisible(presenter.deviceLocations.size > 1)

                    val deepLinkDeviceId = arguments?.getString(EXTRA_DEEP_LINK_DEVICE_ID, DEFAULT_DEVICE_ID_NOT_FOUND) ?: DEFAULT_DEVICE_ID_NOT_FOUND
                    val indexOfDeepLinkDevice = presenter.deviceLocations
                            .indexOfFirst { device -> device.deviceId.isNotBlank() && device.deviceId == deepLinkDeviceId }

                    requireView().findViewById<ViewPager>(R.id.deviceDetailsViewPager).let { viewPager ->
                        viewPager.adapter = DeviceDetailContainerPagerAdapter(childFragmentManager, presenter)
                        // If the deep-linked device sits at index 3, the pager opens on page 3.
                        // With no match (-1), it opens on the saved or argument position.
                        viewPager.currentItem = if (indexOfDeepLinkDevice == DEVICE_ID_NOT_FOUND) presenter.currentShownDevicePosition else indexOfDeepLinkDevice
                        // Keeps the presenter's position in step with swipes, so
                        // onSaveInstanceState and later rebuilds reuse the page the user last saw.
                        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                            override fun onPageScrollStateChanged(state: Int) {
                                /* Not needed */
                            }

                            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                                /* Not needed */
                            }

                            override fun onPageSelected(position: Int) {
                                presenter.currentShownDevicePosition = position
                            }
                        })
                    }
                },
                onError = { },
                onFinally = { showLoading(false) }
        )
    }

    /**
     * Does nothing if no adapter has been attached yet. Otherwise the adapter's POSITION_NONE
     * makes every page rebuild from the presenter's current list.
     */
    private fun updateAdapter() {
        requireView().findViewById<ViewPager>(R.id.deviceDetailsViewPager)?.let { viewPager ->
            viewPager.adapter?.notifyDataSetChanged()
        }
    }

    private fun showLoading(isVisible: Boolean) {
        requireView().findViewById<View>(R.id.loading)?.setVisible(isVisible)
        requireView().findViewById<ProgressBar>(R.id.loadingProgressBar).setVisible(isVisible)
        // The spinner animates only while it is shown.
        requireView().findViewById<ProgressBar>(R.id.loadingProgressBar).isIndeterminate = isVisible
    }

    private fun launchDeviceListActivity(activity: Activity, arguments: Bundle) {
        val isOutdoor: Boolean = arguments.getBoolean(EXTRA_DEVICE_IS_OUTDOOR, false)
        // Separate request codes let the receiving activity tell outdoor list results apart from
        // indoor ones.
        val requestCode = if (isOutdoor) REQUEST_OUTDOOR_CONTENT_STATUS else REQUEST_INDOOR_CONTENT_STATUS

        activity.launchActivityForResult(DeviceListActivity.intent(activity, isOutdoor), requestCode)
    }

    private fun showInfoDialog() {
        // The dialog shown matches the device type of this screen.
        val dialogFragment = if (presenter.isOutdoor) OutdoorInfoDialog() else IndoorInfoDialog()

        dialogFragment.show(requireActivity().supportFragmentManager, dialogFragment.tag)
    }
}
