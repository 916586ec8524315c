/*
 * Hosts the app's main screen: a toolbar, a bottom navigation bar with My Air, Products, Alerts
 * and Profile tabs, and one fragment container whose content is always swapped through
 * replaceFragment. On a fresh launch, extras written by the companion intent builders pick the
 * first screen. firstOptionCurrentFragment remembers a detail or edit screen so it survives tab
 * switches, back presses and results from other activities. Results that need a fragment change
 * are parked in resultFromId and needRefresh and applied later in onPostResume. Fragment callbacks
 * (device, filter, buy and tip clicks) come back here to change the tab or the shown fragment.
 */
package com.obmetia.a3m_filtrete_android.main

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import android.view.MenuItem
import android.view.View

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.core.ListActivityContentStatusResult
import com.obmetia.a3m_filtrete_android.error.RequiresInternetActivity
import com.obmetia.a3m_filtrete_android.indoordevice.AddIndoorDeviceActivity
import com.obmetia.a3m_filtrete_android.login.AuthenticationRepository
import com.obmetia.a3m_filtrete_android.login.LoginActivity
import com.obmetia.a3m_filtrete_android.main.devices.DeviceDetailContainerFragment
import com.obmetia.a3m_filtrete_android.main.filter.FilterDetailFragment
import com.obmetia.a3m_filtrete_android.main.filter.MyAirFilterPagerAdapter
import com.obmetia.a3m_filtrete_android.products.ProductFamilyFragment
import com.obmetia.a3m_filtrete_android.profile.AccountFragment
import com.obmetia.a3m_filtrete_android.profile.EditAccountFragment
import com.obmetia.a3m_filtrete_android.splash.SplashActivity
import com.obmetia.a3m_filtrete_android.tips.TipsAndAlertsFragment
import com.obmetia.a3m_filtrete_android.util.GooglePlaySecurityProvider
import com.obmetia.a3m_filtrete_android.util.getColorCompat
import com.obmetia.a3m_filtrete_android.util.goToBluetoothSettings
import com.obmetia.a3m_filtrete_android.util.disableShiftMode
import com.obmetia.a3m_filtrete_android.util.log
import com.obmetia.a3m_filtrete_android.util.showSnackbar
import com.obmetia.a3m_filtrete_android.util.wasPermissionGranted
import com.obmetia.a3m_filtrete_android.util.launchActivity
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.core.EXTRA_DEVICE_ID
import com.obmetia.a3m_filtrete_android.core.RESULT_FROM_LIST_ACTIVITY
import com.obmetia.a3m_filtrete_android.core.REQUEST_LOGIN_ACCOUNT
import com.obmetia.a3m_filtrete_android.core.REQUEST_NEED_LOGIN_INDOOR_DEVICE
import com.obmetia.a3m_filtrete_android.core.REQUEST_ADD_INDOOR_DEVICE
import com.obmetia.a3m_filtrete_android.core.REQUEST_OUTDOOR_CONTENT_STATUS
import com.obmetia.a3m_filtrete_android.core.REQUEST_INDOOR_CONTENT_STATUS
import com.obmetia.a3m_filtrete_android.core.REQUEST_FILTER_CONTENT_STATUS
import com.obmetia.a3m_filtrete_android.core.REQUEST_RETAILERS_LIST_CLOSED
import com.obmetia.a3m_filtrete_android.util.PermissionRequestCode
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : RequiresInternetActivity(),
        MyAirChartPagerAdapter.OnDeviceClickListener,
        MyAirFilterPagerAdapter.OnFilterClickListener,
        FilterDetailFragment.OnBuyFilter, MyAirFragment.OnViewClick {

    // Resolved on first use, by casting applicationContext to FiltreteApplication and reading its
    // analytics manager.
    private val mixpanelManager: MixpanelManager by lazy {
        (applicationContext as FiltreteApplication).mixPanelManager
    }

    // Menu item id whose bottom bar view is clicked on the next onPostResume, then cleared; set
    // only after a successful login result.
    private var resultFromId: Int? = null
    // Set by updateFragment when a list activity reports a content change; onPostResume then
    // reloads firstOptionCurrentFragment once and clears the flag.
    private var needRefresh: Boolean = false
    // Fragment that the My Air and Profile tabs restore instead of building a new one, such as a
    // device detail or EditAccountFragment; it starts as a plain BaseHomeFragment until a show or
    // set method replaces it.
    private var firstOptionCurrentFragment = BaseHomeFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Views and bottom bar listeners must be set up first, because redirectToProperScreen
        // selects menu items and clicks bottom bar views.
        initializeViews()
        // Only on a fresh start; when the activity is recreated, the launch extras are not acted
        // on again.
        if (savedInstanceState == null) redirectToProperScreen()
        installGooglePlaySecurityModuleIfNeeded()
    }

    // Runs on every onCreate and hands the activity to GooglePlaySecurityProvider, which decides
    // whether an install is needed.
    private fun installGooglePlaySecurityModuleIfNeeded() = GooglePlaySecurityProvider.installSecurityProviderIfNeeded(this)

    private fun initializeViews() {
        toolbar.setTitleTextColor(getColorCompat(R.color.default_white))
        toolbar.title = getString(R.string.bottom_bar_my_air)
        setSupportActionBar(toolbar)
        // Selection goes through selectFragment, whose Boolean result tells the bar whether to
        // mark the tapped item as selected.
        bottomBar.setOnNavigationItemSelectedListener(::selectFragment)
        // Registering a no-op reselect listener keeps a tap on the active tab from reaching
        // selectFragment, so its fragment is not rebuilt.
        bottomBar.setOnNavigationItemReselectedListener(::reselectFragment)
        bottomBar.disableShiftMode()
    }

    // Reads the launch extras in a fixed priority: outdoor details, then filter details, then the
    // location soft ask, then the products list, and otherwise the first tab. deviceId falls back
    // to an empty string when the extra is absent.
    private fun redirectToProperScreen() {
        val deviceId: String = intent.extras!!.getString(EXTRA_DEVICE_ID) ?: ""
        val isGoingToOutdoorDetails = intent.extras!!.getBoolean(EXTRA_IS_OUTDOOR_DETAILS)
        val isGoingToFilterDetails = intent.extras!!.getBoolean(EXTRA_IS_FILTER_DETAILS)
        val isGoingToSoftAsk = intent.extras!!.getBoolean(EXTRA_IS_SOFT_ASK_LOCATION)
        val isGoingToProductsList = intent.extras!!.getBoolean(EXTRA_IS_PRODUCTS_LIST)

        when {
            isGoingToOutdoorDetails -> setFragmentByClick(DeviceDetailContainerFragment.newInstance(isOutdoorDevice = true, deepLinkDeviceId = deviceId))
            isGoingToFilterDetails -> setFragmentByClick(newFilterDetailFragment(deviceId))
            isGoingToSoftAsk -> {
                // The soft ask opens as its own activity, and My Air is still loaded underneath so
                // the user lands there when it closes.
                launchActivity(LocationPermissionSoftAskActivity.pushNotificationIntent(this))
                selectFragment(bottomBar.menu.getItem(0))
            }
            isGoingToProductsList -> showProductFamilyFragment()
            else -> selectFragment(bottomBar.menu.getItem(0))
        }
    }

    // Returns false for the profile tab when there is no user token, so the bar stays on the
    // current item while LoginActivity is shown. A successful login later reopens the tab through
    // resultFromId in onPostResume.
    private fun selectFragment(item: MenuItem): Boolean {
        return when {
            item.itemId == R.id.item_my_profile && AuthenticationRepository.createUserToken().isEmpty() -> {
                // Login request code, handled in onActivityResult
                launchActivityForResult(LoginActivity::class.java, REQUEST_LOGIN_ACCOUNT)
                false
            }
            else -> {
                // A menu id not listed here makes the whole method return false and changes
                // nothing.
                val newFragment: BaseHomeFragment = when (item.itemId) {
                    R.id.item_my_air -> MyAirFragment()
                    R.id.item_products -> ProductFamilyFragment()
                    R.id.item_my_profile -> AccountFragment()
                    R.id.item_alerts -> TipsAndAlertsFragment()
                    else -> return false
                }
                // Going back to a tab restores the remembered screen: for example, after a device
                // detail is opened, then Products is chosen and then My Air again, the detail is
                // shown rather than a new MyAirFragment. firstOptionCurrentFragment is not updated
                // by plain tab switches, so it still holds the detail.
                if (item.itemId == R.id.item_my_air && firstOptionCurrentFragment.isDetail()) {
                    replaceFragment(firstOptionCurrentFragment)
                } else if (item.itemId == R.id.item_my_profile && firstOptionCurrentFragment is EditAccountFragment) {
                    replaceFragment(firstOptionCurrentFragment)
                } else {
                    replaceFragment(newFragment)
                }
                true
            }
        }
    }

    private fun reselectFragment(item: MenuItem) {
        //Do not react to fragment reselect
    }

    // Uses the fragment's own fragmentTag when set, else its existing tag; onBackPressed and
    // onActivityResult look up FilterDetailFragment by its CLASS_TAG.
    private fun replaceFragment(homeFragment: BaseHomeFragment) = supportFragmentManager.beginTransaction()
            .replace(R.id.container, homeFragment, homeFragment.fragmentTag ?: homeFragment.tag)
            .commit()

    private fun showMyAirFragment() {
        firstOptionCurrentFragment = MyAirFragment()
        replaceFragment(firstOptionCurrentFragment)
    }

    private fun showAccountFragment() {
        firstOptionCurrentFragment = AccountFragment()
        replaceFragment(firstOptionCurrentFragment)
    }

    // Clicks the bar's view instead of calling replaceFragment, so both the selected item and the
    // listener update together.
    private fun showProductFamilyFragment() {
        bottomBar.findViewById<View>(R.id.item_products).performClick()
    }

    // Entry point for fragments and listeners that open a detail screen; it also records the
    // screen so later tab switches can restore it.
    fun setFragmentByClick(homeFragment: BaseHomeFragment) {
        firstOptionCurrentFragment = homeFragment
        replaceFragment(homeFragment)
    }

    override fun onPostResume() {
        super.onPostResume()
        // Fragment changes asked for in onActivityResult are applied here, once the activity has
        // resumed and fragments can be committed.
        resultFromId?.let {
            bottomBar.findViewById<View>(it).performClick()
            resultFromId = null
        }
        if (needRefresh) {
            needRefresh = false
            replaceFragment(firstOptionCurrentFragment)
        }
        // Cancels every notification this app has posted, each time the activity resumes.
        removeNotifications()
        // Each one-shot extra is reset to false after use, so it does not act again on later
        // resumes of the same intent.
        if (intent.getBooleanExtra(EXTRA_STARTING_FROM_WIDGET, false)) {
            selectFragment(bottomBar.menu.getItem(0))
            intent.putExtra(EXTRA_STARTING_FROM_WIDGET, false)
        }
        if (intent.getBooleanExtra(EXTRA_DISABLED_BLE, false)) {
            alertUserOfDisabledBle()
            intent.putExtra(EXTRA_DISABLED_BLE, false)
        }
    }

    private fun alertUserOfDisabledBle() {
        // The snackbar action opens the system Bluetooth settings.
        showSnackbar(mainContainer, getString(R.string.bluetooth_off_alert) ?: "", getString(R.string.settings) ?: "", View.OnClickListener { goToBluetoothSettings() })
    }

    override fun onDeviceClick(homeFragment: BaseHomeFragment) {
        setFragmentByClick(homeFragment)
    }

    override fun onFilterClick(fragment: FilterDetailFragment) {
        // A filter fragment built outside this activity gets the listener here, the same way the
        // newFilterDetailFragment overloads attach it.
        fragment.onProductFamilyListRequestedListener = ShowProductFamilyListListener()
        setFragmentByClick(fragment)
    }

    // On a My Air detail, back first lets the FilterDetailFragment close its bottom sheet if it
    // says one should hide; otherwise it returns to a new MyAirFragment. From EditAccountFragment
    // it returns to AccountFragment, and any other case uses the default behaviour.
    override fun onBackPressed() {
        val recyclerFragment = supportFragmentManager.findFragmentByTag(FilterDetailFragment.CLASS_TAG)
        when {
            bottomBar.selectedItemId == R.id.item_my_air && firstOptionCurrentFragment.isDetail() -> {
                when {
                    recyclerFragment is Backable && recyclerFragment.shouldHideBottomSheet() -> recyclerFragment.onBack()
                    else -> showMyAirFragment()
                }
            }
            firstOptionCurrentFragment is EditAccountFragment
                    && bottomBar.selectedItemId == R.id.item_my_profile -> showAccountFragment()
            else -> super.onBackPressed()
        }
    }

    // Mirrors onBackPressed for the toolbar up action, except that it never consults the filter
    // bottom sheet.
    override fun onSupportNavigateUp(): Boolean {
        return when {
            firstOptionCurrentFragment.isDetail() && bottomBar.selectedItemId == R.id.item_my_air -> {
                showMyAirFragment()
                true
            }
            firstOptionCurrentFragment is EditAccountFragment
                    && bottomBar.selectedItemId == R.id.item_my_profile -> {
                showAccountFragment()
                true
            }
            else -> super.onSupportNavigateUp()
        }
    }

    // Login and content-status results only record state (resultFromId, needRefresh and
    // firstOptionCurrentFragment); the fragment swap itself happens in onPostResume.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_LOGIN_ACCOUNT -> showAccount(resultCode)
            // A successful login requested for adding an indoor device chains straight into
            // AddIndoorDeviceActivity.
            REQUEST_NEED_LOGIN_INDOOR_DEVICE -> if (resultCode == Activity.RESULT_OK) launchActivityForResult(AddIndoorDeviceActivity::class.java, REQUEST_ADD_INDOOR_DEVICE)
            // These three codes ignore resultCode; only the status carried in data counts.
            REQUEST_OUTDOOR_CONTENT_STATUS, REQUEST_INDOOR_CONTENT_STATUS, REQUEST_FILTER_CONTENT_STATUS -> handleContentStatusRequest(requestCode, data)
            REQUEST_RETAILERS_LIST_CLOSED -> {
                // When the retailers list closes with RESULT_OK, the filter fragment found by tag
                // gets its onBack call, provided it is Backable.
                if (resultCode == Activity.RESULT_OK) {
                    val recyclerFragment = supportFragmentManager.findFragmentByTag(FilterDetailFragment.CLASS_TAG)
                    if (recyclerFragment is Backable) {
                        recyclerFragment.onBack()
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    // Only the location request is handled here; each outcome is sent to analytics, and a denial
    // adds a snackbar that leads to this app's system settings page.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == PermissionRequestCode.REQUEST_LOCATION_CODE) {
            if (!wasPermissionGranted(grantResults)) {
                mixpanelManager.eventFilterLocationPermission(false)
                showSnackbar(mainContainer,
                        getString(R.string.location_permission_information),
                        getString(R.string.settings), View.OnClickListener {
                    val intent = Intent()
                    intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // Builds a URI of the form package:<this app's package name>, which the app
                    // details settings screen needs to know which app to show.
                    val uri = Uri.fromParts(PACKAGE_PARAMETER, packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }, ResourcesCompat.getColor(resources, R.color.gray_information, null)
                )
            } else {
                mixpanelManager.eventFilterLocationPermission(true)
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun removeNotifications() = (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()

    private fun showAccount(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            resultFromId = R.id.item_my_profile
        }
    }

    // The filter code maps to a filter detail without a device id; the other two build a device
    // container whose outdoor flag is true only for REQUEST_OUTDOOR_CONTENT_STATUS. Nothing
    // changes unless data holds a ListActivityContentStatusResult.
    private fun handleContentStatusRequest(requestCode: Int, data: Intent?) {
        val newFragment: BaseHomeFragment = when (requestCode) {
            REQUEST_FILTER_CONTENT_STATUS -> newFilterDetailFragment()
            else -> DeviceDetailContainerFragment.newInstance(isOutdoorDevice = requestCode == REQUEST_OUTDOOR_CONTENT_STATUS)
        }
        data?.run {
            (getSerializableExtra(RESULT_FROM_LIST_ACTIVITY) as? ListActivityContentStatusResult)
                    ?.let { updateFragment(it, newFragment) }
        }
    }

    // For example, CONTENT_EMPTY sets firstOptionCurrentFragment to a new MyAirFragment and
    // needRefresh to true, so the next onPostResume shows My Air. CONTENT_UNCHANGED keeps the
    // current fragment and sets no refresh, while any other value keeps the fragment but still
    // sets a refresh.
    private fun updateFragment(resultDataListActivity: ListActivityContentStatusResult, fragment: BaseHomeFragment) {
        firstOptionCurrentFragment = when (resultDataListActivity) {
            ListActivityContentStatusResult.CONTENT_CHANGED -> fragment
            ListActivityContentStatusResult.CONTENT_EMPTY -> MyAirFragment()
            else -> firstOptionCurrentFragment
        }
        needRefresh = resultDataListActivity != ListActivityContentStatusResult.CONTENT_UNCHANGED
    }

    override fun onBuyDifferentFilter() {
        with(bottomBar) {
            // Setting selectedItemId runs the same item-selected listener as a tap, so
            // selectFragment loads the products tab.
            selectedItemId = R.id.item_products
        }
    }

    override fun onBuySameFilter(behaviorOfBottomSheet: () -> Unit) {
        behaviorOfBottomSheet.invoke()
    }

    // The toolbar home button is routed through onBackPressed, so it also closes the filter bottom
    // sheet. Any other item returns false and is left to other handlers.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> {
                return false
            }
        }
    }

    override fun onTipClick() {
        with(bottomBar) { selectedItemId = R.id.item_alerts }
    }

    // Passed to filter fragments so they can ask for the products tab without holding a reference
    // to the activity.
    private inner class ShowProductFamilyListListener : FilterDetailFragment.OnProductFamilyListRequestedListener {
        override fun showProductFamilyList() {
            showProductFamilyFragment()
        }
    }

    // Both overloads attach the products-list listener; this one leaves the device id to
    // newInstance's default.
    private fun newFilterDetailFragment(): FilterDetailFragment {
        val filterDetailFragment = FilterDetailFragment.newInstance()
        filterDetailFragment.onProductFamilyListRequestedListener = ShowProductFamilyListListener()
        return filterDetailFragment
    }

    private fun newFilterDetailFragment(deviceId: String): FilterDetailFragment {
        val filterDetailFragment = FilterDetailFragment.newInstance(deviceId = deviceId)
        filterDetailFragment.onProductFamilyListRequestedListener = ShowProductFamilyListListener()
        return filterDetailFragment
    }


    companion object {
        /**
         * Read by startFromWidgetIntent to decide whether launching from the widget must go
         * through the splash screen first.
         */
        var splashScreenWasShown = false
        private const val PACKAGE_PARAMETER = "package"
        private const val EXTRA_IS_OUTDOOR_DETAILS = "EXTRA_IS_OUTDOOR_DETAILS"
        private const val EXTRA_IS_FILTER_DETAILS = "EXTRA_IS_FILTER_DETAILS"
        private const val EXTRA_IS_SOFT_ASK_LOCATION = "EXTRA_IS_SOFT_ASK_LOCATION"
        private const val EXTRA_IS_PRODUCTS_LIST = "EXTRA_IS_PRODUCTS_LIST"
        private const val EXTRA_DISABLED_BLE = "MainActivity.EXTRA_DISABLED_BLE"
        private const val EXTRA_STARTING_FROM_WIDGET = "STARTING_FROM_WIDGET"


        /**
         * Plain entry into the activity; the only extra it may turn on is the disabled-Bluetooth
         * snackbar.
         */
        fun intent(context: Context, shouldAlertAboutDisabledBluetooth: Boolean = false): Intent {
            return intent(context, shouldAlertAboutDisabledBluetooth, null, false, false, false, false, false)
        }

        fun softAskLocationIntent(context: Context): Intent {
            // Arguments after context are positional: bluetooth alert, deviceId, filter details,
            // outdoor details, soft ask, products list, widget. Each builder turns on at most one
            // destination flag.
            return intent(context, false, null, false, false, true, false, false)
        }

        fun filterDetailsIntent(context: Context, deviceId: String): Intent {
            return intent(context, false, deviceId, true, false, false, false, false)
        }

        fun outdoorDetailsIntent(context: Context, deviceId: String): Intent {
            return intent(context, false, deviceId, false, true, false, false, false)
        }

        fun productsSectionIntent(context: Context): Intent {
            return intent(context, false, null, false, false, false, true, false)
        }

        /**
         * Chooses where a widget tap lands: the splash screen if it has not been shown, then
         * MainActivity with the widget flag if the user is logged in, otherwise LoginActivity.
         */
        fun startFromWidgetIntent(context: Context): Intent {
            log("startFromWidgetIntent: splashScreenWasShown=[$splashScreenWasShown]", "[MAW]")
            return if (splashScreenWasShown) {
                if (AuthenticationRepository.isUserLoggedIn()) {
                    intent(
                            context = context,
                            shouldAlertAboutDisabledBluetooth = false,
                            deviceId = null,
                            isGoingToFilterDetails = false,
                            isGoingToOutdoorDetails = false,
                            isGoingToSoftAsk = false,
                            isGoingToProductsList = false,
                            isFromWidget = true
                    )
                } else {
                    LoginActivity.intent(context)
                }
            } else {
                SplashActivity.startFromWidgetIntent(context)
            }
        }

        /**
         * Writes every extra, false ones included, so redirectToProperScreen and onPostResume can
         * read each key without checking that it is present; a null deviceId is stored as a null
         * string extra.
         */
        private fun intent(
                context: Context,
                shouldAlertAboutDisabledBluetooth: Boolean = false,
                deviceId: String? = null,
                isGoingToFilterDetails: Boolean = false,
                isGoingToOutdoorDetails: Boolean = false,
                isGoingToSoftAsk: Boolean = false,
                isGoingToProductsList: Boolean = false,
                isFromWidget: Boolean = false
        ): Intent {
            return Intent(context, MainActivity::class.java).apply {
                putExtra(EXTRA_DISABLED_BLE, shouldAlertAboutDisabledBluetooth)
                putExtra(EXTRA_IS_FILTER_DETAILS, isGoingToFilterDetails)
                putExtra(EXTRA_IS_OUTDOOR_DETAILS, isGoingToOutdoorDetails)
                putExtra(EXTRA_IS_SOFT_ASK_LOCATION, isGoingToSoftAsk)
                putExtra(EXTRA_IS_PRODUCTS_LIST, isGoingToProductsList)
                putExtra(EXTRA_DEVICE_ID, deviceId)
                putExtra(EXTRA_STARTING_FROM_WIDGET, isFromWidget)
            }
        }

    }

}
