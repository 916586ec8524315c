/*
 * Exercises the app's background work under Robolectric: home-screen widgets, sensor collection
 * and upload, purifier status workers, app properties, app-update handling and the jobs a
 * logged-in start queues. Two shadows are installed for the class: one records each
 * JobIntentService work item so runQueuedWork can hand it to its service later, the other merges
 * partial widget updates into the widget's current views. Each test logs a fresh account in,
 * builds its data through the app's Koin services, triggers work with broadcasts, activity starts
 * or direct calls, and polls with AppRunner.waitUntil.
 */
package com.obmetia.a3m_filtrete_android

import android.app.Activity
import android.app.Application
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.obmetia.a3m_filtrete_android.widget.filter.config.FilterWidgetConfigActivity
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidgetConfigActivity
import android.Manifest
import android.app.NotificationManager
import android.app.job.JobInfo
import android.app.job.JobWorkItem
import androidx.core.app.JobIntentService
import com.obmetia.a3m_filtrete_android.data.api.UserInfoRepository
import com.obmetia.a3m_filtrete_android.data.cache.base.SharedPrefsCache
import com.obmetia.a3m_filtrete_android.feature.appversion.AppUpdateHandler
import com.obmetia.a3m_filtrete_android.feature.appversion.data.AppVersion
import com.obmetia.a3m_filtrete_android.feature.appversion.data.AppVersionProviderImpl
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.job.UploadFileScheduler
import org.koin.core.qualifier.TypeQualifier
import com.obmetia.a3m_filtrete_android.data.api.IndoorDeviceService
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorAirQualityRequest
import com.obmetia.a3m_filtrete_android.data.workers.StatusUpdateWorker
import com.obmetia.a3m_filtrete_android.data.workers.ForegroundWorkerHandler
import com.obmetia.a3m_filtrete_android.data.workers.RapUpdateWorker
import com.obmetia.a3m_filtrete_android.data.cache.UpdatedDeviceDataCache
import com.obmetia.a3m_filtrete_android.data.model.enums.PowerMode
import com.obmetia.a3m_filtrete_android.data.model.network.UpdateIndoorRequest
import com.obmetia.a3m_filtrete_android.data.preferences.AppPreferences
import com.obmetia.a3m_filtrete_android.data.preferences.KEY_LAST_APP_PROPERTIES_TIMESTAMP
import com.obmetia.a3m_filtrete_android.data.preferences.PREFS_USER_ACCOUNT
import com.obmetia.a3m_filtrete_android.feature.main.MainActivity
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsService
import androidx.recyclerview.widget.RecyclerView
import com.obmetia.a3m_filtrete_android.data.database.LinkDatabaseImpl
import com.obmetia.a3m_filtrete_android.data.job.UpdateUserInfoJobService
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.RemoteTroubleshootingSoftAskContract
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.job.USER_ID_JOB
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.job.UploadTroubleshootingLogFileHandler
import com.obmetia.a3m_filtrete_android.feature.splash.SplashActivity
import com.obmetia.a3m_filtrete_android.feature.useragreement.UpdateUserLinksJobService
import org.junit.Assert.assertFalse
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler
import org.robolectric.shadows.ShadowAppWidgetManager
import android.widget.RemoteViews
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.app.job.JobScheduler
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorDataCollectionJobService
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorDataCollection
import android.app.job.JobParameters
import com.obmetia.a3m_filtrete_android.data.model.SensorDataCollectionInfo
import com.google.gson.Gson
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothProfile
import stubs.ble.BleDevice
import stubs.ble.SensorDevice
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.obmetia.a3m_filtrete_android.data.api.FilterService
import com.obmetia.a3m_filtrete_android.data.api.LocationService
import com.obmetia.a3m_filtrete_android.data.database.AppPropertiesDatabase
import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.model.FeatureFlag
import com.obmetia.a3m_filtrete_android.data.model.FilterLocation
import com.obmetia.a3m_filtrete_android.data.model.FilterType
import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.data.model.Sensor
import com.obmetia.a3m_filtrete_android.data.manager.DevicesManager
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.data.receiver.RebootReceiver
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorContentRepository
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorDataUploadJobService
import com.obmetia.a3m_filtrete_android.feature.datagathering.data.model.SensorContent
import com.obmetia.a3m_filtrete_android.data.database.SensorData
import com.obmetia.a3m_filtrete_android.data.database.SensorDatabaseImpl
import com.obmetia.a3m_filtrete_android.data.preferences.TokenPreferences
import com.obmetia.a3m_filtrete_android.feature.authentication.data.api.AuthenticationUpdateService
import com.obmetia.a3m_filtrete_android.feature.authentication.data.manager.AuthenticationManager
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.obmetia.a3m_filtrete_android.widget.common.WidgetDataRepository
import com.obmetia.a3m_filtrete_android.widget.filter.FilterWidgetProvider
import com.obmetia.a3m_filtrete_android.widget.outdoor.OutdoorWidgetConfigActivity
import com.obmetia.a3m_filtrete_android.widget.outdoor.search.OutdoorWidgetSearchResultActivity
import androidx.appcompat.widget.SearchView
import com.obmetia.a3m_filtrete_android.widget.indoor.provider.IndoorWidgetProviderSmall
import com.obmetia.a3m_filtrete_android.widget.outdoor.OutdoorWidgetRefreshWorker
import com.obmetia.a3m_filtrete_android.widget.outdoor.OutdoorWidgetWorkInfo
import com.obmetia.a3m_filtrete_android.widget.outdoor.provider.OutdoorWidgetProviderSmall
import com.obmetia.a3m_filtrete_android.widget.BaseWidgetProvider
import com.obmetia.a3m_filtrete_android.widget.MyAirAppWidgetProviderBlueLarge
import com.obmetia.a3m_filtrete_android.widget.MyAirAppWidgetProviderBlueSmall
import com.obmetia.a3m_filtrete_android.widget.MyAirAppWidgetUpdateRequestService
import com.obmetia.a3m_filtrete_android.widget.MyAirAppWidgetUpdateService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Jobs 62–65 and 69–78: widgets, data collection and upload, SRAP updates, app status and properties, background syncs. */
@RunWith(AppTestRunner::class)
@Config(shadows = [BackgroundJobsTest.WorkRecordingJobScheduler::class, BackgroundJobsTest.PartialUpdatingAppWidgetManager::class])
class BackgroundJobsTest {
    /** JobScheduler that also keeps the work a JobIntentService enqueues, so a test can hand it to the service as the system would. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    class WorkRecordingJobScheduler : ShadowJobScheduler.ShadowJobSchedulerImpl() {
        /**
         * Calls the shadow's own enqueue first, so the job still becomes pending, then keeps the
         * job id together with the work's intent.
         */
        @Implementation override fun enqueue(job: JobInfo, work: JobWorkItem): Int = super.enqueue(job, work).also { works += job.id to work.intent }
        /**
         * Static and shared by every test, hence cleared in tearDown; the newest entry for an id
         * is the last one in the list.
         */
        companion object { val works = mutableListOf<Pair<Int, Intent>>() }
    }

    /** A home screen applies a partial widget update onto the widget's current views. */
    @Implements(AppWidgetManager::class)
    class PartialUpdatingAppWidgetManager : ShadowAppWidgetManager() {
        /**
         * Reapplies only the actions in the partial RemoteViews onto the view Robolectric holds
         * for the widget, so parts drawn earlier stay and a test sees both.
         */
        @Implementation fun partiallyUpdateAppWidget(widgetId: Int, views: RemoteViews) { views.reapply(RuntimeEnvironment.getApplication(), getViewFor(widgetId)) }
    }

    companion object {
        /**
         * Reads AppRunner.backend once before any test of the class, so whatever its first access
         * prepares happens before the tests start.
         */
        @BeforeClass @JvmStatic fun backend() { AppRunner.backend }
    }

    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Resolved on each access so every call reaches the Koin context current at that moment.
     */
    private val koin get() = KoinContextHandler.get()
    /**
     * The type comes from the call site, as in get<FilterService>().
     */
    private inline fun <reified T : Any> get(): T = koin.get()

    @After fun tearDown() {
        // Recorded work and backend feature flags are cleared before AppRunner's cleanup so the
        // next test starts without another test's items or flags.
        WorkRecordingJobScheduler.works.clear()
        AppRunner.backend.features.clear()
        AppRunner.tearDown()
    }

    /** Signs a new account up and logs it in through the app's own managers against the stand-in. */
    private fun login() {
        // nanoTime keeps each account's email new.
        val email = "bg${System.nanoTime()}@home.example"
        val auth = get<AuthenticationManager>()
        auth.signUp(email, "Secret123!", false, false, SupportedLocales.Region.US).blockingAwait()
        // The account is activated with the code the backend holds for it, so the login below is
        // for a verified account.
        get<AuthenticationUpdateService>().validateEmail(email, AppRunner.backend.verificationCode(email)!!.toInt()).blockingGet()
        auth.login(email, "Secret123!").blockingGet()
    }

    /** The user opens the app: its launcher comes to the front, and the process lifecycle starts with it. */
    private fun open() = Robolectric.buildActivity(SplashActivity::class.java).setup()

    /** The user leaves the app: the process lifecycle stops a moment after its last activity. */
    private fun leave(vararg screens: ActivityController<*>) {
        // Each screen is paused and stopped in the order given.
        screens.forEach { it.pause().stop() }
        // Advancing the main looper's clock by one second lets the delayed lifecycle stop run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** A connected phone, for the work WorkManager runs only with a network. */
    private fun connected() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // A connected Wi-Fi NetworkInfo covers code that reads the older network API.
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // The active network gets validated Wi-Fi capabilities, which a connected-network
        // constraint checks.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED); shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
    }

    private fun createFilter(label: String, upc: String, days: Int, sensor: Sensor? = null): String {
        // Each filter gets its own location, zip 55101 named Home, so widget rows read "label,
        // Home", as in "Hallway, Home".
        val location = get<LocationService>().createLocationByZipCode("Home", "55101", null).blockingGet()
        // A filter with a sensor is typed SENSOR and one without BARCODE; the sensor field is
        // filled either way, with Sensor("1") when none is given.
        val filter = NewFilter(name = label, location = FilterLocation(id = location.locationId, name = "Home"),
            filterType = if (sensor == null) FilterType.BARCODE else FilterType.SENSOR, upc = upc, lifetimeInDays = days, sensor = sensor ?: Sensor("1"))
        // Returns the backend's id for the new filter.
        return get<FilterService>().createFilter(filter).blockingGet().filterId
    }

    /** Runs the work queued for a JobIntentService job id, as the system does when the job starts. */
    private fun runQueuedWork(jobId: Int, service: Class<out JobIntentService>) {
        // Takes the newest recorded intent for jobId; last() throws when none was enqueued,
        // failing the test there.
        val intent = WorkRecordingJobScheduler.works.last { it.first == jobId }.second
        // onHandleWork is protected, so it is called by reflection on a freshly created service,
        // on the test thread.
        JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
            .invoke(Robolectric.buildService(service).create().get(), intent)
    }

    /** The widget picker opens [config] for [widgetId]: a tap on the row named [name] enables Done, which configures the widget. */
    private fun configure(config: Class<out FragmentActivity>, widgetId: Int, list: Int, name: String) {
        // The config activity reads the widget id from EXTRA_APPWIDGET_ID.
        val activity = Robolectric.buildActivity(config, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get()
        // single() requires exactly one dialog fragment on the activity.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog as AlertDialog
        val rows = dialog.findViewById<RecyclerView>(list)!!
        // Rows load asynchronously; the wait ends once a row shows name.
        AppRunner.waitUntil { rows.children.any { name in AppRunner.texts(it) } }
        AppRunner.assertLaidOut(dialog.window!!.decorView)
        val done = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // Done starts disabled because nothing is picked yet.
        assertFalse(done.isEnabled)
        val row = rows.children.first { name in AppRunner.texts(it) }
        // Dispatches a touch down and up at the row's centre rather than calling performClick, so
        // handlers driven by touch events run as they would for a finger.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { row.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, row.width / 2f, row.height / 2f, 0)) }
        AppRunner.waitUntil { done.isEnabled }
        done.performClick()
        AppRunner.waitUntil { activity.isFinishing }
        // A configured widget returns RESULT_OK, which tells the launcher to keep it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    /**
     * Returns null when no job with that id is pending.
     */
    private fun pendingJob(id: Int) = shadowOf(app.getSystemService(JobScheduler::class.java)).getPendingJob(id)

    /**
     * Login and a cold start make the app fetch and store its properties; the test reads them back
     * through the manager and the database, then checks that a later refresh takes a changed
     * feature flag.
     */
    @Test
    fun appPropertiesFetchedOnForegroundAreStoredAndReadBack() {
        // SRAP starts unavailable so the later change to General Availability can be seen.
        AppRunner.backend.features["SRAP"] = "Not Available"
        login()
        open()
        val manager = get<AppPropertiesManager>()
        val database = get<AppPropertiesDatabase>()
        // The fetch is asynchronous; the stored properties are ready once reading them stops
        // failing.
        AppRunner.waitUntil { runCatching { database.fetchAppProperties().blockingGet() }.isSuccess }
        val stored = database.fetchAppProperties().blockingGet()
        assertEquals(300, stored.srapProperties?.keepAliveInterval)
        // Barcode filters offer 30, 60 and 90 days by default, deep-pleat ones 180, 270 and 365,
        // and RAP filters 180 only.
        assertEquals(listOf(30, 60, 90), manager.loadBarcodeReplacementDays())
        assertEquals(listOf(180, 270, 365), manager.loadBarcodeReplacementDays(isDeepPleat = true))
        assertEquals(listOf(180, 180, 180), manager.loadBarcodeReplacementDays(isRapFilter = true))
        val aqi = manager.loadPollutantRange(Pollutant.AQ)!!
        assertEquals("AQI", aqi.measureUnit)
        // A value of 75 falls in the AQI range named Moderate, and a PM10 of 500 in Hazardous.
        assertEquals("Moderate", aqi.fittingRangeFor(75)?.name)
        assertEquals("Hazardous", manager.loadPollutantRange(Pollutant.PM10)!!.fittingRangeFor(500)?.name)
        assertTrue(manager.getRetentionPolicy(DeviceType.Outdoor) != null)
        // A day on, the next refresh takes a flag the backend changed since (its sections are stamped to the second).
        assertFalse(manager.isFeatureAvailable(FeatureFlag.Feature.SRAP))
        Thread.sleep(1_000)
        AppRunner.backend.features["SRAP"] = "General Availability"
        // The saved fetch time is moved 25 hours back, past a day, so updateAppProperties fetches
        // again; commit() writes at once so the manager reads the new time.
        app.getSharedPreferences(PREFS_USER_ACCOUNT, 0).edit()
            .putLong(KEY_LAST_APP_PROPERTIES_TIMESTAMP, System.currentTimeMillis() - Duration.ofHours(25).toMillis()).commit()
        manager.updateAppProperties().blockingAwait()
        assertTrue(manager.isFeatureAvailable(FeatureFlag.Feature.SRAP))
    }

    /**
     * A filter widget configured for a backend filter draws its remaining days and place; a widget
     * whose filter is gone shows the removed message and, when tapped, opens the config for that
     * widget.
     */
    @Test
    fun filterWidgetDrawsRemainingLifeFromTheBackend() {
        login()
        connected()
        // The new filter's 45-day lifetime shows on the widget as 45 days left.
        val filterId = createFilter("Hallway", "070000000011", 45)
        val widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(FilterWidgetProvider::class.java, R.layout.widget_filter)
        configure(FilterWidgetConfigActivity::class.java, widgetId, R.id.recyclerViewFilterWidget, "Hallway, Home")
        // The update broadcast names only this widget id.
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, FilterWidgetProvider::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId)))
        // The worker draws in partial updates: wait for the life and the filter's place together.
        AppRunner.waitUntil {
            val texts = AppRunner.texts(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId))
            "45 days left" in texts && "Hallway, Home" in texts
        }
        // Two widgets lose their filters: a tap on the first reopens the config for that widget, not for the one drawn last.
        val attic = createFilter("Attic", "070000000011", 45)
        val other = shadowOf(AppWidgetManager.getInstance(app)).createWidget(FilterWidgetProvider::class.java, R.layout.widget_filter)
        val repository = get<WidgetDataRepository>()
        // The second widget's work info is copied from the first and pointed at the other widget
        // and the Attic filter, without going through the config.
        repository.addFilterWidgetWorkInfo(repository.loadFilterWidgetWorkInfo(widgetId)!!.copy(widgetId = other, deviceId = attic, label = "Attic"))
        // Both filters are removed and each widget updated in turn, the first widget first, so the
        // other one is drawn last.
        listOf(widgetId to filterId, other to attic).forEach { (id, filter) ->
            get<FilterService>().removeFilter(filter).blockingAwait()
            app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, FilterWidgetProvider::class.java)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
            AppRunner.waitUntil { app.getString(R.string.widget_filter_widget_error_title_filter_removed) in
                AppRunner.texts(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id)) }
        }
        // Earlier starts are cleared so the next start read is the tap's.
        shadowOf(app).clearNextStartedActivities()
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById<View>(R.id.frameLayoutWidget).performClick()
        AppRunner.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // -1 is the default when the extra is missing, which would fail the check.
        assertEquals(widgetId, shadowOf(app).nextStartedActivity.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
    }

    /**
     * With a sensor filter and Bluetooth on, a start schedules job 98134; Bluetooth turning off
     * cancels it, a reboot schedules it again, and a forced collection runs once in its place.
     */
    @Test
    fun sensorCollectionIsScheduledOnForegroundAndFollowsBluetoothAndReboot() {
        login()
        createFilter("Bedroom", "070000000031", 0, Sensor(deviceId = "S1", macAddress = "AA:BB:CC:DD:EE:01", upc = "070000000031"))
        // Properties and the device list are loaded through the app's managers before the start
        // that schedules the job.
        get<AppPropertiesManager>().updateAppProperties().blockingAwait()
        val devices = get<DevicesManager>()
        devices.createDevicesWithDataGap(devices.captureLocationAndLoadDevicesRemotely().blockingGet()).blockingGet()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        open()
        val job = pendingJob(98134)!!
        // Periodic every 15 minutes and persisted, so the system keeps it across reboots.
        assertTrue(job.isPeriodic && job.isPersisted)
        assertEquals(15 * 60_000L, job.intervalMillis)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        // The receiver runs on the main looper; idling lets it act before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(null, pendingJob(98134))
        // The broadcast is addressed to RebootReceiver directly.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, RebootReceiver::class.java))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(pendingJob(98134)!!.isPeriodic)
        // The adapter comes up through TURNING_ON: that is no switch-off, the collection stays scheduled.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(pendingJob(98134)?.isPeriodic == true)
        // A pull to refresh runs one immediate collection in the periodic one's place; once it is done, the periodic one is back.
        link(SensorDevice("AA:BB:CC:DD:EE:01", "sensor", "070000000031"))
        SensorDataCollection.forceStartImmediateService(app)
        // The immediate job takes the same id, replacing the periodic one while it waits.
        val immediate = pendingJob(98134)!!
        assertFalse(immediate.isPeriodic)
        val collection = Robolectric.buildService(SensorDataCollectionJobService::class.java).create().get()
        // The service is started by hand with parameters carrying only the pending job's id and
        // extras.
        collection.onStartJob(JobParameters(null, null, immediate.id, immediate.extras, null, null, 0, false, false, false, null, null, null))
        // Finished once the service reports jobFinished.
        AppRunner.waitUntil { shadowOf(collection).isJobFinished }
        // After the immediate run the periodic job is back under the same id.
        assertTrue(pendingJob(98134)?.isPeriodic == true)
    }

    /**
     * A logged-in start with location granted queues jobs 374 and 376; running their work sets the
     * user's location flag on the backend and stores the legal links.
     */
    @Test
    fun loggedInStartSyncsLocationPermissionAndLegalLinks() {
        login()
        // Fine and background location are granted, while the backend's user starts with location
        // service off.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val users = get<UserInfoRepository>()
        assertFalse(users.getUserInfoRemotely().blockingGet().locationServiceIsEnabled)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Job 374's work is run by hand; only after it does the backend's user show location
        // enabled.
        runQueuedWork(374, UpdateUserInfoJobService::class.java)
        assertTrue(users.getUserInfoRemotely().blockingGet().locationServiceIsEnabled)
        runQueuedWork(376, UpdateUserLinksJobService::class.java)
        // The stored legal-terms link is the backend's docs URL in English.
        assertEquals(AppRunner.backend.baseUrl + "docs/legalTerms?lang=en", LinkDatabaseImpl().fetch().blockingGet().legalTerms?.urlInEnglish)
    }

    /**
     * With remote troubleshooting turned on, a start schedules job 98135 whose extras carry the
     * user's id; sending the file for that id posts one notification.
     */
    @Test
    fun troubleshootingLogIsScheduledRecordedAndUploaded() {
        login()
        get<RemoteTroubleshootingSoftAskContract.Presenter>().activateRemoteTroubleshooting()
        open()
        AppRunner.waitUntil { pendingJob(98135) != null }
        // USER_ID_JOB is the extras key, read as an int.
        val userId = pendingJob(98135)!!.extras.getInt(USER_ID_JOB)
        assertEquals(get<UserInfoRepository>().getUserInfoRemotely().blockingGet().userDetails.userId, userId)
        get<UploadTroubleshootingLogFileHandler>().sendFile(userId).blockingAwait()
        // single() requires exactly one notification after the upload.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.troubleshooting_notification_title), shadowOf(notification).contentTitle)
    }

    /**
     * The large summary widget shows the filter's remaining days once the queued work of jobs 369
     * and 370 has run; a small one hides the filter size and its label.
     */
    @Test
    fun legacySummaryWidgetShowsTheBackendsWidgetValues() {
        login()
        createFilter("Attic", "070000000011", 30)
        val widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(MyAirAppWidgetProviderBlueLarge::class.java, R.layout.widget_my_air)
        BaseWidgetProvider.requestUpdate(app)
        // Job 370's work can only be run once something has enqueued it; here it runs after 369's.
        runQueuedWork(369, MyAirAppWidgetUpdateRequestService::class.java)
        runQueuedWork(370, MyAirAppWidgetUpdateService::class.java)
        val texts = AppRunner.texts(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId))
        // texts.toString() is the failure message; a text ending in " 30" matches the filter's
        // 30-day lifetime.
        assertTrue(texts.toString(), "days" in texts && texts.any { it.endsWith(" 30") })
        // A small one leaves out the filter size and its label.
        val small = shadowOf(AppWidgetManager.getInstance(app)).createWidget(MyAirAppWidgetProviderBlueSmall::class.java, R.layout.widget_my_air)
        // The small widget gets provider info naming MyAirAppWidgetProviderBlueSmall, which the
        // update can read back for that id.
        shadowOf(AppWidgetManager.getInstance(app)).putWidgetInfo(small, AppWidgetProviderInfo().apply { provider = ComponentName(app, MyAirAppWidgetProviderBlueSmall::class.java) })
        // onUpdate is called directly rather than through a broadcast.
        MyAirAppWidgetProviderBlueSmall().onUpdate(app, AppWidgetManager.getInstance(app), intArrayOf(small))
        val smallView = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(small)
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.textViewFilterSize, R.id.textViewFilterSizeLabel).map { smallView.findViewById<View>(it).visibility })
    }

    /**
     * Bluetooth turning off queues work for job 1913; a run whose hub tokens are already expired
     * keeps the samples, and a second run sends all three of S2's while the other sensor's sample
     * stays stored.
     */
    @Test
    fun bluetoothOffUploadsCollectedSamplesToTheHubAndKeepsThemWhileTheHubRefuses() {
        login()
        val mac = "AA:BB:CC:DD:EE:02"
        // Only the MAC ending 02 gets a sensor record, S2; none is inserted for the other MAC.
        SensorDatabaseImpl().insertOrUpdateSensorData(SensorData(id = "S2", macAddress = mac))
        SensorContentRepository().apply {
            (0 until 3).forEach { saveContent(SensorContent(mac, "2026-12-16T0$it:00:00+0000", 21f, 1000)) }
            saveContent(SensorContent("AA:BB:CC:DD:EE:06", "2026-12-16T00:00:00+0000", 20f, 1010)) // another sensor, sampled at the same time
            commit()
        }
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Tokens handed out now are already 60 seconds past expiry when issued.
        AppRunner.backend.accessTokenSeconds = -60 // the hub refuses the expired tokens handed out now
        // The lifetime is put back in finally even if the run throws.
        try { runQueuedWork(1913, SensorDataUploadJobService::class.java) } finally { AppRunner.backend.accessTokenSeconds = 3600 }
        // The hub token was still fetched and stored, in the SharedAccessSignature format.
        assertTrue(TokenPreferences.create(app).getHubSASToken()!!.eventHubSASToken.startsWith("SharedAccessSignature "))
        // The refused upload leaves all 3 samples in place.
        assertEquals(3L, SensorContentRepository().size(mac))
        runQueuedWork(1913, SensorDataUploadJobService::class.java)
        assertEquals(0L, SensorContentRepository().size(mac))
        // The backend received 3 data points for S2 in total, however many hub messages carried
        // them.
        assertEquals(3, AppRunner.backend.hubMessages("S2").sumOf { it["sensorData"].asJsonObject["data"].asJsonArray.size() })
        // The other MAC's single sample is left in place.
        assertEquals(1L, SensorContentRepository().size("AA:BB:CC:DD:EE:06"))
    }

    /** The phone's Bluetooth stack knows [device] (paired before): a GATT client opened to it links to it. */
    private fun link(device: BleDevice) {
        // BLUETOOTH_CONNECT is granted so the app may open the connection.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // The device returned by AppRunner.linkOverGatt is marked as Bluetooth LE.
        shadowOf(AppRunner.linkOverGatt(device)).setType(BluetoothDevice.DEVICE_TYPE_LE)
    }

    /** Job 69: the collection job links to the known sensor, presents its token, reads its battery and takes its samples one by one, queuing their upload. */
    @Test
    fun collectionJobTakesTheSensorsSamplesAndQueuesTheirUpload() {
        login()
        // The same token goes to the device and to the sensor record below.
        val token = "0123456789ABCDEF0123456789ABCDEF"
        // Three samples 900 seconds apart.
        val sensor = SensorDevice("C4:7F:51:0C:00:03", "sensor", "070000000031", token, SensorDevice.Sample(1_800_000_000, 1012, 21.5f),
            SensorDevice.Sample(1_800_000_900, 1013, 21f), SensorDevice.Sample(1_800_001_800, 1011, 20.5f))
        link(sensor)
        // The sensor record ties id S3 to the device's MAC address and token.
        SensorDatabaseImpl().insertOrUpdateSensorData(SensorData(id = "S3", macAddress = sensor.address, deviceToken = token))
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // The job is started directly with null parameters.
        Robolectric.buildService(SensorDataCollectionJobService::class.java).create().get().onStartJob(null)
        // Work recorded for job 1913 marks the end of the collection run.
        AppRunner.waitUntil { WorkRecordingJobScheduler.works.any { it.first == 1913 } }
        // All 3 samples are stored and the device's list is empty, so each sample was taken from
        // it.
        assertEquals(3L to 0, SensorContentRepository().size(sensor.address) to sensor.samples.size)
        // The battery level read from the device is saved on the sensor record.
        assertEquals(87, SensorDatabaseImpl().fetchSensorDataByMacAddress(sensor.address).blockingGet().batteryLevel)
        // Per-sensor info is stored as JSON in the sensor_data_collection preferences under the
        // sensor id.
        val info = Gson().fromJson(app.getSharedPreferences("sensor_data_collection", 0).getString("S3", null), SensorDataCollectionInfo::class.java)
        // One collection run is counted for S3.
        assertEquals(1, info.dataReceivedCount)
        // The next run's link drops on its own: the job hears of it and ends, to be run again.
        val again = Robolectric.buildService(SensorDataCollectionJobService::class.java).create().get()
        again.onStartJob(null)
        // Reports a successful GATT status with the state DISCONNECTED, a link dropped from the
        // other side.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(sensor.address)).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
        AppRunner.waitUntil { shadowOf(again).isJobFinished }
        // The job asks to be rescheduled rather than finishing for good.
        assertTrue(shadowOf(again).isRescheduleNeeded)
    }

    /**
     * With SRAP generally available and a RAP purifier on the account, the status worker runs
     * while the app is open and brings a power change made elsewhere to the main screen; leaving
     * the app stops both workers.
     */
    @Test
    fun purifierStatusAndLiveUpdatesRunOnlyWhileTheAppIsOpen() {
        AppRunner.backend.features["SRAP"] = "General Availability"
        login()
        connected()
        val location = get<LocationService>().createLocationByZipCode("Home", "55101", null).blockingGet()
        val id = get<IndoorDeviceService>().createIndoorAirQualityDevice(IndoorAirQualityRequest("Living room", location.locationId, "RAP",
            rapInfo = IndoorAirQualityRequest.RapInfo("RAP-0001", "rap-device-1", "hub"))).blockingGet().indoorDeviceId
        // A reading from a minute ago gives the purifier recent data.
        AppRunner.backend.addSample(id, System.currentTimeMillis() - 60_000, 8.0, 10.0, 4.0, 21.0, 40.0)
        get<AppPropertiesManager>().updateAppProperties().blockingAwait()
        val devices = get<DevicesManager>()
        devices.createDevicesWithDataGap(devices.captureLocationAndLoadDevicesRemotely().blockingGet()).blockingGet()
        val workers = get<ForegroundWorkerHandler>()
        shadowOf(app).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION) // a phone with no Custom Tabs browser
        val launcher = open()
        shadowOf(Looper.getMainLooper()).idle()
        // MainActivity is built from the intent the splash screen started, so it gets the splash's
        // extras.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(launcher.get()).nextStartedActivity).setup()
        fun cardStatus() = main.get().findViewById<RecyclerView>(R.id.recyclerViewAirPurifier).findViewHolderForAdapterPosition(0)
            ?.itemView?.findViewById<TextView>(R.id.textViewFanStatus)?.text?.toString()
        // Waits for three things at once: the status worker running, the RAP subscription stored,
        // and the first card showing On.
        AppRunner.waitUntil { workers.isRunning(StatusUpdateWorker.WORK_ID) && get<AppPreferences>().hasRapSubscription
            && cardStatus() == app.getString(R.string.air_purifier_card_status_on_text) }
        // Another phone turns the purifier off; its report (in whole seconds) comes after the app's start, and the open app hears of it.
        Thread.sleep(1_000)
        // The power mode is changed through the service, not through the app's screens.
        get<IndoorDeviceService>().updateIndoorDevice(UpdateIndoorRequest(deviceId = id, powerMode = PowerMode.OFF)).blockingGet()
        AppRunner.waitUntil { cardStatus() == app.getString(R.string.air_purifier_card_status_off_text) }
        // The updated-device cache holds the new power mode as well.
        assertEquals(PowerMode.OFF, get<UpdatedDeviceDataCache>().getFromId(id)?.properties?.powerMode)
        // Both main and the launcher are stopped, then leave lets the delayed lifecycle stop run.
        leave(main, launcher)
        // Neither the status worker nor the RAP worker may still be running.
        assertFalse(workers.isRunning(StatusUpdateWorker.WORK_ID) || workers.isRunning(RapUpdateWorker.WORK_ID))
    }

    /**
     * handleAppUpdate keeps stored properties while the version is unchanged, but on a changed
     * version clears them and reschedules the pending job 98135 as a new JobInfo.
     */
    @Test
    fun appUpdateClearsStoredPropertiesAndReschedulesPendingJobsOnlyWhenTheVersionChanged() {
        login()
        get<AppPropertiesManager>().updateAppProperties().blockingAwait()
        get<UploadFileScheduler>().scheduleJob()
        AppRunner.waitUntil { pendingJob(98135) != null }
        val pending = pendingJob(98135)
        // The version store is the SharedPrefsCache that Koin qualifies with the AppVersion type.
        val versions = koin.get<SharedPrefsCache<AppVersion>>(TypeQualifier(AppVersion::class))
        // Builds the handler from the app's own Koin dependencies, with lists taken through
        // getAll.
        fun startNewVersion() = AppUpdateHandler(AppVersionProviderImpl(versions), get(), koin.getAll(), koin.getAll(), get()).handleAppUpdate()
        // The first call sees no version change and keeps the properties.
        startNewVersion()
        assertTrue(get<AppPropertiesManager>().hasDataLocally)
        // A different version is stored, so the next call sees a change.
        versions.set(AppVersion("1.14.0.4000", 4000))
        startNewVersion()
        assertFalse(get<AppPropertiesManager>().hasDataLocally)
        // !== compares identity: the pending job must be a new object, rescheduled rather than
        // left as it was.
        AppRunner.waitUntil { pendingJob(98135).let { it != null && it !== pending } }
    }

    /**
     * The outdoor widget's config shows the offline message, loads its added locations once
     * online, and searches cities; a widget set to a searched city then shows that city's name and
     * reading.
     */
    @Test
    fun outdoorWidgetShowsTheSearchedCitysAirQuality() {
        login()
        val widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(OutdoorWidgetProviderSmall::class.java, R.layout.widget_outdoor)
        // Offline, the widget's config shows its no-network message, and no added-locations error.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val config = Robolectric.buildActivity(OutdoorWidgetConfigActivity::class.java,
            Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get()
        AppRunner.assertLaidOut(config)
        val texts = AppRunner.texts(config.window.decorView)
        assertTrue(texts.toString(), app.getString(R.string.widget_outdoor_config_error_message_no_network) in texts &&
            app.getString(R.string.widget_outdoor_config_error_added_devices_general_message) !in texts)
        connected()
        // A reading is added under the key 55101 before the widget is updated.
        AppRunner.backend.addSample("55101", System.currentTimeMillis(), 40.0, 60.0, 20.0, 20.0, 40.0)
        // Online, once its added locations have loaded (none here: its empty-state message).
        val online = Robolectric.buildActivity(OutdoorWidgetConfigActivity::class.java,
            Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get()
        // The progress bar is hidden once the added locations have loaded.
        AppRunner.waitUntil { online.findViewById<View>(R.id.progressBarOutdoorDevices).visibility == View.GONE }
        AppRunner.assertLaidOut(online)
        // The config's search: the cities matching what the user types.
        val search = Robolectric.buildActivity(OutdoorWidgetSearchResultActivity::class.java,
            Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get()
        // submit is false: results follow the typed query without a submit.
        search.findViewById<SearchView>(R.id.searchViewOutdoorDevices).setQuery("Saint Paul", false)
        val results = search.findViewById<RecyclerView>(R.id.recyclerViewSearchResults)
        AppRunner.waitUntil { results.isShown && results.children.any { "Saint Paul, MN" in AppRunner.texts(it) } }
        AppRunner.assertLaidOut(search)
        val repository = get<WidgetDataRepository>()
        // single() requires exactly one match for the query.
        val city = repository.searchOutdoorDevice("Saint Paul").blockingGet().single()
        // The widget's work info is stored directly with the searched-location type and the city's
        // coordinates.
        repository.addOutdoorWidgetWorkInfo(OutdoorWidgetWorkInfo(widgetId, OutdoorWidgetRefreshWorker.OutdoorWidgetType.SEARCHED_LOCATION.name, city.coordinates))
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, OutdoorWidgetProviderSmall::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId)))
        // The widget must show 112 and the city's name together.
        AppRunner.waitUntil {
            val texts = AppRunner.texts(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId))
            "112" in texts && "Saint Paul, MN" in texts
        }
    }

    /**
     * An indoor widget configured for a RAP purifier draws its readings, keeps one config dialog
     * across a rotation, and takes a newer reading on the next update.
     */
    @Test
    fun indoorWidgetShowsThePurifiersAirQuality() {
        login()
        connected()
        val location = get<LocationService>().createLocationByZipCode("Home", "55101", null).blockingGet()
        get<IndoorDeviceService>().createIndoorAirQualityDevice(IndoorAirQualityRequest("Den", location.locationId, "RAP",
            rapInfo = IndoorAirQualityRequest.RapInfo("RAP-0002", "rap-device-2", "hub"))).blockingGet()
        // The sample is keyed by rap-device-2, the device id given at creation.
        AppRunner.backend.addSample("rap-device-2", System.currentTimeMillis(), 40.0, 60.0, 20.0, 20.0, 40.0)
        val widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(IndoorWidgetProviderSmall::class.java, R.layout.widget_indoor)
        // Turned while the config shows, the phone keeps one config dialog.
        val turned = Robolectric.buildActivity(IndoorWidgetConfigActivity::class.java, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().recreate()
        // The recreated config activity must not stack a second dialog fragment.
        assertEquals(1, turned.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>().size)
        // The rotated activity is torn down so configure() builds its own.
        turned.pause().stop().destroy()
        configure(IndoorWidgetConfigActivity::class.java, widgetId, R.id.recyclerViewIndoorWidget, "Den, Home")
        AppRunner.waitUntil {
            val texts = AppRunner.texts(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId))
            "112" in texts && "Den, Home" in texts
        }
        // PM2.5 (40) and PM1 (20) each get their own reading (shown from the medium size up).
        val pm = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId)
        assertEquals(listOf("40", "20"), listOf(R.id.textViewPm2Point5WithDrawable, R.id.textViewPm1WithDrawable).map { pm.findViewById<TextView>(it).text.toString() })
        // A newer reading reaches the widget on the next update, also when that update names a placed widget not configured yet.
        AppRunner.backend.addSample("rap-device-2", System.currentTimeMillis(), 60.0, 60.0, 20.0, 20.0, 40.0)
        // A second placed widget is left unconfigured and named first in the update.
        val unconfigured = shadowOf(AppWidgetManager.getInstance(app)).createWidget(IndoorWidgetProviderSmall::class.java, R.layout.widget_indoor)
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, IndoorWidgetProviderSmall::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(unconfigured, widgetId)))
        // The newer sample shows as 153 on the configured widget, so the unconfigured id ahead of
        // it did not stop its update.
        AppRunner.waitUntil { "153" in AppRunner.texts(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId)) }
    }
}
