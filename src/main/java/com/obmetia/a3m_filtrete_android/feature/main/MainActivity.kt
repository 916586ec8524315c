/*
 * Hosts the app's main tabbed screen. A bottom navigation bar swaps top-level fragments in
 * layoutContainer, and detail screens are pushed on top with a slide and a back-stack entry. On
 * creation it reads deep-link, push, widget and product-list extras from the launching intent,
 * then hands them to the presenter or selects a tab; later intents are read in onNewIntent. It
 * also acts as background controller and loading listener for its fragments, drawing the root
 * gradient, the wave background and a shimmer or overlay loader. Back presses go to the presenter
 * unless the attached fragment listener refuses them.
 */
package com.obmetia.a3m_filtrete_android.feature.main

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.coroutineScope
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.feature.add.AddProductViewFactory
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.AlertsAndTipsFragment
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.AlertsAndTipsViewFactory
import com.obmetia.a3m_filtrete_android.feature.assistant.AssistantType
import com.obmetia.a3m_filtrete_android.feature.assistant.WorksWithAssistantViewFactory
import com.obmetia.a3m_filtrete_android.feature.datagap.DataGapActivityFactory
import com.obmetia.a3m_filtrete_android.feature.details.BackgroundController
import com.obmetia.a3m_filtrete_android.feature.details.OnChartChangedListener
import com.obmetia.a3m_filtrete_android.feature.details.indoor.IndoorDetailsFragment
import com.obmetia.a3m_filtrete_android.feature.details.indoor.IndoorDetailsViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.manage.ManageRapFragment
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.manage.ManageRapViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.newfilter.FilterDetailsFragment
import com.obmetia.a3m_filtrete_android.feature.details.newfilter.FilterDetailsViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.outdoor.OutdoorDetailsFragment
import com.obmetia.a3m_filtrete_android.feature.details.outdoor.OutdoorDetailsViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore.FaqOwner
import com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore.LearnMoreFragment
import com.obmetia.a3m_filtrete_android.feature.ffs.SrapUpdateActivity
import com.obmetia.a3m_filtrete_android.feature.hvacpro.details.HVACProDetailsFragment
import com.obmetia.a3m_filtrete_android.feature.hvacpro.details.HVACProDetailsViewFactory
import com.obmetia.a3m_filtrete_android.feature.myair.MyAirFragment
import com.obmetia.a3m_filtrete_android.feature.myair.data.factory.MyAirViewFactory
import com.obmetia.a3m_filtrete_android.feature.myprofile.MyProfileFragment
import com.obmetia.a3m_filtrete_android.feature.myprofile.MyProfileViewFactory
import com.obmetia.a3m_filtrete_android.feature.myprofile.myhome.MyHomeFragment
import com.obmetia.a3m_filtrete_android.feature.myprofile.myhome.MyHomeViewFactory
import com.obmetia.a3m_filtrete_android.feature.nointernet.RetryRequestListener
import com.obmetia.a3m_filtrete_android.feature.onboarding.OnboardingViewFactory
import com.obmetia.a3m_filtrete_android.feature.products.family.ProductFamilyFragment
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.RemoteTroubleshootingActivity
import com.obmetia.a3m_filtrete_android.feature.room.EditRoomViewFactory
import com.obmetia.a3m_filtrete_android.feature.whatsnew.WhatsNewBottomSheetFragment
import com.obmetia.a3m_filtrete_android.shared.base.BaseActivityRequireInternet
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.base.REQUEST_CODE_NO_INTERNET_CONNECTION
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_ID
import com.obmetia.a3m_filtrete_android.shared.extensions.disableShiftMode
import com.obmetia.a3m_filtrete_android.shared.extensions.invisible
import com.obmetia.a3m_filtrete_android.shared.extensions.launchActivity
import com.obmetia.a3m_filtrete_android.shared.extensions.launchActivityClearBackStack
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.a3m_filtrete_android.shared.utils.BackButtonListener
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.utils.GooglePlaySecurityProvider
import com.obmetia.a3m_filtrete_android.shared.views.MainBottomNavigationView
import com.obmetia.a3m_filtrete_android.shared.views.MyAirShimmerPlaceholder
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val RESET_ACTIVITY_INTENT_FLAG = "RESET_ACTIVITY_INTENT_FLAG"

class MainActivity : BaseActivityRequireInternet<MainContract.Presenter>(), MainContract.View, MainFragment.LoadingStateListener,
    OnChartChangedListener, BackgroundController {

    companion object {
        /**
         * Key written into every saved state, so onCreate can tell a recreation from a fresh
         * launch.
         */
        private const val RESET_ACTIVITY_INTENT_FLAG = "RESET_ACTIVITY_INTENT_FLAG"
        /**
         * Request code for the add-product flow; a RESULT_OK answer opens the my-air tab.
         */
        private const val ACTIVITY_DETAIL_REQUEST_CODE = 30
    }

    /**
     * These factories are created once and reused for every navigation to their screens.
     */
    private val provisioningViewFactory = AddProductViewFactory()
    private val myAirViewFactory = MyAirViewFactory()
    private val indoorDetailsViewFactory = IndoorDetailsViewFactory()
    private val outdoorDetailsViewFactory = OutdoorDetailsViewFactory()
    private val filterDetailsViewFactory = FilterDetailsViewFactory()
    private val alertsAndTipsViewFactory = AlertsAndTipsViewFactory()
    private val myProfileViewFactory = MyProfileViewFactory()

    /**
     * Gradient loaded in onCreate. resetBackgroundGradient restores it and compares it with the
     * root's current background.
     */
    private var defaultBackground: Drawable? = null
    /**
     * Set when a fragment implementing BackButtonListener is attached. It is cleared when a
     * BaseFragment without that interface is attached, so only the latest such fragment can veto
     * back.
     */
    private var onFragmentBackButtonListener: BackButtonListener? = null

    override val presenter: MainContract.Presenter by inject { parametersOf(this) }

    /**
     * True while at least one detail screen sits on the back stack above a tab fragment.
     */
    private val isSubItemOpen: Boolean
        get() = supportFragmentManager.backStackEntryCount > 0

    /**
     * The fragment now in layoutContainer, or null before any fragment is placed there.
     */
    override val currentFragment: Fragment? get() {
        return supportFragmentManager.findFragmentById(R.id.layoutContainer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Every saved state carries RESET_ACTIVITY_INTENT_FLAG (see onSaveInstanceState), so a
        // recreated activity drops the login, notification, widget and product-list extras. Without this, the same push
        // would be sent to the presenter again after recreation, because the notification handler
        // below reads EXTRA_NOTIFICATION_FLAG from this same intent.
        savedInstanceState?.let {
            if (it.containsKey(RESET_ACTIVITY_INTENT_FLAG)) {
                intent.removeExtra(MainViewFactory.EXTRA_LOGIN_FLAG)
                intent.removeExtra(MainViewFactory.EXTRA_NOTIFICATION_FLAG)
                intent.removeExtra(MainViewFactory.EXTRA_STARTING_FROM_WIDGET)
                intent.removeExtra(MainViewFactory.EXTRA_IS_PRODUCTS_LIST)
            }
        }

        defaultBackground = ContextCompat.getDrawable(this, R.drawable.main_gradient)

        installGooglePlaySecurityModuleIfNeeded()
        setupBottomNavigation()
        // setup gets true on a fresh start and false when restoring saved state.
        presenter.setup(savedInstanceState == null)
        onIntentReceivedFromDeepLink(intent)
        // The deep link is checked before the presenter handles the screen state, and the push
        // afterwards, with isColdStart set to true.
        presenter.handleStateScreen()
        onIntentReceivedFromPushNotification(intent, true)
        onIntentReceivedFromWidget(intent)
        onIntentReceivedFromProductDetails(intent)
        // Moves the loading overlay below the status bar by adding the status bar height to its
        // top margin. This runs on each creation, because the layout is inflated again.
        findViewById<View>(R.id.includeLoadingStateContainer).layoutParams
            .let { params ->
                (params as ViewGroup.MarginLayoutParams).topMargin +=
                    resources.getDimension(R.dimen.default_status_bar_height).toInt()
            }
    }

    override fun onStop() {
        super.onStop()
        // Stops the shimmer so it does not keep animating while the activity is not visible.
        findViewById<MyAirShimmerPlaceholder>(R.id.myAirShimmerPlaceholder).stopShimmerAnimation()
    }

    override fun onDestroy() {
        // The presenter is disposed before the base class tears the activity down.
        presenter.dispose()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(RESET_ACTIVITY_INTENT_FLAG, true)
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        when (fragment) {
            is BackButtonListener -> {
                onFragmentBackButtonListener = fragment
            }
            is BaseFragment<*> -> {
                onFragmentBackButtonListener = null
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later intents are read only for deep links and pushes, with isColdStart left false.
        // Widget and product-list extras are read only in onCreate.
        onIntentReceivedFromDeepLink(intent)
        onIntentReceivedFromPushNotification(intent)
    }

    private fun onIntentReceivedFromDeepLink(intent: Intent) {
        // Intents without data skip the app-link check.
        intent.data?.let { uri ->
            presenter.checkAppLinkUriData(uri)
        }
    }

    override fun amazonLinkingSuccess(authCode: String) = openWorksWithAssistant(authCode)

    override fun amazonLinkingError() = openWorksWithAssistant()

    /**
     * A null or empty authCode marks the result as an error. The profile tab is then selected
     * behind the started screen.
     */
    private fun openWorksWithAssistant(authCode: String? = null) {
        startActivity(
            WorksWithAssistantViewFactory().createIntent(
                this,
                AssistantType.AMAZON,
                authCode,
                authCode.isNullOrEmpty()
            )
        )
        findViewById<MainBottomNavigationView>(R.id.bottomNavigationView).selectedItemId =
            R.id.item_profile
    }

    override fun removeNotifications() {
        // Cancels every notification this app has posted.
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

    private fun onIntentReceivedFromPushNotification(
        intent: Intent,
        isColdStart: Boolean = false
    ) {
        intent.extras?.let { extras ->

            if (!extras.getBoolean(MainViewFactory.EXTRA_NOTIFICATION_FLAG, false)) {
                return@let
            }

            val url: String = extras.getString(MainViewFactory.EXTRA_DEEP_LINK, "")
            val deviceId: String = extras.getString(EXTRA_DEVICE_ID) ?: ""

            presenter.onPushNotificationReceived(url, deviceId, isColdStart)
        }
    }

    private fun onIntentReceivedFromWidget(intent: Intent) {
        // Null extras or a missing key count as false, because the check compares with true.
        if (intent.extras?.getBoolean(MainViewFactory.EXTRA_STARTING_FROM_WIDGET, false) == true) {
            showMyAirScreen()
        }
    }

    private fun onIntentReceivedFromProductDetails(intent: Intent) {
        if (intent.extras?.getBoolean(MainViewFactory.EXTRA_IS_PRODUCTS_LIST, false) == true) {
            selectBottomNavigationItem(R.id.item_shop)
        }
    }

    /**
     * The my-air tab is selected before the soft-ask screen starts over it.
     */
    override fun showLocationSoftAskScreen() {
        selectBottomNavigationItem(R.id.item_my_air)
        startActivity(DataGapActivityFactory().pushNotificationIntent(this))
    }

    override fun showLearnMore(faqOwner: FaqOwner) {
        showFragmentOnTop(LearnMoreFragment.createView(faqOwner), LearnMoreFragment::class.java.name)
    }

    override fun showFrustrationFreeSetupScreen(deviceId: String) {
        selectBottomNavigationItem(R.id.item_my_air)
        startActivity(SrapUpdateActivity.createIntent(this, deviceId, true))
    }

    private fun setupBottomNavigation() {
        findViewById<MainBottomNavigationView>(R.id.bottomNavigationView).disableShiftMode()
        // Reselecting the checked tab while a detail is open pops back. Profile pops one entry,
        // while alerts and my-air clear the whole stack and reset the gradient. Selecting an
        // unchecked tab shows that tab's screen.
        findViewById<MainBottomNavigationView>(R.id.bottomNavigationView).setOnNavigationItemSelectedListener listener@{ menuItem ->
            if (menuItem.isChecked) {
                if (isSubItemOpen) {
                    when (menuItem.itemId) {
                        R.id.item_profile -> goBack()

                        R.id.item_alerts_and_tips, R.id.item_my_air -> goBackAndResetGradient()
                    }
                }
            } else {
                when (menuItem.itemId) {
                    R.id.item_shop -> showProductsScreen()
                    R.id.item_my_air -> showMyAirScreen()
                    R.id.item_profile -> showProfileScreen()
                    R.id.item_alerts_and_tips -> showAlertsAndTipsScreen()
                    R.id.item_add -> {
                        showAddDeviceScreen()
                        // Returning false keeps the add item unchecked, so the previous tab stays
                        // highlighted while the add flow runs as a separate activity.
                        return@listener false
                    }
                    else -> return@listener false
                }
            }
            // true marks the tapped item as the selected tab.
            true
        }
    }

    private fun goBackAndResetGradient() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        resetBackgroundGradient()
    }

    override fun onSupportNavigateUp(): Boolean {
        presenter.onBackAction()
        // Up is handled by the presenter in the same way as back.
        return false
    }

    override fun onBackPressed() {
        // A listener that refuses default behaviour consumes the press. One that allows it is
        // dropped after the presenter handles back, and with no listener the presenter handles
        // back directly.
        onFragmentBackButtonListener?.let {
            if (it.allowBackPressedDefaultBehavior()) {
                presenter.onBackAction()
                onFragmentBackButtonListener = null
            }
        } ?: presenter.onBackAction()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when(requestCode) {
            REQUEST_CODE_NO_INTERNET_CONNECTION -> {
                // The retry goes to the most recently added fragment, and only if it implements
                // RetryRequestListener.
                val currentFragment = supportFragmentManager.fragments.last()
                if (currentFragment is RetryRequestListener) {
                    currentFragment.onRetryAction()
                }
            }
            // When the add flow returns OK, the my-air tab is selected and its screen shown.
            ACTIVITY_DETAIL_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    selectBottomNavigationItem(R.id.item_my_air)
                    showMyAirScreen()
                }
            }
        }
    }

    override fun showMyAirScreen() {
        // The presenter is told before the fragment is replaced.
        presenter.onMyAirSelected()
        val myAirFragment = myAirViewFactory.createView()
        showFragment(myAirFragment, MyAirFragment.FRAGMENT_TAG)
    }

    override fun showRapDetailsScreen(id: String, serial: String) {
        val indoorDetailsFragment = indoorDetailsViewFactory.createView(
            IndoorDeviceType.RAP.deviceName, id, serial)
        showFragmentOnTop(indoorDetailsFragment, IndoorDetailsFragment.FRAGMENT_TAG)
    }

    override fun showRapRoomEdit(serial: String) {
        val intent = EditRoomViewFactory().createView(serial, this)
        launchActivity(intent)
    }

    override fun showRapManagerScreen(serial: String) {
        showFragmentOnTop(ManageRapViewFactory().createView(serial), ManageRapFragment.FRAGMENT_TAG)
    }

    override fun showIndoorDetailsScreen(type: String, position: Int, deviceId: String, sensorId: String) {
        val indoorDetailsFragment = indoorDetailsViewFactory.createView(type, position, deviceId, sensorId)
        showFragmentOnTop(indoorDetailsFragment, IndoorDetailsFragment.FRAGMENT_TAG)
    }

    override fun showIndoorDetailsScreen(deviceId: String, deviceType: DeviceType) {
        val indoorDetailsFragment = indoorDetailsViewFactory.createView(deviceId, deviceType)
        showFragmentOnTop(indoorDetailsFragment, IndoorDetailsFragment.FRAGMENT_TAG)
    }

    override fun showOutdoorDetailsScreen(deviceId: String?, locationCoordinates: LocationCoordinates?) {
        val outdoorDetailsFragment = outdoorDetailsViewFactory.createFragment(deviceId, locationCoordinates)
        showFragmentOnTop(outdoorDetailsFragment, OutdoorDetailsFragment.FRAGMENT_TAG)
    }

    override fun showFilterDetailsScreen(deviceId: String, deviceType: DeviceType) {
        val filterDetailsFragment = filterDetailsViewFactory.createView(deviceId, deviceType)
        // No tag is given, so the fragment's own tag is used.
        showFragmentOnTop(filterDetailsFragment)
    }

    override fun showRapFilterLife(deviceId: String, filterLifePercentage: Int) {
        // Uses a new factory and passes the filter-life percentage together with a RAP indoor
        // device type.
        val rapFilterDetailsFragment = FilterDetailsViewFactory().createView(
            deviceId, DeviceType.Indoor(IndoorDeviceType.RAP), filterLifePercentage)
        showFragmentOnTop(rapFilterDetailsFragment, FilterDetailsFragment::class.java.name)
    }

    override fun showAlertsAndTipsScreen() {
        val alertsAndTipsFragment = alertsAndTipsViewFactory.createView()
        showFragment(alertsAndTipsFragment, AlertsAndTipsFragment.FRAGMENT_TAG)
    }

    override fun showProductsScreen(updateSelection: Boolean) {
        // updateSelection checks the shop item directly on the menu, without going through the
        // navigation listener.
        if (updateSelection) {
            findViewById<MainBottomNavigationView>(R.id.bottomNavigationView).menu.findItem(R.id.item_shop).isChecked =
                    true
        }
        // The products screen is always a new fragment under a fixed tag.
        showFragment(ProductFamilyFragment(), "product_smart")
    }

    override fun showProfileScreen() {
        val profileFragment = myProfileViewFactory.createView()
        showFragment(profileFragment, MyProfileFragment.FRAGMENT_TAG)
    }

    override fun showMyHomeScreen() {
        val myHomeFragment = MyHomeViewFactory().createView()
        showFragmentOnTop(myHomeFragment, MyHomeFragment.FRAGMENT_TAG)
    }

    override fun showHvacProDetailsScreen() {
        val hvacProFragment = HVACProDetailsViewFactory().createView()
        showFragmentOnTop(hvacProFragment, HVACProDetailsFragment.FRAGMENT_TAG)
    }

    override fun showWorksWithAssistantScreen(assistantType: AssistantType, authCode: String?, isError: Boolean) {
        startActivity(
            WorksWithAssistantViewFactory().createIntent(this, assistantType, authCode, isError)
        )
    }

    override fun showRemoteTroubleshootingSoftAsk() {
        startActivity(RemoteTroubleshootingActivity.createView(this))
    }

    /**
     * Calls the base back handling directly, so neither the fragment listener nor the presenter is
     * consulted.
     */
    override fun goBack() = super.onBackPressed()

    override fun showAddDeviceScreen() {
        // Started for a result, so ACTIVITY_DETAIL_REQUEST_CODE can bring the user to my-air
        // afterwards.
        startActivityForResult(provisioningViewFactory.intent(this), ACTIVITY_DETAIL_REQUEST_CODE)
    }

    override fun showOnboardingScreen() {
        launchActivityClearBackStack(OnboardingViewFactory().intent(this), true)
    }

    override fun selectAlertsTab() {
        // Waits until the activity is resumed, then clicks the tab's view, so selection runs the
        // same path as a user tap.
        lifecycle.coroutineScope.launchWhenResumed {
            selectBottomNavigationItem(R.id.item_alerts_and_tips, true)
        }
    }

    override fun showDefaultBackground() = resetBackgroundGradient()

    override fun onChartPointColorChanged(startColor: Int, endColor: Int) =
        changeBackgroundGradient(startColor, endColor)

    override fun onEmptyChartSelected() = resetBackgroundGradient()

    private fun resetBackgroundGradient() {
        // Posted to the root's message queue. The background is replaced only when the current one
        // differs from defaultBackground.
        findViewById<FrameLayout>(R.id.layoutRoot).post {
            if (findViewById<FrameLayout>(R.id.layoutRoot).background?.current != defaultBackground) {
                findViewById<FrameLayout>(R.id.layoutRoot).background = defaultBackground
            }
        }
    }

    override fun changeBackgroundGradient(startColor: Int, endColor: Int, hideWavesBackground: Boolean) {
        // The wave background is applied unless hidden, whether or not a chart color is given.
        findViewById<ConstraintLayout>(R.id.constraintLayout).background =
            if (hideWavesBackground) null else ContextCompat.getDrawable(this, R.drawable.background_wave)

        // Two zero colors mean no chart color, so the default gradient is restored;
        // changeBackground with color resource 0 lands here. Otherwise a top-left to bottom-right
        // gradient is built from the two colors.
        if (startColor == 0 && endColor == 0) {
            resetBackgroundGradient()
        } else {
            findViewById<FrameLayout>(R.id.layoutRoot).background = GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                intArrayOf(startColor, endColor)
            )
        }
    }

    override fun removeBackground() {
        findViewById<FrameLayout>(R.id.layoutRoot).background = null
        findViewById<ConstraintLayout>(R.id.constraintLayout).background = null
    }

    private fun showFragment(fragment: Fragment, tag: String) {
        // The current fragment is hidden first, then every back-stack entry is popped
        // synchronously. The new tab therefore replaces the whole stack and gets no back entry of
        // its own.
        hideTopFragment()
        with(supportFragmentManager) {
            repeat(backStackEntryCount) {
                popBackStackImmediate()
            }
            beginTransaction()
                .replace(R.id.layoutContainer, fragment, tag)
                .commit()
        }
        // Every navigation ends with a network check from the base activity.
        checkNetworkConnection()
    }

    private fun showFragmentOnTop(fragment: Fragment, tag: String? = null) {
        // A detail screen replaces the container content and adds an unnamed back-stack entry, so
        // back restores the previous fragment with the reverse slide.
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.medium_length_slide_in_from_right,
                R.anim.medium_length_slide_out_to_left,
                R.anim.medium_length_slide_in_from_left,
                R.anim.medium_length_slide_out_to_right
            )
            .replace(R.id.layoutContainer, fragment, tag ?: fragment.tag)
            .addToBackStack(null)
            .commit()
        checkNetworkConnection()
    }

    private fun hideTopFragment() {
        // The hide is committed as its own transaction, before the stack is popped.
        supportFragmentManager.findFragmentById(R.id.layoutContainer)?.let { topFragment ->
            supportFragmentManager
                .beginTransaction()
                .hide(topFragment)
                .commit()
        }
    }

    private fun installGooglePlaySecurityModuleIfNeeded() =
        GooglePlaySecurityProvider.installSecurityProviderIfNeeded(this)

    override fun showLoadingState(loaderAsPlaceholderEffect: Boolean) {
        // Placeholder mode hides the bottom bar and starts the shimmer unless the placeholder is
        // already marked visible. The other mode shows the overlay with its label made invisible.
        if (loaderAsPlaceholderEffect) {
            findViewById<MainBottomNavigationView>(R.id.bottomNavigationView).visible = false
            if (!findViewById<MyAirShimmerPlaceholder>(R.id.myAirShimmerPlaceholder).visible) {
                findViewById<MyAirShimmerPlaceholder>(R.id.myAirShimmerPlaceholder).startShimmerAnimation()
            }
        } else {
            findViewById<View>(R.id.includeLoadingStateContainer).findViewById<TextView>(R.id.textViewLoadingLabel).invisible()
            findViewById<View>(R.id.includeLoadingStateContainer).visibility = View.VISIBLE
        }
    }

    override fun hideLoadingState() {
        findViewById<MainBottomNavigationView>(R.id.bottomNavigationView).visible = true
        findViewById<MyAirShimmerPlaceholder>(R.id.myAirShimmerPlaceholder).stopShimmerAnimation()
        findViewById<View>(R.id.includeLoadingStateContainer).visibility = View.INVISIBLE
        // The presenter is told on every hide, including calls from each MainFragment's onStop.
        presenter.onLoadingFinished()
    }

    override fun updateAlertsBadge(count: Int) =
        findViewById<MainBottomNavigationView>(R.id.bottomNavigationView).updateAlertsBadgeCount(count)

    override fun showWhatsNew() = WhatsNewBottomSheetFragment().show(supportFragmentManager, WhatsNewBottomSheetFragment.FRAGMENT_TAG)
    
    private fun selectBottomNavigationItem(@IdRes itemId: Int, forceClick: Boolean = false) {
        // forceClick runs the bar's own click handling. Otherwise selectedItemId is set, which
        // also invokes the selection listener.
        if (forceClick) {
            findViewById<MainBottomNavigationView>(R.id.bottomNavigationView).findViewById<View>(itemId).performClick()
        } else {
            findViewById<MainBottomNavigationView>(R.id.bottomNavigationView).selectedItemId = itemId
        }
    }
}
