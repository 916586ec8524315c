package com.obmetia.a3m_filtrete_android

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Intent
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsService
import androidx.fragment.app.Fragment
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.material.textfield.TextInputLayout
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.obmetia.a3m_filtrete_android.ble.BleDeviceFamily
import com.obmetia.a3m_filtrete_android.data.api.DeviceListService
import com.obmetia.a3m_filtrete_android.data.api.IndoorDeviceService
import com.obmetia.a3m_filtrete_android.data.api.LocationService
import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorAirQualityRequest
import com.obmetia.a3m_filtrete_android.feature.ffs.SrapUpdateActivity
import com.obmetia.a3m_filtrete_android.data.manager.DevicesManager
import com.obmetia.a3m_filtrete_android.feature.add.AddProductActivity
import com.obmetia.a3m_filtrete_android.feature.main.MainActivity
import com.obmetia.a3m_filtrete_android.data.repository.PropertiesRepository
import com.obmetia.a3m_filtrete_android.feature.authentication.data.api.AuthenticationUpdateService
import com.obmetia.a3m_filtrete_android.feature.authentication.data.manager.AuthenticationManager
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothLeScanner
import stubs.ble.BleDevice
import stubs.ble.PurifierDevice
import stubs.ble.SensorDevice
import java.time.Duration
import java.util.Locale

/** Jobs 22-33 and 61: the add-device flows, from a login through the app's own code to what the backend stand-in stores. */
@RunWith(AppTestRunner::class)
@Config(shadows = [AddJobsTest.PlaceGeocoder::class])
class AddJobsTest {
    /** The phone's geocoding service, which every Geocoder asks: it knows the address of the place a run puts the phone at, and finds it by its ZIP. */
    @Implements(Geocoder::class)
    class PlaceGeocoder {
        @Implementation fun getFromLocation(lat: Double, lng: Double, max: Int, listener: Geocoder.GeocodeListener) = listener.onGeocode(listOfNotNull(place))
        @Implementation fun getFromLocationName(name: String, max: Int, lowerLat: Double, lowerLng: Double, upperLat: Double, upperLng: Double,
                                                listener: Geocoder.GeocodeListener) = listener.onGeocode(listOfNotNull(place, neighbour).filter { it.postalCode == name })
        companion object { var place: Address? = null; var neighbour: Address? = null }
    }

    companion object {
        @BeforeClass @JvmStatic fun backend() { AppRunner.backend }
    }

    @After fun tearDown() {
        AppRunner.backend.features.clear()
        PlaceGeocoder.place = null
        PlaceGeocoder.neighbour = null
        AppRunner.tearDown()
    }

    private inline fun <reified T : Any> koin(): T = KoinContextHandler.get().get<T>()

    /** Signs a new account up, validates it and logs it in through the app's own managers; [features] are switched on first. */
    private fun login(vararg features: String) {
        features.forEach { AppRunner.backend.features[it] = "General Availability" }
        val email = "add${System.nanoTime()}@example.com"
        val auth = koin<AuthenticationManager>()
        auth.signUp(email, "Secret123!", false, false, SupportedLocales.Region.US).blockingAwait()
        koin<AuthenticationUpdateService>().validateEmail(email, AppRunner.backend.verificationCode(email).toInt()).blockingGet()
        auth.login(email, "Secret123!").blockingGet()
        koin<AppPropertiesManager>().updateAppProperties().blockingAwait()
    }

    /** What My Air does on coming back from a flow: loads the dashboard and registers the devices. */
    private fun loadDashboard() = koin<DevicesManager>().run { createDevicesWithDataGap(captureLocationAndLoadDevicesRemotely().blockingGet()).blockingGet() }

    private fun devices() = koin<DeviceListService>().getDeviceList().blockingGet()

    private fun openAdd(): FragmentActivity = Robolectric.buildActivity(AddProductActivity::class.java).setup().get()

    private fun screen(activity: FragmentActivity): Fragment =
        activity.supportFragmentManager.fragments.first().childFragmentManager.primaryNavigationFragment!!

    /** Lets the app's timers, frames and background threads run for [ms]. */
    private fun settle(ms: Long = 400) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
    }

    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }


    /** Checks that the dialog (or sheet) of the class [name] on [activity] lays its content out where the user sees it. */
    private fun laidOut(activity: FragmentActivity, name: String) = AppRunner.assertLaidOut(
        fragments(activity.supportFragmentManager).filterIsInstance<DialogFragment>().last { it.javaClass.simpleName == name }.dialog!!.window!!.decorView)

    /** Waits until a dialog of the class [name] shows. */
    private fun waitForDialog(activity: FragmentActivity, name: String) = AppRunner.waitUntil {
        fragments(activity.supportFragmentManager).any { it is DialogFragment && it.javaClass.simpleName == name && it.dialog?.isShowing == true }
    }

    private fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Waits until [text] shows on the screen. */
    private fun shows(activity: Activity, text: String) =
        AppRunner.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); find(activity.window.decorView, text) != null }

    /** Waits until [text] shows on the screen and taps it (or the clickable row holding it). */
    private fun tap(activity: Activity, text: String) {
        AppRunner.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); find(activity.window.decorView, text) != null }
        var v = find(activity.window.decorView, text)
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
    }

    private fun <V : View> view(activity: Activity, id: Int): V {
        AppRunner.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); activity.findViewById<V>(id)?.isShown == true }
        return activity.findViewById(id)
    }

    private fun click(activity: Activity, id: Int) = view<View>(activity, id).performClick()

    private fun type(activity: Activity, id: Int, text: String) = view<EditText>(activity, id).setText(text)

    private fun waitFor(activity: FragmentActivity, screen: String) =
        AppRunner.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); screen(activity).javaClass.simpleName == screen }

    /** Puts the phone at a place: location on and allowed, the fused-location fix, and the address the geocoder gives for it. */
    private fun here(lat: Double, lng: Double, country: String, zip: String) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        FusedLocationProviderClient.setLocation(Location("test").apply { latitude = lat; longitude = lng })
        answer(lat, lng, country, zip)
    }

    /** What the geocoding service answers: the address of a place. */
    private fun answer(lat: Double, lng: Double, country: String, zip: String) { PlaceGeocoder.place = Address(Locale.US).apply {
        countryCode = country; postalCode = zip; latitude = lat; longitude = lng; setAddressLine(0, "1 Main St")
    } }

    /** Job 32 as the flows reach it with no property yet: name a new property, place it on the map, name the room. */
    private fun newPropertyAndRoom(add: FragmentActivity, property: String, room: String) {
        waitFor(add, "AddPropertyFragment")
        AppRunner.assertLaidOut(add)
        type(add, R.id.propertyNameInput, property)
        click(add, R.id.buttonSubmit)
        waitFor(add, "PropertyMapLocationFragment")
        settle(1500)
        AppRunner.assertLaidOut(add)
        click(add, R.id.buttonNext)
        waitFor(add, "AddRoomFragment")
        AppRunner.assertLaidOut(add)
        type(add, R.id.roomNameInput, room)
        click(add, R.id.buttonSubmit)
    }

    /** Job 31: a search with no match says so (and only then). */
    @Test
    fun outdoorLocationIsAddedOnceAndADuplicateShowsAnError() {
        login()
        repeat(2) {
            val add = openAdd()
            tap(add, "New device outdoor text")
            val noMatch = add.getString(R.string.search_no_results)
            if (it == 0) {
                view<View>(add, R.id.editTextSearch)
                assertNull(find(add.window.decorView, noMatch))
                type(add, R.id.editTextSearch, "Zzz")
                AppRunner.waitUntil { find(add.window.decorView, noMatch) != null }
                AppRunner.assertLaidOut(add)
            }
            type(add, R.id.editTextSearch, "Chic")
            shows(add, "Chicago, IL, US")
            AppRunner.assertLaidOut(add)
            tap(add, "Chicago, IL, US")
            if (it == 0) {
                AppRunner.waitUntil { add.isFinishing }
                assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
            } else {
                waitForDialog(add, "DialogOutdoorDuplicatedError")
                laidOut(add, "DialogOutdoorDuplicatedError")
                assertFalse(add.isFinishing)
            }
        }
        assertEquals(listOf("Chicago"), devices().outdoorDeviceList!!.map { it.city })
    }

    /** From the "is it smart?" prompt: not smart → scan [upc]. */
    private fun scan(add: FragmentActivity, upc: String) {
        view<View>(add, R.id.buttonNegative)
        AppRunner.assertLaidOut(add)
        click(add, R.id.buttonNegative)
        view<View>(add, R.id.buttonStartScanning)
        AppRunner.assertLaidOut(add)
        click(add, R.id.buttonStartScanning)
        waitFor(add, "ScanBarcodeFragment")
        AppRunner.assertLaidOut(add)
        BarcodeDetector.scan(upc)
    }

    /** Scan success → the [timer] screen → on. */
    private fun throughTimer(add: FragmentActivity, timer: String = "HvacTimerFragment") {
        waitFor(add, "ScanSuccessFragment")
        AppRunner.assertLaidOut(add)
        click(add, R.id.buttonContinue)
        waitFor(add, timer)
        AppRunner.assertLaidOut(add)
        click(add, R.id.buttonContinue)
    }

    /** Jobs 24 and 25: Add → filter → scan [upc] → the [timer] screen → a new property and room. */
    private fun addBarcodeFilter(add: FragmentActivity, upc: String, timer: String = "HvacTimerFragment") {
        tap(add, "New device add filter")
        scan(add, upc)
        throughTimer(add, timer)
        newPropertyAndRoom(add, "Cabin", "Attic")
        waitFor(add, "SuccessFragment")
        AppRunner.assertLaidOut(add)
    }

    /** Job 25: a purifier's replacement filter gets the purifier-filter timer and is stored as such. */
    @Test
    fun purifierReplacementFilterIsAddedWithItsOwnTimer() {
        login()
        here(44.9537, -93.09, "US", "55101")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        addBarcodeFilter(openAdd(), "070000000051", "RapTimerFragment")
        assertTrue(devices().filterDeviceList!!.single().isRapEnabled)
    }

    /** Job 24's branches: an unknown code shows the error dialog; a smart filter's code leads to the smart setup. */
    @Test
    fun scannedCodesAreRoutedByWhatTheBackendKnows() {
        login()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        var add = openAdd()
        tap(add, "New device add filter")
        scan(add, "012345678905")
        waitForDialog(add, "DialogSystemError")
        laidOut(add, "DialogSystemError")
        add = AppRunner.recreate(add) as FragmentActivity // the phone is turned: the error shows again
        waitForDialog(add, "DialogSystemError")
        laidOut(add, "DialogSystemError")
        add = openAdd()
        tap(add, "New device add filter")
        scan(add, "070000000031")
        waitFor(add, "AddSmartFilterSetupFragment")
        AppRunner.assertLaidOut(add)
    }

    /** Job 24 with job 32's new property and room: the filter is stored in the new room of the new property (job 22: no purifier entry without its flag). */
    @Test
    fun barcodeFilterIsAddedWithANewPropertyAndRoom() {
        login()
        here(44.9537, -93.09, "US", "55101")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val add = openAdd()
        settle()
        assertFalse("New device rap text" in AppRunner.texts(add.window.decorView))
        addBarcodeFilter(add, "070000000011")
        val filter = devices().filterDeviceList!!.single()
        assertEquals(listOf("Attic", "Cabin", "barcode"), listOf(filter.filterLabel, filter.locationLabel, filter.filterType))
    }

    /** Job 32 without location: the new property is placed by its ZIP; a ZIP outside the user's region shows the location error. */
    @Test
    fun propertyIsPlacedByZipWithoutLocation() {
        login()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        var add = openAdd()
        tap(add, "New device add filter")
        scan(add, "070000000011")
        throughTimer(add)
        waitFor(add, "AddPropertyFragment")
        type(add, R.id.propertyNameInput, "Cabin")
        click(add, R.id.buttonSubmit)
        waitFor(add, "PropertyZipLocationFragment")
        AppRunner.assertLaidOut(add)
        answer(43.6532, -79.3832, "CA", "M5H 2N2")
        type(add, R.id.editTextSearch, "M5H 2N2")
        waitForDialog(add, "DialogLocationError")
        laidOut(add, "DialogLocationError")
        add = AppRunner.recreate(add) as FragmentActivity // the phone is turned: the ZIP's error shows again
        waitForDialog(add, "DialogLocationError")
        assertTrue(add.getString(R.string.error_location_zip_error_message, SupportedLocales.Region.US.retrieveFullName(add)) in
            AppRunner.texts(fragments(add.supportFragmentManager).filterIsInstance<DialogFragment>().last().requireView()))
        fragments(add.supportFragmentManager).filterIsInstance<DialogFragment>().forEach { it.dismiss() }
        answer(44.9537, -93.09, "US", "55101")
        // the ZIP matches a second address too: both are offered, each once
        PlaceGeocoder.neighbour = Address(Locale.US).apply { countryCode = "US"; postalCode = "55101"; latitude = 44.95; longitude = -93.1; setAddressLine(0, "2 Main St") }
        type(add, R.id.editTextSearch, "55101")
        shows(add, "2 Main St")
        assertEquals(1, AppRunner.texts(add.window.decorView).count { it == "1 Main St" })
        AppRunner.assertLaidOut(add)
        tap(add, "1 Main St")
        waitFor(add, "AddRoomFragment")
        type(add, R.id.roomNameInput, "Attic")
        click(add, R.id.buttonSubmit)
        waitFor(add, "SuccessFragment")
        val home = koin<LocationService>().getLocationList().blockingGet().single()
        assertEquals(listOf("Cabin", "55101", "Saint Paul"), listOf(home.locationLabel, home.zip, home.city))
        assertEquals("Attic", devices().filterDeviceList!!.single().filterLabel)
    }

    /** Jobs 22 and 26: the purifier entry follows its flag; the replace entry appears once a filter exists, refuses a filter of another kind and replaces in place. */
    @Test
    fun choicesFollowFlagsAndFiltersAndAFilterIsReplaced() {
        login("SRAP")
        here(44.9537, -93.09, "US", "55101")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        var add = openAdd()
        settle()
        val texts = AppRunner.texts(add.window.decorView)
        assertTrue("New device rap text" in texts)
        assertTrue("New device replace filter" !in texts)
        AppRunner.assertLaidOut(add)
        addBarcodeFilter(add, "070000000011")
        loadDashboard()
        add = openAdd()
        tap(add, "New device replace filter")
        view<View>(add, R.id.buttonNext)
        AppRunner.assertLaidOut(add)
        click(add, R.id.buttonNext)
        scan(add, "070000000051")
        waitForDialog(add, "DialogWrongFilterType")
        laidOut(add, "DialogWrongFilterType")
        add = AppRunner.recreate(add) as FragmentActivity // the phone is turned: the refusal shows again
        waitForDialog(add, "DialogWrongFilterType")
        laidOut(add, "DialogWrongFilterType")
        add = openAdd()
        tap(add, "New device replace filter")
        click(add, R.id.buttonNext)
        scan(add, "070000000012")
        throughTimer(add)
        waitFor(add, "SuccessFragment")
        val filter = koin<DevicesManager>().captureLocationAndLoadDevicesRemotely().blockingGet().filterList.single()
        assertEquals(devices().filterDeviceList!!.single().filterId, filter.filterId)
        assertEquals("070000000012", filter.barcodeFilterValue?.upc)
    }

    private fun addPurpleAir(add: FragmentActivity, id: String) {
        tap(add, "New device add monitor")
        view<View>(add, R.id.buttonNext)
        AppRunner.assertLaidOut(add)
        click(add, R.id.buttonNext)
        view<View>(add, R.id.editTextEmail)
        AppRunner.assertLaidOut(add)
        type(add, R.id.editTextEmail, "me@example.com")
        type(add, R.id.editTextDeviceMac, id)
        click(add, R.id.buttonContinue)
    }

    /**
     * Job 28 with both branches of job 32 (a new property's name must differ from the others); a monitor already in the account is refused.
     * A new user comes from My Air, which keeps the (empty) property list: with no property the flow asks for a new one.
     */
    @Test
    fun purpleAirMonitorsGoToANewThenAnExistingProperty() {
        login("PurpleAir")
        here(44.9537, -93.09, "US", "55101")
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppRunner.waitUntil { koin<PropertiesRepository>().propertiesList != null }
        main.findViewById<View>(R.id.item_add).performClick()
        var add = next(main) as FragmentActivity
        addPurpleAir(add, "AA:BB:CC:DD:EE:FF")
        newPropertyAndRoom(add, "Home", "Den")
        waitFor(add, "SuccessFragment")
        loadDashboard()
        add = openAdd()
        addPurpleAir(add, "AA:BB:CC:DD:EE:FF")
        waitForDialog(add, "DialogPurpleAirAlreadyLinkedToThisAccountError")
        laidOut(add, "DialogPurpleAirAlreadyLinkedToThisAccountError")
        add = openAdd()
        addPurpleAir(add, "AA:BB:CC:DD:EE:01")
        waitFor(add, "MultiplePropertiesFragment")
        shows(add, "Home")
        AppRunner.assertLaidOut(add)
        tap(add, "New")
        waitFor(add, "AddPropertyFragment")
        type(add, R.id.propertyNameInput, "home ")
        click(add, R.id.buttonSubmit)
        assertEquals(add.getString(R.string.add_property_already_exists), view<TextInputLayout>(add, R.id.textInputLayoutPropertyName).error)
        add.onBackPressedDispatcher.onBackPressed()
        waitFor(add, "MultiplePropertiesFragment")
        tap(add, "Home")
        click(add, R.id.buttonNext)
        waitFor(add, "AddRoomFragment")
        type(add, R.id.roomNameInput, "Kitchen")
        click(add, R.id.buttonSubmit)
        waitFor(add, "SuccessFragment")
        val monitors = devices().indoorDeviceList!!
        assertEquals(listOf("Den" to "AA:BB:CC:DD:EE:FF", "Kitchen" to "AA:BB:CC:DD:EE:01"), monitors.map { it.deviceLabel to it.sensorId })
        assertEquals(listOf("Home"), monitors.map { it.locationLabel }.distinct())
    }

    /** Job 30: a blank request stays put; a named model leads to the thank-you page, whose OK closes the sheet. */
    @Test
    fun requestForAnUnlistedMonitorEndsOnAThankYouPage() {
        login()
        val add = openAdd()
        tap(add, "New device add monitor")
        click(add, R.id.buttonRequestDevice)
        AppRunner.waitUntil { sheet(add) != null }
        val sheet = sheet(add)!!.requireView()
        laidOut(add, "RequestNewIndoorMonitorNavHostFragment")
        sheet.findViewById<View>(R.id.buttonSubmit).performClick()
        settle()
        assertEquals("RequestNewIndoorMonitorFragment", shown(sheet(add)!!))
        sheet.findViewById<EditText>(R.id.textInputEditText).setText("Air-O-Meter 2")
        sheet.findViewById<View>(R.id.buttonSubmit).performClick()
        AppRunner.waitUntil { shown(sheet(add)!!) == "RequestNewIndoorMonitorSuccessFragment" }
        laidOut(add, "RequestNewIndoorMonitorNavHostFragment")
        sheet(add)!!.requireView().findViewById<View>(R.id.buttonOk).performClick()
        AppRunner.waitUntil { sheet(add) == null }
    }

    private fun sheet(add: FragmentActivity) =
        fragments(add.supportFragmentManager).firstOrNull { it.javaClass.simpleName == "RequestNewIndoorMonitorNavHostFragment" && it.isAdded && !it.isRemoving }

    private fun shown(host: Fragment) = fragments(host.childFragmentManager).filterIsInstance<NavHostFragment>().single()
        .childFragmentManager.primaryNavigationFragment!!.javaClass.simpleName

    /** Job 61, and job 32's territory rule: a place outside the user's region is refused before the room step. */
    @Test
    fun ffsPurifierIsAssignedToAPropertyAndRoom() {
        login()
        here(43.6532, -79.3832, "CA", "M5H 2N2")
        koin<IndoorDeviceService>().createIndoorAirQualityDevice(
            IndoorAirQualityRequest.createRapIndoorAirQualityRequest(installDate = "2026-12-01", serialNumber = "SN-7", id = "rap-7", iotHubName = "hub")
        ).blockingGet()
        var ffs = Robolectric.buildActivity(SrapUpdateActivity::class.java, SrapUpdateActivity.createIntent(RuntimeEnvironment.getApplication(), "rap-7", true)).setup().get()
        view<View>(ffs, R.id.buttonChooseProperty)
        AppRunner.assertLaidOut(ffs)
        click(ffs, R.id.buttonChooseProperty)
        waitFor(ffs, "AddPropertyFragment")
        // closing asks whether to skip, with Yes and No; the phone is turned: the same question shows again, and No stays
        click(ffs, R.id.closeLayout)
        waitForDialog(ffs, "DialogSkipFlow")
        ffs = AppRunner.recreate(ffs) as SrapUpdateActivity
        waitForDialog(ffs, "DialogSkipFlow")
        fragments(ffs.supportFragmentManager).filterIsInstance<DialogFragment>().last().requireView().apply {
            assertTrue(AppRunner.texts(this).containsAll(listOf(ffs.getString(R.string.yes), ffs.getString(R.string.no))))
        }.findViewById<View>(R.id.negativeButton).performClick()
        waitFor(ffs, "AddPropertyFragment")
        type(ffs, R.id.propertyNameInput, "Flat")
        click(ffs, R.id.buttonSubmit)
        waitFor(ffs, "PropertyMapLocationFragment")
        settle(1500)
        click(ffs, R.id.buttonNext)
        waitForDialog(ffs, "DialogLocationError")
        fragments(ffs.supportFragmentManager).filterIsInstance<DialogFragment>().forEach { it.dismiss() }
        answer(44.9537, -93.09, "US", "55101")
        settle(1500)
        click(ffs, R.id.buttonNext)
        waitFor(ffs, "AddRoomFragment")
        type(ffs, R.id.roomNameInput, "Office")
        click(ffs, R.id.buttonSubmit)
        waitFor(ffs, "SuccessSetupFragment")
        AppRunner.assertLaidOut(ffs)
        val purifier = devices().indoorDeviceList!!.single()
        assertEquals(listOf("rap-7", "Office", "Flat"), listOf(purifier.deviceId, purifier.deviceLabel, purifier.locationLabel))
    }

    /** Bluetooth on and allowed. */
    private fun bluetooth() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
        shadowOf(adapter).setEnabled(true)
    }

    /** The name [family]'s devices advertise. */
    private fun advertisedName(family: BleDeviceFamily) =
        BleDeviceFamily::class.java.getDeclaredField("expectedDeviceName").apply { isAccessible = true }.get(family) as String + "01"

    /** The phone's Bluetooth stack for [device]: its advertisement reaches scans, a GATT client opened to it links to it, pairing with it bonds. */
    private fun install(device: BleDevice) {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(BluetoothManager::class.java)
        val phone = AppRunner.linkOverGatt(device)
        shadowOf(phone).setName(device.name)
        fun bond(state: Int) = app.sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, phone)
            .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, phone.bondState).putExtra(BluetoothDevice.EXTRA_BOND_STATE, state)
            .also { shadowOf(phone).setBondState(state) })
        (device as? PurifierDevice)?.pair = { bond(BluetoothDevice.BOND_BONDING); bond(BluetoothDevice.BOND_BONDED) }
        Shadow.extract<ShadowBluetoothLeScanner>(manager.adapter.bluetoothLeScanner)
            .addScanResult(ScanResult(phone, ScanRecord.parseFromBytes(device.advertisement), -60, 0L))
    }

    /**
     * Jobs 23 and 33: a new sensor is found, paired with a token from the backend, placed and stored with its address and token;
     * as a filter with a sensor can reorder itself, the success screen leads to Amazon's reorder setup, which links it.
     */
    @Test
    fun smartFilterIsPairedStoredAndLinkedForReorders() {
        login()
        here(44.9537, -93.09, "US", "55101")
        bluetooth()
        val sensor = SensorDevice("C4:7F:51:0A:00:01", advertisedName(BleDeviceFamily.values().single { it != BleDeviceFamily.RAP }), "070000000031")
        install(sensor)
        // the answer to the filter check is handled on the main thread, where the screens it leads to are shown
        val analytics = koin<AnalyticsTrigger>()
        val foundOnMain = mutableListOf<Boolean>()
        loadKoinModules(module(override = true) { single<AnalyticsTrigger> { object : AnalyticsTrigger by analytics {
            override fun eventSensorFound(sensorFoundState: String, macAddress: String) =
                analytics.eventSensorFound(sensorFoundState, macAddress).also { foundOnMain += Looper.myLooper() == Looper.getMainLooper() }
        } } })
        val controller = Robolectric.buildActivity(AddProductActivity::class.java).setup()
        val add = controller.get()
        tap(add, "New device add filter")
        click(add, R.id.buttonPositive)
        waitFor(add, "AddSmartFilterSetupFragment")
        click(add, R.id.buttonNext)
        newPropertyAndRoom(add, "Home", "Hall")
        waitFor(add, "SuccessFragment")
        AppRunner.assertLaidOut(add)
        assertEquals(listOf(true), foundOnMain)
        val filter = koin<DevicesManager>().captureLocationAndLoadDevicesRemotely().blockingGet().filterList.single()
        assertEquals(listOf(sensor.address, sensor.token), listOf(filter.sensorFilterValue?.macAddress, filter.sensorFilterValue?.deviceToken))
        AuthorizationManager.result = AuthorizeResult("amzn-code", "amzn-client", "amzn://redirect")
        click(add, R.id.buttonBegin)
        view<View>(add, R.id.buttonGetStarted)
        AppRunner.assertLaidOut(add)
        click(add, R.id.buttonGetStarted)
        controller.pause().resume()
        view<View>(add, R.id.buttonOkThanks)
        AppRunner.assertLaidOut(add)
        view<View>(add, R.id.buttonOkThanks).performClick()
        assertTrue(koin<DevicesManager>().captureLocationAndLoadDevicesRemotely().blockingGet().filterList.single().drsActive)
        // the flow ends with the filter's id, which the filter details (job 26) reload with
        assertEquals(filter.filterId, shadowOf(add).resultIntent.getStringExtra("EXTRA_FILTER_DETAILS_DEVICE_ID"))
    }

    /**
     * Job 27: the purifier found gives its model, bonds when the phone first writes to it, gives its serial once linked again,
     * joins the secured network picked from those it sees with its password, registers with the cloud, and is stored in the new room.
     */
    @Test
    fun purifierIsProvisionedOntoWifiAndStored() {
        login("SRAP")
        here(44.9537, -93.09, "US", "55101")
        bluetooth()
        val purifier = PurifierDevice("C4:7F:51:0B:00:02", advertisedName(BleDeviceFamily.RAP), "C01", "0120001234", mapOf("Lobby" to "", "Home" to "hunter22"))
        install(purifier)
        val add = openAdd()
        tap(add, "New device rap text")
        waitFor(add, "SrapSetupFragment")
        view<View>(add, R.id.buttonBegin)
        AppRunner.assertLaidOut(add)
        click(add, R.id.buttonBegin)
        waitFor(add, "SrapCodeFragment")
        view<View>(add, R.id.buttonFoundCode)
        AppRunner.assertLaidOut(add)
        click(add, R.id.buttonFoundCode)
        waitFor(add, "ConfigureNetworkFragment")
        shows(add, "Home")
        AppRunner.assertLaidOut(add)
        tap(add, "Home")
        waitFor(add, "NetworkPasswordFragment")
        AppRunner.assertLaidOut(add)
        type(add, R.id.editTextPassword, "hunter22")
        click(add, R.id.buttonSubmit)
        newPropertyAndRoom(add, "Home", "Bedroom")
        waitFor(add, "SuccessFragment")
        AppRunner.assertLaidOut(add)
        val stored = devices().indoorDeviceList!!.single()
        assertEquals(listOf(purifier.serial, "Bedroom", "Home"), listOf(stored.serialNumber, stored.deviceLabel, stored.locationLabel))
        assertTrue(purifier.provisioned && purifier.wifi == "Home")
    }

    /** Builds the activity [parent] started for a result. */
    @Suppress("UNCHECKED_CAST")
    private fun next(parent: Activity): Activity {
        AppRunner.waitUntil { shadowOf(parent).peekNextStartedActivityForResult() != null }
        val intent = shadowOf(parent).nextStartedActivityForResult!!.intent
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** Hands the result [child] finished with to [parent], as the system does. */
    private fun back(child: Activity, parent: Activity) {
        AppRunner.waitUntil { child.isFinishing }
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    }

    /** Job 29: the Speck account must be an email and a password; then a new property placed on the map and a room, where the monitor is stored. */
    @Test
    fun speckMonitorIsAddedWithItsAccountInANewPropertyAndRoom() {
        login()
        here(44.9537, -93.09, "US", "55101")
        val add = openAdd()
        tap(add, "New device add monitor")
        click(add, R.id.buttonNext)
        // "No" on the prompt adds nothing, so the add flow stays open
        val declined = next(add)
        click(declined, R.id.buttonNo)
        back(declined, add)
        settle()
        assertFalse(add.isFinishing)
        click(add, R.id.buttonNext)
        val prompt = next(add)
        view<View>(prompt, R.id.buttonYes)
        AppRunner.assertLaidOut(prompt)
        click(prompt, R.id.buttonYes)
        val account = next(prompt)
        val next = view<View>(account, R.id.nextButton)
        AppRunner.assertLaidOut(account)
        assertFalse(next.isEnabled)
        type(account, R.id.emailAddress, "not-an-email")
        type(account, R.id.password, "pw")
        next.performClick()
        settle()
        assertNull(shadowOf(account).peekNextStartedActivityForResult())
        type(account, R.id.emailAddress, "me@example.com")
        next.performClick()
        val property = next(account)
        view<View>(property, R.id.propertyNameInput)
        AppRunner.assertLaidOut(property)
        type(property, R.id.propertyNameInput, "Loft")
        click(property, R.id.nextButton)
        val map = next(property)
        settle(1500)
        AppRunner.assertLaidOut(map)
        click(map, R.id.nextButton)
        val room = next(map)
        view<View>(room, R.id.roomNameInput)
        AppRunner.assertLaidOut(room)
        type(room, R.id.roomNameInput, "Study")
        click(room, R.id.saveButton)
        back(room, map)
        back(map, property)
        back(property, account)
        AppRunner.waitUntil { account.isFinishing }
        val monitor = devices().indoorDeviceList!!.single()
        assertEquals(listOf("Study", "Loft", "Speck"), listOf(monitor.deviceLabel, monitor.locationLabel, monitor.deviceType))
    }

    /** Job 29 without location: the property is placed by a ZIP of the user's region; a malformed ZIP or one of another region (also typed with a trailing space) gets its warning. */
    @Test
    fun speckPropertyIsPlacedByZipWithoutLocation() {
        login()
        val add = openAdd()
        tap(add, "New device add monitor")
        click(add, R.id.buttonNext)
        val prompt = next(add)
        click(prompt, R.id.buttonYes)
        val account = next(prompt)
        type(account, R.id.emailAddress, "me@example.com")
        type(account, R.id.password, "pw")
        click(account, R.id.nextButton)
        val property = next(account)
        type(property, R.id.propertyNameInput, "Loft")
        click(property, R.id.nextButton)
        val zip = next(property)
        for ((code, warning) in listOf("1234" to R.string.zip_code_error_message, "M5H 2N2" to R.string.zip_code_error_territory_message, "M5H 2N2 " to R.string.zip_code_error_territory_message)) {
            type(zip, R.id.zipCodeInput, code)
            click(zip, R.id.nextButton)
            assertEquals(zip.getString(warning, SupportedLocales.Region.US.retrieveFullName(zip)), view<TextView>(zip, R.id.textViewZipCodeErrorMessage).text)
        }
        AppRunner.assertLaidOut(zip)
        answer(44.9537, -93.09, "US", "55101")
        type(zip, R.id.zipCodeInput, "55101")
        click(zip, R.id.nextButton)
        val room = next(zip)
        type(room, R.id.roomNameInput, "Study")
        click(room, R.id.saveButton)
        back(room, zip)
        back(zip, property)
        back(property, account)
        AppRunner.waitUntil { account.isFinishing }
        assertEquals("Loft", devices().indoorDeviceList!!.single().locationLabel)
        assertEquals("Saint Paul", koin<LocationService>().getLocationList().blockingGet().single().city)
    }
}
