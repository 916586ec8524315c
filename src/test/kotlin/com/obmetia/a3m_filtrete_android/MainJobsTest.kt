package com.obmetia.a3m_filtrete_android

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsService
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.microsoft.windowsazure.messaging.NotificationHub
import com.mixpanel.android.mpmetrics.MPConfig
import com.obmetia.a3m_filtrete_android.data.api.FilterService
import com.obmetia.a3m_filtrete_android.data.api.LocationService
import com.obmetia.a3m_filtrete_android.data.api.OutdoorDeviceService
import com.obmetia.a3m_filtrete_android.data.api.UserInfoRepository
import com.obmetia.a3m_filtrete_android.data.job.RegistrationIntentService
import com.obmetia.a3m_filtrete_android.data.model.FilterLocation
import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.data.model.Sensor
import com.obmetia.a3m_filtrete_android.data.receiver.SensorDataChangedBroadcastReceiver
import com.obmetia.a3m_filtrete_android.data.model.network.CreateOutdoorDeviceRequest
import com.obmetia.a3m_filtrete_android.data.model.network.UserInfoRequest
import com.obmetia.a3m_filtrete_android.feature.add.AddProductActivity
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.AlertsAndTipsFragment
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.alerts.AlertsFragment
import com.obmetia.a3m_filtrete_android.feature.assistant.WorksWithAssistantActivity
import com.obmetia.a3m_filtrete_android.feature.authentication.data.api.AuthenticationUpdateService
import com.obmetia.a3m_filtrete_android.feature.authentication.data.manager.AuthenticationManager
import com.obmetia.a3m_filtrete_android.feature.datagap.DataGapActivity
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorCollectionStatusProvider
import com.obmetia.a3m_filtrete_android.feature.details.newfilter.FilterDetailsFragment
import com.obmetia.a3m_filtrete_android.feature.details.newfilter.retailers.ProductRetailersBottomSheetFragment
import com.obmetia.a3m_filtrete_android.feature.main.MainActivity
import com.obmetia.a3m_filtrete_android.feature.main.MainViewFactory
import com.obmetia.a3m_filtrete_android.feature.myair.MyAirFragment
import com.obmetia.a3m_filtrete_android.feature.myprofile.MyProfileFragment
import com.obmetia.a3m_filtrete_android.feature.myprofile.works.AppLinkingHandler
import com.obmetia.a3m_filtrete_android.feature.nointernet.ErrorServerActivity
import com.obmetia.a3m_filtrete_android.feature.nointernet.NoInternetActivity
import com.obmetia.a3m_filtrete_android.feature.onboarding.OnboardingActivity
import com.obmetia.a3m_filtrete_android.feature.products.detail.FilterSizeDetail
import com.obmetia.a3m_filtrete_android.feature.products.detail.ProductDetailActivity
import com.obmetia.a3m_filtrete_android.feature.products.detail.ProductImage
import com.obmetia.a3m_filtrete_android.feature.products.family.ProductFamilyFragment
import com.obmetia.a3m_filtrete_android.feature.products.familysize.ProductFamilySizeActivity
import com.obmetia.a3m_filtrete_android.feature.pushnotification.MessagingService
import com.obmetia.a3m_filtrete_android.feature.sharelocation.ShareLocationActivity
import com.obmetia.a3m_filtrete_android.feature.userrating.events.CustomUserRatingEvent
import com.obmetia.a3m_filtrete_android.feature.whatsnew.WhatsNewBottomSheetFragment
import com.obmetia.lib.user_rating.domain.UserRatingEventTracker
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales.Region
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.URI
import java.text.SimpleDateFormat
import java.time.Clock
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.UUID

/** Jobs 14–21, 45–47, 66–68: My Air and the main screen's tabs, alerts/tips/shop, push and app links. */
@RunWith(AppTestRunner::class)
class MainJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() { AppRunner.backend }
    }

    @After fun tearDown() = AppRunner.tearDown()

    private val app get() = RuntimeEnvironment.getApplication()

    private inline fun <reified T : Any> koin(): T = KoinContextHandler.get().get<T>()

    /** Signs a new account up and logs it in through the app's own managers. */
    private fun login(): String {
        val email = "main-${UUID.randomUUID()}@test.example"
        koin<AuthenticationManager>().signUp(email, "Passw0rd!", false, false, Region.US).blockingAwait()
        koin<AuthenticationUpdateService>().validateEmail(email, AppRunner.backend.verificationCode(email)!!.toInt()).blockingGet()
        koin<AuthenticationManager>().login(email, "Passw0rd!").blockingGet()
        return email
    }

    /** A barcode filter in a new home, made through the app's own services; [days] of life left. */
    private fun addFilter(name: String, days: Int = 90) {
        val home = koin<LocationService>().createLocationByZipCode("Home", "55101").blockingGet()
        koin<FilterService>().createFilter(NewFilter.from("070000000011", days, "90,60,30")
            .apply { this.name = name; location = FilterLocation(id = home.locationId) }).blockingGet()
    }

    /** A smart (sensor) filter; returns its id. */
    private fun addSmartFilter(name: String): String {
        val home = koin<LocationService>().createLocationByZipCode("Home", "55101").blockingGet()
        return koin<FilterService>().createFilter(NewFilter.from(Sensor(upc = "070000000031", macAddress = "C0:FF:EE:00:00:01",
            sensorDeviceToken = "token-1", firmwareVersion = "1.0", hardwareVersion = "1.0"))
            .apply { this.name = name; location = FilterLocation(id = home.locationId) }).blockingGet().filterId
    }

    private fun addOutdoor() {
        AppRunner.backend.addSample("60601", System.currentTimeMillis() - 600_000, 8.0, 15.0, 4.0, 21.0, 40.0)
        koin<OutdoorDeviceService>().createOutdoor(CreateOutdoorDeviceRequest("Chicago", "IL", "US")).blockingGet()
    }

    /** As on a phone without a Custom Tabs browser: binding its service fails. */
    private fun controller(intent: Intent = MainViewFactory().intent(app)) = Robolectric.buildActivity(MainActivity::class.java, intent).also {
        shadowOf(app).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
    }

    private fun main(intent: Intent = MainViewFactory().intent(app)): MainActivity = controller(intent).setup().get()

    private fun MainActivity.top(): Fragment? = supportFragmentManager.findFragmentById(R.id.layoutContainer)

    private fun Activity.count(id: Int) = findViewById<RecyclerView>(id)?.adapter?.itemCount ?: 0

    private fun Activity.texts() = AppRunner.texts(window.decorView)


    private fun Activity.started(): Intent? {
        AppRunner.waitUntil { true }
        return shadowOf(this).nextStartedActivity
    }

    /** Waits for [done]; on a time-out the failure names what the screen shows. */
    private fun Activity.waitFor(done: () -> Boolean) = try { AppRunner.waitUntil(done = done) } catch (e: IllegalStateException) {
        throw AssertionError("timed out on ${javaClass.simpleName} showing ${texts()}")
    }

    private fun MainActivity.tab(id: Int) {
        findViewById<View>(id).performClick()
        AppRunner.waitUntil { true }
    }

    private fun MainActivity.waitForFilters(n: Int) = AppRunner.waitUntil { count(R.id.recyclerViewFilters) == n }

    // Job 14 and the bottom bar: the account's cards from the backend; each tab shows its screen.
    @Test
    fun myAirShowsTheAccountsCardsAndEachTabOpensItsScreen() {
        login()
        addFilter("Hall filter")
        addOutdoor()
        // a saved station with no readings yet gets its card too
        koin<OutdoorDeviceService>().createOutdoor(CreateOutdoorDeviceRequest("Los Angeles", "CA", "US")).blockingGet()
        val main = main()
        AppRunner.waitUntil { main.count(R.id.recyclerViewFilters) == 1 && main.count(R.id.recyclerViewOutdoorAir) == 2 }
        assertTrue(main.top() is MyAirFragment)
        val texts = main.texts()
        assertTrue(texts.toString(), "Hall filter" in texts && "Chicago" in texts)
        AppRunner.assertLaidOut(main)
        // the tab bar lies at the window's bottom; an unselected item's label stands out from the bar
        val bar = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        assertEquals(main.window.decorView.height, IntArray(2).also(bar::getLocationInWindow)[1] + bar.height)
        val shopLabel = bar.findViewById<View>(R.id.item_shop).findViewById<TextView>(R.id.smallLabel)
        assertTrue(shopLabel.isShown)
        assertNotEquals((bar.background as MaterialShapeDrawable).fillColor!!.defaultColor, shopLabel.currentTextColor)
        // no purifier section for an account without purifiers
        assertFalse(listOf(R.id.textViewAirPurifierLabel, R.id.textViewAirPurifierCardCount).any { main.findViewById<View>(it).isShown })

        main.tab(R.id.item_alerts_and_tips)
        assertTrue(main.top() is AlertsAndTipsFragment)
        AppRunner.assertLaidOut(main)
        main.tab(R.id.item_shop)
        assertTrue(main.top() is ProductFamilyFragment)
        AppRunner.assertLaidOut(main)
        main.tab(R.id.item_profile)
        assertTrue(main.top() is MyProfileFragment)
        AppRunner.assertLaidOut(main)
        main.tab(R.id.item_add)
        assertEquals(AddProductActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component!!.className)
        assertTrue(main.top() is MyProfileFragment)
        main.tab(R.id.item_my_air)
        assertTrue(main.top() is MyAirFragment)
    }

    // Job 14 rules: empty sections show the empty card; several cards in a section show the counter; cache then refresh.
    @Test
    fun myAirEmptyStateCardCountAndCache() {
        login()
        var main = main()
        AppRunner.waitUntil { main.findViewById<View>(R.id.includeNoDevicesCard)?.visibility == View.VISIBLE }
        assertEquals(View.GONE, main.findViewById<View>(R.id.recyclerViewFilters).visibility)
        AppRunner.assertLaidOut(main)

        addFilter("Hall filter")
        addFilter("Attic filter")
        main = main()
        main.waitForFilters(2)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.textViewFiltersCardCount).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.includeNoDevicesCard).visibility)
        AppRunner.assertLaidOut(main)
    }

    // Job 14 from a widget tap: the tab picked afterwards stays when the screen is recreated (e.g. the phone is turned).
    @Test
    fun widgetStartKeepsThePickedTabOnRecreation() {
        login()
        val controller = controller(MainViewFactory().widgetIntent(app)).setup()
        controller.get().tab(R.id.item_shop)
        controller.recreate()
        AppRunner.waitUntil { true }
        assertTrue(controller.get().top() is ProductFamilyFragment)
    }

    // Job 16: after a login that asks for it, a user with filters and no location permission gets the soft ask.
    @Test
    fun shareLocationSoftAskAfterLoginOnlyWithFilters() {
        login()
        var main = main(MainViewFactory().loginIntent(app, true))
        AppRunner.waitUntil { main.findViewById<View>(R.id.includeNoDevicesCard)?.visibility == View.VISIBLE }
        assertNull(main.started())
        AppRunner.assertLaidOut(main)

        addFilter("Hall filter")
        main = main(MainViewFactory().loginIntent(app, true))
        main.waitForFilters(1)
        AppRunner.assertLaidOut(main)
        val ask = main.started()!!
        assertEquals(ShareLocationActivity::class.java.name, ask.component!!.className)
        assertFalse(main.intent.hasExtra(MainViewFactory.EXTRA_LOGIN_FLAG))

        // Not made visible: its dots animation repeats forever, which Robolectric's looper would follow endlessly.
        val share = Robolectric.buildActivity(ShareLocationActivity::class.java, ask).create().start().resume().get()
        share.findViewById<View>(R.id.buttonAllow).performClick()
        val request = shadowOf(share).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
    }

    // Job 17: a user whose location sharing stopped more days ago than the threshold gets the data-gap notice.
    @Test
    fun dataGapNoticeAfterLoad() {
        login()
        addFilter("Hall filter")
        val tenDaysAgo = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(Date(System.currentTimeMillis() - 10 * 86_400_000L))
        koin<UserInfoRepository>().setUserInfo(UserInfoRequest(softAskDisplayedFlag = false, softAskDisplayedTS = tenDaysAgo)).blockingAwait()
        val main = main()
        var gap: Intent? = null
        AppRunner.waitUntil { gap = shadowOf(main).nextStartedActivity; gap != null }
        assertEquals(DataGapActivity::class.java.name, gap!!.component!!.className)
        val screen = Robolectric.buildActivity(DataGapActivity::class.java, gap).setup().get()
        assertTrue(screen.texts().toString(), screen.texts().any { "10" in it })
        AppRunner.assertLaidOut(screen)
    }

    // Job 15: the sensor's collection broadcasts change the smart filter card's status line live.
    @Test
    fun smartFilterCardFollowsSensorStatus() {
        login()
        val id = addSmartFilter("Smart filter")
        val main = main()
        main.waitForFilters(1)
        val connected = main.getString(R.string.filter_card_connected_data_label_text)
        val justNow = main.getString(R.string.card_filter_last_connected_a_moment_ago_text)
        assertFalse(main.texts().contains(connected))
        // As the sensor reader and uploader report: collecting started, then data uploaded.
        SensorCollectionStatusProvider.registerCollectingDataStart(id)
        SensorDataChangedBroadcastReceiver.sendBroadcast(main, id, SensorDataChangedBroadcastReceiver.SENSOR_DATA_CHANGED_STATUS_UPDATING_DATA)
        main.waitFor { main.texts().contains(connected) }
        Thread.sleep(2_100) // the card holds each status at least 2 s
        SensorCollectionStatusProvider.registerFilterDataUploaded(main, id, Date())
        SensorCollectionStatusProvider.registerCollectingDataEnd(id)
        SensorDataChangedBroadcastReceiver.sendBroadcast(main, id, SensorDataChangedBroadcastReceiver.SENSOR_DATA_CHANGED_STATUS_DATA_UPLOADED)
        main.waitFor { main.texts().contains(justNow) && !main.texts().contains(connected) }
        AppRunner.assertLaidOut(main)
    }

    // Job 18: with Bluetooth off, the smart filter card shows the Bluetooth-off warning; with it on, none.
    @Test
    fun bluetoothOffShowsWarningOnSmartFilterCard() {
        login()
        addSmartFilter("Smart filter")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        var main = main()
        main.waitForFilters(1)
        assertEquals(View.GONE, main.findViewById<View>(R.id.layoutBluetoothOffWarning).visibility)
        assertFalse(main.findViewById<View>(R.id.imageViewBluetoothIcon).isShown) // the warning's icon goes with it
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        main = main()
        main.waitForFilters(1)
        main.waitFor { main.findViewById<View>(R.id.layoutBluetoothOffWarning)?.visibility == View.VISIBLE }
        AppRunner.assertLaidOut(main)
    }

    // Job 19: after enough detail-screen visits in a version used long enough, My Air asks for a rating once loaded.
    @Test
    fun ratingPromptWhenRulesHold() {
        login()
        val tracker = koin<UserRatingEventTracker>()
        tracker.track(CustomUserRatingEvent.AppUpdated(Clock.offset(Clock.systemUTC(), Duration.ofHours(-100))))
        repeat(4) { tracker.track(CustomUserRatingEvent.DetailScreensVisited) }
        Thread.sleep(300)
        val controller = controller()
        val main = controller.setup().get()
        main.waitFor { main.findViewById<View>(R.id.includeNoDevicesCard)?.visibility == View.VISIBLE }
        AppRunner.assertLaidOut(main)
        val review = "com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE"
        fun reviewRequested() = generateSequence { shadowOf(app).nextStartedService }.any { it.action == review }
        controller.pause().resume()
        Thread.sleep(300)
        assertFalse(reviewRequested()) // 4 of the 5 detail visits needed
        tracker.track(CustomUserRatingEvent.DetailScreensVisited)
        Thread.sleep(300)
        controller.pause().resume()
        main.waitFor { reviewRequested() } // handed over to the Play in-app review service
    }

    // Job 20: "what's new" shows once after a version change, not on the next start.
    @Test
    fun whatsNewShowsOnceAfterVersionChange() {
        login()
        MainJobsTest::class.java.classLoader.loadClass("com.obmetia.a3m_filtrete_android.feature.main.MainPresenterKt")
            .getDeclaredField("shouldShowWhatsNew").apply { isAccessible = true }.setBoolean(null, true)
        val first = main()
        val sheet = first.supportFragmentManager.findFragmentByTag("whats_new_bottom_sheet") as? WhatsNewBottomSheetFragment
        assertNotNull(sheet)
        AppRunner.assertLaidOut(sheet!!.dialog!!.window!!.decorView)
        val second = main()
        assertNull(second.supportFragmentManager.findFragmentByTag("whats_new_bottom_sheet"))
    }

    // Job 21: with no network, the main screen opens the no-internet screen for a result.
    @Test
    fun noInternetOpensRetryScreen() {
        login()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setDefaultNetworkActive(false)
        shadowOf(cm).setActiveNetworkInfo(null)
        val controller = controller().setup()
        val main = controller.get()
        val next = shadowOf(main).nextStartedActivityForResult
        assertEquals(NoInternetActivity::class.java.name, next.intent.component!!.className)
        assertEquals(9191, next.requestCode)
        val retry = Robolectric.buildActivity(NoInternetActivity::class.java, next.intent).create().start().resume().visible().get()
        assertTrue(retry.texts().contains("No internet connection"))
        AppRunner.assertLaidOut(retry)
        retry.onBackPressed()
        assertFalse(retry.isFinishing) // no way out while offline
        shadowOf(cm).setDefaultNetworkActive(true)
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        retry.onBackPressed()
        assertTrue(retry.isFinishing)
        // Backing out of the no-internet screen backs out of the screen that needed it too.
        controller.pause()
        shadowOf(main).receiveResult(next.intent, shadowOf(retry).resultCode, null)
        controller.resume()
        assertTrue(main.isFinishing)
    }

    // Job 21: offline on coming back, the no-internet screen waits a moment; leaving again within it opens none, coming back arms it again.
    @Test
    fun noInternetScreenIsNotOpenedAfterTheAppIsLeft() {
        login()
        val controller = controller().setup()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setDefaultNetworkActive(false)
        shadowOf(cm).setActiveNetworkInfo(null)
        fun noInternetOpened() = generateSequence { shadowOf(controller.get()).nextStartedActivity }
            .any { it.component?.className == NoInternetActivity::class.java.name }
        controller.pause().stop().restart().start().resume()
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertFalse(noInternetOpened())
        controller.restart().start().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(noInternetOpened())
    }

    // Job 45: a filter at the end of its life raises an alert: badge, alerts list, tap opens the filter details.
    @Test
    fun alertsListBadgeAndOpenDevice() {
        login()
        addFilter("Old filter", days = 0)
        val main = main()
        main.waitForFilters(1)
        AppRunner.waitUntil { main.texts().contains("1") }
        main.tab(R.id.item_alerts_and_tips)
        AppRunner.waitUntil { main.count(R.id.recyclerViewNewAlerts) == 1 }
        assertTrue(main.texts().any { "Time to replace Old filter" in it })
        AppRunner.assertLaidOut(main)
        // neither page of the tab shows its empty text or loading label while the alert is listed
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        for (page in 0..1) for (id in listOf(R.id.textViewEmptyText, R.id.textViewLoadingLabel))
            assertFalse(pager.getChildAt(page).findViewById<View>(id).isShown)
        main.findViewById<RecyclerView>(R.id.recyclerViewNewAlerts).getChildAt(0).performClick()
        AppRunner.waitUntil { main.top() is FilterDetailsFragment }

        // once the filter is replaced its alert is gone: the tab shows its empty text and no alert section
        val filterId = koin<FilterService>().getFilterInfo().blockingGet().filterList!!.single().filterId
        koin<FilterService>().replaceFilter(NewFilter.from("070000000011", 90, "90,60,30"), filterId).blockingGet()
        main.tab(R.id.item_my_air)
        main.tab(R.id.item_alerts_and_tips)
        fun alerts() = (main.top() as AlertsAndTipsFragment).childFragmentManager.fragments.filterIsInstance<AlertsFragment>().singleOrNull()?.view
        main.waitFor { alerts()?.findViewById<View>(R.id.textViewEmptyText)?.isShown == true }
        assertFalse(listOf(R.id.recyclerViewNewAlerts, R.id.recyclerViewAlerts).any { alerts()!!.findViewById<View>(it).isShown })
    }

    // Job 46: the tips tab lists the backend's tips for this household.
    @Test
    fun tipsListed() {
        login()
        val main = main()
        main.tab(R.id.item_alerts_and_tips)
        main.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        main.waitFor { main.texts().any { "Add your first filter" in it } }
        AppRunner.assertLaidOut(main)
    }

    // Job 47: the shop lists the filter families; a family opens its sizes.
    @Test
    fun shopListsFamiliesAndOpensSizes() {
        login()
        val main = main()
        main.tab(R.id.item_shop)
        main.waitFor { main.count(R.id.recyclerViewProductFamily) == 5 }
        val list = main.findViewById<RecyclerView>(R.id.recyclerViewProductFamily)
        AppRunner.waitUntil { list.childCount > 0 }
        assertTrue(main.texts().contains("Basic Dust"))
        AppRunner.assertLaidOut(main)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.layoutFamilyCard).performClick()
        val next = main.started()!!
        assertEquals(ProductFamilySizeActivity::class.java.name, next.component!!.className)
        assertEquals("Basic Dust", next.getStringExtra("PRODUCT_FAMILY_NAME_SELECTED"))
        val sizes = Robolectric.buildActivity(ProductFamilySizeActivity::class.java, next).setup().get()
        sizes.waitFor { sizes.count(R.id.recyclerViewProductFamilyListSizes) > 0 }
        AppRunner.assertLaidOut(sizes)
    }

    // Jobs 21 and 47: a server error in the shop opens the error screen; its Try again loads the families, and a filter's retailers.
    @Test
    fun shopTryAgainAfterServerError() {
        login()
        val backend = AppRunner.backend
        val port = URI(backend.baseUrl).port
        /** Runs [load] with the backend down until the screen it returns opens the error screen; then, backend up, presses Try again. */
        fun <T : Activity> tryAgain(load: () -> T): T {
            backend.stop()
            var error: Intent? = null
            val screen = try {
                load().also { screen -> screen.waitFor {
                    error = error ?: generateSequence { shadowOf(screen).nextStartedActivityForResult?.intent }
                        .firstOrNull { it.component?.className == ErrorServerActivity::class.java.name }
                    error != null
                } }
            } finally { backend.start(port) }
            val errorScreen = Robolectric.buildActivity(ErrorServerActivity::class.java, error).setup().get()
            errorScreen.findViewById<View>(R.id.buttonTryAgain).performClick()
            shadowOf(screen).receiveResult(error, shadowOf(errorScreen).resultCode, shadowOf(errorScreen).resultIntent)
            return screen
        }
        val main = main()
        tryAgain { main.also { it.tab(R.id.item_shop) } }
        main.waitFor { main.count(R.id.recyclerViewProductFamily) == 5 }

        val filter = FilterSizeDetail("300", "BD-1", "#1B4F9C", "#2E7BD6", "MPR 300", "Basic Dust 20x25x1", ProductImage(),
            emptyList(), emptyList(), emptyList(), emptyList(), "barcode", listOf("070000000011"))
        val detail = tryAgain { Robolectric.buildActivity(ProductDetailActivity::class.java, ProductDetailActivity.intent(app, filter, "Basic Dust", "20x25x1")).setup().get() }
        val retailers = detail.supportFragmentManager.fragments.filterIsInstance<ProductRetailersBottomSheetFragment>().single()
        detail.waitFor { retailers.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 1 }
    }

    // Job 78: a tap in the shop reaches the analytics vendor through the app's analytics code: Mixpanel queues the event
    // (kept offline here, so it never leaves the machine).
    @Test
    fun shopTapIsTrackedForAnalytics() {
        MPConfig.getInstance(app).setOfflineMode { true }
        login()
        val main = main()
        main.tab(R.id.item_shop)
        val list = main.findViewById<RecyclerView>(R.id.recyclerViewProductFamily)
        main.waitFor { list.childCount > 0 }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.layoutFamilyCard).performClick()
        val queue = app.openOrCreateDatabase("mixpanel", 0, null)
        fun queued() = queue.rawQuery("SELECT data FROM events", null).use { generateSequence { if (it.moveToNext()) JSONObject(it.getString(0)) else null }.toList() }
        AppRunner.waitUntil { queued().any { it.getString("event") == "Product family" && it.getJSONObject("properties").getString("Family Type") == "Basic Dust" } }
    }

    // Job 66: a push shows a notification only when logged in; tapping it routes by its deep link.
    @Test
    fun pushNotificationShownWhenLoggedInAndRoutes() {
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        service.onMessageReceived(RemoteMessage(mapOf("title" to "Air", "message" to "Check", "deep-link" to "alerts-list")))
        assertTrue(shadowOf(nm).allNotifications.isEmpty())

        login()
        service.onMessageReceived(RemoteMessage(mapOf("title" to "Air", "message" to "Check", "deep-link" to "alerts-list")))
        val tap = shadowOf(shadowOf(nm).allNotifications.single().contentIntent).savedIntent
        val main = main(tap)
        AppRunner.waitUntil { main.top() is AlertsAndTipsFragment }
        AppRunner.assertLaidOut(main)

        // A second push replaces the untapped notification, which then opens the second push's link.
        service.onMessageReceived(RemoteMessage(mapOf("title" to "Air", "message" to "Data gap", "deep-link" to "soft-ask-location")))
        val soft = main(shadowOf(shadowOf(nm).allNotifications.single().contentIntent).savedIntent)
        var next: Intent? = null
        AppRunner.waitUntil { next = shadowOf(soft).nextStartedActivity; next != null && next!!.component!!.className == DataGapActivity::class.java.name }
    }

    // Job 67: the push token is registered with the hub once per token, and the user's notifications flag is set.
    @Test
    fun pushRegistrationOncePerToken() {
        login()
        val token = "fcm-${UUID.randomUUID()}"
        FirebaseMessaging.registrationToken = token
        val service = Robolectric.buildService(RegistrationIntentService::class.java).create().get()
        service.onStartJob(null)
        AppRunner.waitUntil { NotificationHub.registrations.any { it.pnsHandle == token } }
        AppRunner.waitUntil { shadowOf(service).isJobFinished }
        service.onStartJob(null)
        Thread.sleep(500)
        assertEquals(1, NotificationHub.registrations.count { it.pnsHandle == token })
        AppRunner.waitUntil { koin<UserInfoRepository>().getUserInfoRemotely().blockingGet().notificationPermissions.androidNotificationsEnabled }
    }

    /** A link opened from a browser, as the system resolves it: to the main screen, through its intent filters. */
    private fun opened(link: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        val target = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo
        assertEquals(MainActivity::class.java.name, target.name)
        return intent.setClassName(target.packageName, target.name)
    }

    // Job 68: the account-link App Link: logged out → onboarding; a matching state opens the assistant screen; a foreign state is refused.
    // The DRS redirect (filtrete://) reopens the app.
    @Test
    fun amazonAppLink() {
        val link = "https://www.home-air.example/smart?code=abc&state="
        val out = main(opened(link + "x"))
        assertEquals(OnboardingActivity::class.java.name, out.started()!!.component!!.className)

        login()
        val state = koin<AppLinkingHandler>().buildAccountLinkingUri().getQueryParameter("state")
        val ok = main(opened(link + state))
        val next = ok.started()!!
        assertEquals(WorksWithAssistantActivity::class.java.name, next.component!!.className)
        assertEquals("abc", next.getStringExtra("EXTRA_AUTH_CODE"))

        koin<AppLinkingHandler>().buildAccountLinkingUri()
        val foreign = main(opened(link + "forged"))
        assertNull(foreign.started()?.takeIf { it.component!!.className == WorksWithAssistantActivity::class.java.name })
        assertTrue(foreign.top() is MyAirFragment)
        assertTrue(main(opened("filtrete://")).top() is MyAirFragment)
    }
}
