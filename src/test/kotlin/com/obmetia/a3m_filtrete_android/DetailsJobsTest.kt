/*
 * Robolectric tests that walk from the My Air cards into each kind of device details screen and
 * check that the actions taken there change what AppRunner.backend holds. Each test signs a fresh
 * account up through the app's own Koin-resolved managers and services, seeds filters, devices and
 * readings, then launches MainActivity. It then taps a card, waits for the details fragment and
 * drives its settings sheets, dialogs and charts. Results are read back through the same services.
 * The `screen` field must name the activity in front, because `waitUntil` draws that window on
 * every step. The purifier tests switch the SRAP feature on and remove it in a `finally` block.
 */
package com.obmetia.a3m_filtrete_android

import android.animation.ValueAnimator
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.SweepGradient
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsService
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.textfield.TextInputLayout
import com.obmetia.a3m_filtrete_android.data.api.DeviceListService
import com.obmetia.a3m_filtrete_android.data.api.FilterService
import com.obmetia.a3m_filtrete_android.data.api.IndoorAirQualityDeviceDataService
import com.obmetia.a3m_filtrete_android.data.api.IndoorDeviceService
import com.obmetia.a3m_filtrete_android.data.api.LocationService
import com.obmetia.a3m_filtrete_android.data.api.OutdoorDeviceService
import com.obmetia.a3m_filtrete_android.data.model.FilterLocation
import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.data.model.Sensor
import com.obmetia.a3m_filtrete_android.data.model.network.CreateOutdoorDeviceRequest
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorAirQualityRequest
import com.obmetia.a3m_filtrete_android.data.model.network.OutdoorDeviceListRequest
import com.obmetia.a3m_filtrete_android.feature.add.rap.RapProvisioningActivity
import com.obmetia.a3m_filtrete_android.feature.add.rap.pairing.srapsetup.SrapSetupFragment
import com.obmetia.a3m_filtrete_android.feature.amazondrs.AmazonFilterLifeActivity
import com.obmetia.a3m_filtrete_android.feature.authentication.data.api.AuthenticationUpdateService
import com.obmetia.a3m_filtrete_android.feature.authentication.data.manager.AuthenticationManager
import com.obmetia.a3m_filtrete_android.feature.details.deviceinformation.IndoorInformationDialogFragment
import com.obmetia.a3m_filtrete_android.feature.details.filter.settings.BarcodeFilterSettingsBottomSheetFragment
import com.obmetia.a3m_filtrete_android.feature.details.filter.settings.remove.RemoveFilterDeviceDialogFragment
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.RapDetailsFragment
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.dialog.RapTimerDialog
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.manage.ManageRapFragment
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.settings.RapSettingsFragment
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.settings.dialog.MoreOptionsBottomSheetFragment
import com.obmetia.a3m_filtrete_android.feature.details.indoor.speck.SpeckDetailsFragment
import com.obmetia.a3m_filtrete_android.feature.details.indoor.speck.settings.SpeckSettingsBottomSheetFragment
import com.obmetia.a3m_filtrete_android.feature.details.indoor.speck.settings.remove.RemoveSpeckDeviceDialogFragment
import com.obmetia.a3m_filtrete_android.feature.details.newfilter.FilterDetailsFragment
import com.obmetia.a3m_filtrete_android.feature.details.newfilter.retailers.ProductRetailersBottomSheetFragment
import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.OfflineHelperBottomSheetFragment
import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.outdoor.OutdoorOfflineBottomSheetFragment
import com.obmetia.a3m_filtrete_android.feature.details.outdoor.OutdoorDetailsFragment
import com.obmetia.a3m_filtrete_android.feature.details.outdoor.settings.OutdoorSettingsBottomSheetFragment
import com.obmetia.a3m_filtrete_android.feature.details.settings.edittimer.TimerEditionDialogFragment
import com.obmetia.a3m_filtrete_android.feature.details.settings.rename.RenameFilterDialogFragment
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.AirQualityGraphFragment
import com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore.LearnMoreFragment
import com.obmetia.a3m_filtrete_android.feature.main.MainActivity
import com.obmetia.a3m_filtrete_android.feature.room.EditRoomActivity
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales.Region
import com.obmetia.a3m_filtrete_android.shared.views.AirQualityIndexView
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogRemoveOutdoorDevice
import com.obmetia.magiccharts.chart.config.LineConfig
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Device details (jobs 34–44): cards on My Air open their details, with values and actions going to the backend stand-in. */
@RunWith(AppTestRunner::class)
class DetailsJobsTest {
    /**
     * Class-level setup shared by every test in this class.
     */
    companion object {
        /**
         * Reads AppRunner.backend once before the first test runs; the value is not kept here, and
         * the tests reach the backend through AppRunner.backend again.
         */
        @BeforeClass @JvmStatic fun backend() { AppRunner.backend }
    }

    /**
     * Runs after each test, so every test starts from AppRunner's reset state rather than the
     * previous test's activity.
     */
    @After fun tearDown() = AppRunner.tearDown()

    /**
     * The activity whose window `waitUntil` draws on each step; it is null until `myAir` runs.
     * Tests reassign it after a recreation and while another activity is in front, then set it
     * back to the main one.
     */
    private var screen: Activity? = null

    /** Waits as AppRunner.waitUntil does, letting the main looper's clock run and drawing the screen as a phone would (the charts work while drawing). */
    private fun waitUntil(done: () -> Boolean) = AppRunner.waitUntil(30_000) {
        // Each poll moves the main looper's clock on by 200 ms, so posted work, animations and
        // delayed callbacks advance between checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // The bitmap is at least 1×1 because `Bitmap.createBitmap` rejects a zero width or height,
        // which a window not yet laid out would have. With no screen set, nothing is drawn.
        screen?.window?.decorView?.let { it.draw(Canvas(Bitmap.createBitmap(it.width.coerceAtLeast(1), it.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))) }
        // The condition is checked only after the idle and the draw, so it sees their effects. A
        // condition of `true` turns a call into one 200 ms step plus a draw.
        done()
    }

    /**
     * Resolves the app's own instance from the global Koin context, so the tests use the same
     * services and managers as the screens.
     */
    private inline fun <reified T : Any> koin(): T = KoinContextHandler.get().get<T>()

    /** Signs a new account up, validates it and logs in through the app's own managers; returns the property id. */
    private fun login(): String {
        // Eight characters of a random UUID make the address unique, so accounts from different
        // tests on the same backend do not collide.
        val email = "d${UUID.randomUUID().toString().take(8)}@test.example"
        // Sign-up, e-mail validation and login run in this order, each blocking until it
        // completes.
        koin<AuthenticationManager>().signUp(email, "Secret1!", false, false, Region.US).blockingAwait()
        // The verification code is taken from the backend for this address and converted to Int;
        // `toInt` throws if the code is not numeric.
        koin<AuthenticationUpdateService>().validateEmail(email, AppRunner.backend.verificationCode(email).toInt()).blockingGet()
        // The property is created only once the account is logged in.
        koin<AuthenticationManager>().login(email, "Secret1!").blockingGet()
        // The returned location id is the property that filters and indoor devices are attached
        // to.
        return koin<LocationService>().createLocationByZipCode("Home", "55101").blockingGet().locationId
    }

    /**
     * Creates a barcode filter in the given property and returns its id. The 90 passed here is
     * what the details gauge later reads as "90 days".
     */
    private fun addBarcodeFilter(locationId: String, name: String): String = koin<FilterService>().createFilter(
        NewFilter.from("070000000011", 90, "90").apply { this.name = name; location = FilterLocation(id = locationId) }
    ).blockingGet().filterId

    /** Launches the app on a phone with no Custom Tabs browser (Robolectric would otherwise connect one with no name). */
    private fun myAir(): MainActivity {
        // Makes any bind to the Custom Tabs connection action fail.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
        // Records the launched activity as `screen` so later waits draw it.
        return (AppRunner.launch() as MainActivity).also { screen = it }
    }

    /**
     * Returns the list only once it has at least one item and position 0 has a bound view holder.
     * Callers can then safely use `!!` on `findViewHolderForAdapterPosition(0)`.
     */
    private fun Activity.cards(id: Int): RecyclerView = findViewById<RecyclerView>(id).also { r ->
        waitUntil { (r.adapter?.itemCount ?: 0) > 0 && r.findViewHolderForAdapterPosition(0) != null }
    }

    /**
     * All texts under the fragment's view, as AppRunner collects them; `requireView` throws if the
     * fragment has no view.
     */
    private fun texts(f: Fragment) = AppRunner.texts(f.requireView())

    /**
     * Depth-first walk that lists each fragment before the fragments nested in its child manager,
     * so nested sheets and dialogs are found as well.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /**
     * Waits for an added fragment of type T anywhere in the tree, then returns it.
     */
    private inline fun <reified T : Fragment> FragmentActivity.await(): T {
        // Only added fragments count, so an instance destroyed by a recreation does not satisfy
        // the wait.
        waitUntil { supportFragmentManager.all().any { it is T && it.isAdded } }
        // When several match, the last one in walk order is returned.
        return supportFragmentManager.all().filterIsInstance<T>().last { it.isAdded }
    }

    /**
     * Layout check for a whole activity window.
     */
    private fun laidOut(a: Activity) = AppRunner.assertLaidOut(a)
    /**
     * Layout check for a dialog fragment's own window; `requireDialog` throws if the fragment
     * shows no dialog.
     */
    private fun laidOut(f: DialogFragment) = AppRunner.assertLaidOut(f.requireDialog().window!!.decorView)

    /**
     * Assumes an androidx AlertDialog; any other dialog type makes the cast throw.
     */
    private fun DialogFragment.clickPositive() = (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    /**
     * Blocking read of the account's filters from the backend; a null list becomes empty.
     */
    private fun filters() = koin<FilterService>().getFilterInfo().blockingGet().filterList.orEmpty()

    /** What the filter-life gauge shows (and reads out): the remaining life with its unit. */
    private fun gauge(f: Fragment) = f.requireView().findViewById<View>(R.id.filterLifeView).contentDescription?.toString()

    /**
     * Covers opening, renaming (also across a recreation) and removing a barcode filter.
     */
    @Test
    fun filterCardOpensDetailsThenRenameAndRemoveReachTheBackend() {
        // One filter in a new property, so it is the only card at position 0.
        addBarcodeFilter(login(), "Hallway filter")
        var main = myAir()
        // Tapping the first filter card opens its details.
        main.cards(R.id.recyclerViewFilters).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        var details = main.await<FilterDetailsFragment>()
        // The name comes from the created filter, and "90 days" comes from the 90 given in
        // `addBarcodeFilter`.
        waitUntil { "Hallway filter" in texts(details) && gauge(details) == "90 days" }
        // Product values the details screen shows for the filter's barcode.
        assertTrue(texts(details).containsAll(listOf("BD-1", "300", "20x25x1")))
        laidOut(main)

        // Settings icon → settings sheet → rename dialog; each step waits for the next fragment to
        // be added.
        details.requireView().findViewById<View>(R.id.imageViewSettings).performClick()
        main.await<BarcodeFilterSettingsBottomSheetFragment>().also { laidOut(it) }.requireView().findViewById<View>(R.id.buttonRenameDevice).performClick()
        // The new name is typed into the dialog's bound field before the positive button submits
        // it.
        main.await<RenameFilterDialogFragment>().also { laidOut(it) }.apply { renameBinding!!.editTextName.setText("Attic filter") }.clickPositive()
        waitUntil { "Attic filter" in texts(details) }
        // The backend must hold exactly one filter, now carrying the new label.
        assertEquals(listOf("Attic filter"), filters().map { it.filterLabel })

        // the phone is turned while the rename dialog shows: the recreated dialog renames the same filter
        details.requireView().findViewById<View>(R.id.imageViewSettings).performClick()
        // Opens the rename dialog again, this time without submitting before the recreation.
        main.await<BarcodeFilterSettingsBottomSheetFragment>().requireView().findViewById<View>(R.id.buttonRenameDevice).performClick()
        main.await<RenameFilterDialogFragment>()
        // The recreated activity replaces `main` and `screen`; the old instances are no longer
        // used.
        main = (AppRunner.recreate(main) as MainActivity).also { screen = it }
        // The details fragment is looked up again because the recreation built a new instance; the
        // type comes from the variable's declared type.
        details = main.await()
        // The rename dialog found here is the restored one on the new activity, with its view and
        // binding rebuilt.
        main.await<RenameFilterDialogFragment>().apply { renameBinding!!.editTextName.setText("Loft filter") }.clickPositive()
        waitUntil { "Loft filter" in texts(details) }
        // Only one filter exists, so the rename applied to the same filter.
        assertEquals(listOf("Loft filter"), filters().map { it.filterLabel })

        // Removal goes through the same settings sheet, then the remove dialog.
        details.requireView().findViewById<View>(R.id.imageViewSettings).performClick()
        main.await<BarcodeFilterSettingsBottomSheetFragment>().requireView().findViewById<View>(R.id.buttonRemoveDevice).performClick()
        main.await<RemoveFilterDeviceDialogFragment>().also { laidOut(it) }.clickPositive()
        // The details fragment leaves the activity once the removal completes.
        waitUntil { !details.isAdded }
        assertTrue(filters().isEmpty())
    }

    /**
     * Covers the outdoor details, the AQI dial, the history chart and removing the station.
     */
    @Test
    fun outdoorCardOpensDetailsAndHistoryChartThenRemoveReachesTheBackend() {
        login()
        // One timestamp is shared by all six samples, so their spacing is exact.
        val now = System.currentTimeMillis()
        // Six hourly readings. For h = 5 the time is now − 5 h − 1 min with a first value of 10 +
        // 6×5 = 40. For h = 0 it is now − 1 min with 10. The values in between are 34, 28, 22 and
        // 16. Argument order is as in the other `addSample` calls: PM2.5, PM10, PM1, temperature
        // in °C, then humidity.
        for (h in 5 downTo 0) AppRunner.backend.addSample("55101", now - h * 3_600_000L - 60_000, 10.0 + 6 * h, 20.0, 5.0, 21.5, 55.0)
        // Adds the station after its readings exist, so its first fetch already has a history.
        koin<OutdoorDeviceService>().createOutdoor(CreateOutdoorDeviceRequest("Saint Paul", "MN", "US")).blockingGet()
        val main = myAir()
        // The only outdoor card is at position 0.
        main.cards(R.id.recyclerViewOutdoorAir).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // In the wait below, 21.5 °C is 70.7 °F, which the "70" substring matches.
        val details = main.await<OutdoorDetailsFragment>()
        // humidity, PM2.5, PM10 and temperature (21.5 °C) of the station's last reading
        waitUntil { "Saint Paul" in texts(details) && texts(details).joinToString().let { ": 55" in it && ": 10" in it && ": 20" in it && "70" in it } }
        laidOut(main)
        // the dial's range colours sweep around the middle of its arc
        val aqiView = details.requireView().findViewById<View>(R.id.aqiView)
        // Reads the dial's private paint by reflection to get its shader.
        val sweep = aqiView.javaClass.getDeclaredField("arcGradientPaint").apply { isAccessible = true }.let { (it.get(aqiView) as Paint).shader }
        // SweepGradient keeps its centre in the private `mCx` field; it must equal half the dial's
        // width within 1 px.
        assertEquals(aqiView.width / 2f, SweepGradient::class.java.getDeclaredField("mCx").apply { isAccessible = true }.getFloat(sweep), 1f)
        // a press on the dial that a scrolling parent cancels opens no chart
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL).forEach { aqiView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0)) }
        // Runs anything the touch sequence posted before checking that no chart opened.
        shadowOf(Looper.getMainLooper()).idle()
        // The whole fragment tree is searched, so a nested chart would also be found.
        assertTrue(main.supportFragmentManager.all().none { it is AirQualityGraphFragment })
        // two AQI values in a row (both Good) leave the dial's animator with one frame listener
        (aqiView as AirQualityIndexView).run { setAqiValue(20); setAqiValue(42) }
        // The dial's private animator, read by reflection after the two `setAqiValue` calls.
        val dot = aqiView.javaClass.getDeclaredField("animator").apply { isAccessible = true }.get(aqiView)
        // `mUpdateListeners` is ValueAnimator's private list of update listeners; its size is
        // checked after both values were set.
        assertEquals(1, (ValueAnimator::class.java.getDeclaredField("mUpdateListeners").apply { isAccessible = true }.get(dot) as List<*>).size)

        // A completed click on the dial, unlike the cancelled press above, opens the chart.
        details.requireView().findViewById<View>(R.id.aqiView).performClick()
        // The chart fragment is awaited anywhere in the fragment tree.
        val graph = main.await<AirQualityGraphFragment>()
        // the AQI of the last hour's PM2.5 (10 µg/m³), from the history the stand-in keeps
        waitUntil { texts(graph).containsAll(listOf("Saint Paul", "Good")) && ", 42.0," in texts(graph).joinToString() }
        // Checks the layout with the chart showing.
        laidOut(main)
        // the chart's line, laid out anew at another width and back (as when the keyboard shows), still moves once per frame
        fun View.tree(): List<View> = listOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.tree() }?.toList() ?: emptyList())
        // The line view is found by its simple class name, by walking the chart's view tree;
        // `first` throws if no such view exists.
        val line = graph.requireView().tree().first { it.javaClass.simpleName == "LineView" }
        // The original right edge, restored by the second layout.
        val right = line.right
        // Two layouts: one 1 px narrower, then back to the original width.
        listOf(right - 1, right).forEach { line.layout(line.left, line.top, it, line.bottom) }
        // `listeners` is ValueAnimator's public list of AnimatorListeners; it must hold 2 after
        // both layouts.
        assertEquals(2, (line.javaClass.getDeclaredField("animator").apply { isAccessible = true }.get(line) as ValueAnimator).listeners.size)
        // a drag the parent takes over (cancelled, not lifted) still snaps the line, dragged 25 px toward the earlier point, back to the newest one
        val lineConfig = line.javaClass.getDeclaredField("chartManager").apply { isAccessible = true }.get(line).let { m -> m.javaClass.getDeclaredField("lineConfig").apply { isAccessible = true }.get(m) as LineConfig }
        // The offset of the newest point before any drag, used as the target after the cancel.
        val newest = lineConfig.centerOffsetPosition
        // Down at the centre, a move 25 px right, then a cancel at the same spot, with no up
        // event.
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 25f, MotionEvent.ACTION_CANCEL to 25f).forEach { (action, dx) ->
            line.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, line.width / 2f + dx, line.height / 2f, 0))
            // One 200 ms step and draw between events, so the line reacts to each one.
            waitUntil { true }
        }
        // The line must return to the newest point's offset on its own.
        waitUntil { lineConfig.centerOffsetPosition == newest }
        // the pollutant dropdown's PM10 (20 µg/m³ in every reading), then the month chart, whose points are days
        graph.requireView().findViewById<View>(R.id.layoutPollutants).performClick()
        // The dropdown's list of pollutants.
        val pollutants = graph.requireView().findViewById<RecyclerView>(R.id.recyclerViewPollutants)
        // Waits until the third row is bound, so the `!!` below holds.
        waitUntil { pollutants.findViewHolderForAdapterPosition(2) != null }
        laidOut(main)
        // Row 2 is the PM10 entry.
        pollutants.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Values in the day view must read 20.0 ug/m3, and some label must contain " at ".
        waitUntil { ", 20.0, ug/m3," in texts(graph).joinToString() && texts(graph).any { " at " in it } }
        // Switches the chart to the month period.
        graph.requireView().findViewById<View>(R.id.buttonMonthPeriod).performClick()
        // The same 20.0 value, but no label containing " at ", because month points are days.
        waitUntil { ", 20.0, ug/m3," in texts(graph).joinToString() && texts(graph).none { " at " in it } }
        // The toggle group must show the month button as checked.
        assertEquals(R.id.buttonMonthPeriod, graph.requireView().findViewById<MaterialButtonToggleGroup>(R.id.buttonToggleGroup).checkedButtonId)

        // Back from the chart returns to the details fragment underneath.
        main.onBackPressed()
        // Removal goes through the outdoor settings sheet and the app's own removal dialog,
        // confirmed with its positive button.
        waitUntil { details.isVisible }
        details.requireView().findViewById<View>(R.id.imageViewSettings).performClick()
        main.await<OutdoorSettingsBottomSheetFragment>().also { laidOut(it) }.requireView().findViewById<View>(R.id.buttonRemoveDevice).performClick()
        main.await<DialogRemoveOutdoorDevice>().also { laidOut(it) }.requireView().findViewById<View>(R.id.positiveButton).performClick()
        waitUntil { !details.isAdded }
        // The backend's outdoor list for the account must be empty afterwards.
        assertTrue(koin<OutdoorDeviceService>().getOutdoorDeviceList(OutdoorDeviceListRequest()).blockingGet().isEmpty())
    }

    /**
     * Covers the timer edit, the FAQ screen and buying a replacement for a barcode filter.
     */
    @Test
    fun barcodeFilterTimerEditAndBuyReplacement() {
        // One filter, created with a 90-day timer.
        addBarcodeFilter(login(), "Basement filter")
        val main = myAir()
        // The only filter card opens the details.
        main.cards(R.id.recyclerViewFilters).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val details = main.await<FilterDetailsFragment>()
        waitUntil { "Basement filter" in texts(details) }
        laidOut(main)

        // Settings icon, then the timer edit dialog.
        details.requireView().findViewById<View>(R.id.imageViewSettings).performClick()
        main.await<BarcodeFilterSettingsBottomSheetFragment>().also { laidOut(it) }.requireView().findViewById<View>(R.id.buttonEditTimerDevice).performClick()
        // The timer dialog is an AlertDialog whose list holds the choices.
        val timer = main.await<TimerEditionDialogFragment>()
        val options = (timer.dialog as AlertDialog).listView
        // Each option is reduced to its digits, so a label such as "30 days" compares as "30".
        assertEquals(listOf("30", "60", "90"), (0 until options.count).map { options.adapter.getItem(it).toString().filter(Char::isDigit) })
        laidOut(timer)
        // Selects the first option, 30 days.
        options.performItemClick(null, 0, 0)
        // Confirms the choice with the dialog's positive button.
        timer.clickPositive()
        // Today + 30 × 86,400,000 ms, formatted as a UTC yyyy-MM-dd date.
        val in30Days = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(System.currentTimeMillis() + 30 * 86_400_000L))
        // The backend's replacement date must start with that date, and the gauge must read "30
        // days".
        waitUntil { filters().single().barcodeFilterValue?.replacementDate?.startsWith(in30Days) == true && gauge(details) == "30 days" }

        // The info icon opens the FAQ fragment.
        details.requireView().findViewById<View>(R.id.imageViewInfo).performClick()
        val faq = main.await<LearnMoreFragment>()
        // the air-filter FAQ (not the smart-filter or purifier one) lists its questions
        waitUntil { texts(faq).containsAll(listOf("What is the air filter?", "How is the air filter kept up to date?")) }
        // a question opens on a tap, and its header stays readable once the opening is over
        val question = faq.requireView().findViewById<TextView>(R.id.textViewHeader)
        // Opens the first question by tapping its header.
        question.performClick()
        // One second of looper time lets the opening run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A colour of 0 is fully transparent, so any other value keeps the header visible.
        assertTrue(question.currentTextColor != 0)
        laidOut(main)
        // Back from the FAQ returns to the details fragment.
        main.onBackPressed()
        waitUntil { details.isVisible }

        // Buying a replacement opens the retailer sheet.
        details.requireView().findViewById<View>(R.id.buttonBuyReplacement).performClick()
        val retailers = main.await<ProductRetailersBottomSheetFragment>()
        val list = retailers.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for the first retailer row to be bound.
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        assertTrue("Online Store" in AppRunner.texts(list))
        laidOut(retailers)
        // Tapping the first retailer starts an activity for a result rather than opening anything
        // inside the app.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Robolectric records the started intent, and it is read here without running another
        // activity.
        val shop = shadowOf(main).nextStartedActivityForResult.intent
        // Action and address are compared as one pair: ACTION_VIEW on the backend's shop path for
        // the filter's barcode.
        assertEquals(Intent.ACTION_VIEW to AppRunner.backend.baseUrl + "shop/070000000011", shop.action to shop.dataString)
    }

    /** A tall screen, so that the details card is wholly visible and selects itself as on a phone. */
    @Test @Config(qualifiers = "w411dp-h2400dp")
    fun speckCardOpensIndoorDetailsThenRemoveReachesTheBackend() {
        // The property id is needed to attach the indoor device.
        val property = login()
        // The device is created before launch, so its card is present on first load.
        val id = koin<IndoorDeviceService>().createIndoorAirQualityDevice(IndoorAirQualityRequest.createSpeckIndoorAirQualityRequest(
            "me@speck.example", "pw", "Bedroom", property, "2026-01-01")).blockingGet().indoorDeviceId
        // A reading one minute old, keyed by the device id: PM2.5 40, PM10 60, PM1 20, 22 °C and
        // 45 % humidity.
        AppRunner.backend.addSample(id, System.currentTimeMillis() - 60_000, 40.0, 60.0, 20.0, 22.0, 45.0)
        val main = myAir()
        // The only indoor card opens the details fragment for SpeckDetailsFragment's device type.
        main.cards(R.id.recyclerViewIndoorAir).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // In the list below, 71.6 is 22 °C converted: 22 × 9 / 5 + 32 = 71.6.
        val details = main.await<SpeckDetailsFragment>()
        // room, property, humidity, temperature (22 °C), and the PM2.5 value and its range of the details reply
        val values = listOf("Bedroom", "Home", "45", "71.6", "40", "Unhealthy for Sensitive Groups")
        // Waits for every value at once.
        waitUntil { texts(details).containsAll(values) }
        // still so once the card's half-second fade from the first values is over
        repeat(5) { waitUntil { true } }
        // Checks the same values again after five 200 ms steps, one second in all.
        assertTrue(texts(details).containsAll(values))
        laidOut(main)
        // The learn-more link opens the information dialog.
        details.requireView().findViewById<View>(R.id.textViewLearnMore).performClick()
        val info = main.await<IndoorInformationDialogFragment>()
        laidOut(info)
        // The close button's id comes from the `com.mmm.filtrete.R` class, not from this package's
        // R.
        info.requireView().findViewById<View>(com.mmm.filtrete.R.id.buttonClose).performClick()
        // Closing dismisses the dialog, after which it is no longer added.
        waitUntil { !info.isAdded }

        // Removal goes through the settings sheet and the remove dialog.
        details.requireView().findViewById<View>(R.id.imageButtonSettings).performClick()
        main.await<SpeckSettingsBottomSheetFragment>().also { laidOut(it) }.requireView().findViewById<View>(R.id.buttonRemoveDevice).performClick()
        main.await<RemoveSpeckDeviceDialogFragment>().also { laidOut(it) }.clickPositive()
        waitUntil { !details.isAdded }
        // The backend's indoor device list must be null or empty.
        assertTrue(koin<DeviceListService>().getDeviceList().blockingGet().indoorDeviceList.isNullOrEmpty())
    }

    /**
     * Covers purifier details, a fan speed change and a timer set across a recreation.
     */
    @Test
    fun purifierCardOpensControlsAndFanSpeedReachesTheBackend() {
        // Switches the SRAP feature on before anything loads; the `finally` block below removes it
        // even when an assertion fails.
        AppRunner.backend.features["SRAP"] = "General Availability"
        try {
            val property = login()
            // The purifier device is created in the new property.
            val id = koin<IndoorDeviceService>().createIndoorAirQualityDevice(IndoorAirQualityRequest.createRapIndoorAirQualityRequest(
                "Living room", property, "2026-01-01", "SN-0001", "rap-0001", "hub")).blockingGet().indoorDeviceId
            // Reading: PM2.5 8, PM10 10, PM1 4, 21 °C and 40 % humidity. The 21 °C is 69.8 °F,
            // which the "69" substring below matches.
            AppRunner.backend.addSample(id, System.currentTimeMillis() - 60_000, 8.0, 10.0, 4.0, 21.0, 40.0)
            val main = myAir()
            // The only purifier card opens its details.
            main.cards(R.id.recyclerViewAirPurifier).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val details = main.await<RapDetailsFragment>()
            // room, filter life of a new filter, PM1 / PM2.5 / PM10 and temperature (21 °C) of the last reading
            waitUntil { "Living room" in texts(details) && texts(details).joinToString().let { ": 100" in it && ": 4," in it && ": 8," in it && ": 10," in it && "69" in it } }
            laidOut(main)
            // Chooses fan speed 3 on the details screen.
            details.requireView().findViewById<View>(R.id.textViewFan3).performClick()
            // The backend's device data must report fan speed 3.
            waitUntil { koin<IndoorAirQualityDeviceDataService>().getIndoorAirQualityDeviceData(id).blockingGet().rapInfo?.fanSpeed == 3 }
            // the phone is turned while the timer dialog shows: the dialog closes, and the turned screen's timer button sets a timer
            details.requireView().findViewById<View>(R.id.buttonTimerControl).performClick()
            // The timer dialog is open at the moment of recreation.
            main.await<RapTimerDialog>()
            // `turned` is the new activity, and it becomes `screen`.
            val turned = (AppRunner.recreate(main) as MainActivity).also { screen = it }
            // The dialog must not come back after the recreation.
            waitUntil { turned.supportFragmentManager.all().none { it is RapTimerDialog } }
            // The new activity's details fragment is awaited before its timer button is used.
            turned.await<RapDetailsFragment>().requireView().findViewById<View>(R.id.buttonTimerControl).performClick()
            // Sets 1 h 30 min on the picker and saves.
            turned.await<RapTimerDialog>().requireView().apply { findViewById<TimePicker>(R.id.timePicker).apply { hour = 1; minute = 30 } }.findViewById<View>(R.id.buttonSave).performClick()
            // 1 × 60 + 30 = 90, the value the backend stores for the timer.
            waitUntil { koin<IndoorAirQualityDeviceDataService>().getIndoorAirQualityDeviceData(id).blockingGet().rapInfo?.timer == 90 }
        } finally {
            // Removes the feature so later tests see the backend without it.
            AppRunner.backend.features.remove("SRAP")
        }
    }

    /** Job 39: the purifier's settings rename its room (not to another room's name), hand the Wi-Fi change to the purifier setup, and remove it. */
    @Test
    fun purifierSettingsRenameRoomChangeWifiAndRemove() {
        // SRAP is switched on for this test only.
        AppRunner.backend.features["SRAP"] = "General Availability"
        try {
            // Both purifiers go into this property.
            val property = login()
            // a second purifier: removing the last one would also drop the Service Bus subscription on Azure
            val ids = listOf("Living room", "Spare room").map { room -> koin<IndoorDeviceService>().createIndoorAirQualityDevice(IndoorAirQualityRequest
                .createRapIndoorAirQualityRequest(room, property, "2026-01-01", "SN-39-$room", "rap-39-${UUID.randomUUID()}", "hub")).blockingGet().indoorDeviceId }
            // Launches with both purifiers in place.
            val main = myAir()
            val cards = main.cards(R.id.recyclerViewAirPurifier)
            // Waits until both cards are in the adapter.
            waitUntil { cards.adapter?.itemCount == 2 }
            // the purifier cards page sideways: the user swipes to the living room's
            fun card(at: Int) = cards.findViewHolderForAdapterPosition(at)?.itemView
            // Scrolls to each position in turn and keeps the first card whose texts contain
            // "Living room"; `first` throws if neither does.
            val living = (0..1).first { cards.scrollToPosition(it); waitUntil { card(it) != null }; "Living room" in AppRunner.texts(card(it)!!) }
            // Opens the living room purifier's details, then its settings.
            card(living)!!.performClick()
            main.await<RapDetailsFragment>().requireView().findViewById<View>(R.id.imageViewSettings).performClick()
            val settings = main.await<RapSettingsFragment>()
            // The settings show the room and property names.
            waitUntil { texts(settings).containsAll(listOf("Living room", "Home")) }
            laidOut(main)

            // More options → rename opens a separate activity.
            settings.requireView().findViewById<View>(R.id.imageViewMore).performClick()
            main.await<MoreOptionsBottomSheetFragment>().also { laidOut(it) }.requireView().findViewById<View>(R.id.buttonRenameDevice).performClick()
            // The activity AppRunner.follow returns for main is cast to EditRoomActivity, and the
            // cast throws if another activity opened.
            val room = AppRunner.follow(main) as EditRoomActivity
            val input = room.findViewById<EditText>(R.id.roomNameInput)
            laidOut(room)
            // the new name as a phone keyboard leaves it, with a space after the word: the room is stored without it
            for (name in listOf("spare room", "Bedroom ")) {
                // Each name is typed, submitted and confirmed in turn.
                input.setText(name)
                room.findViewById<View>(R.id.buttonSubmit).performClick()
                // Any added DialogFragment counts as the confirmation dialog.
                room.await<DialogFragment>().also { laidOut(it) }.requireView().findViewById<View>(R.id.positiveButton).performClick()
                // "spare room" differs from the other room's name only in case and must show an
                // error. "Bedroom " must show none.
                assertEquals(name == "spare room", room.findViewById<TextInputLayout>(R.id.textInputLayoutRoomName).error != null)
            }
            // The room activity finishes after the accepted rename.
            waitUntil { room.isFinishing }
            // The backend holds "Bedroom" without the trailing space, and the other purifier keeps
            // its name.
            assertEquals(listOf("Bedroom", "Spare room"), ids.map { koin<IndoorAirQualityDeviceDataService>().getIndoorAirQualityDeviceData(it).blockingGet().deviceLabel })

            // Manage device opens the fragment that shows the serial number.
            settings.requireView().findViewById<View>(R.id.textViewManageDevice).performClick()
            val manage = main.await<ManageRapFragment>()
            // The serial belongs to the living room purifier.
            waitUntil { texts(manage).joinToString().contains("SN-39-Living room") }
            laidOut(main)
            // Changing the network starts an activity for a result.
            manage.requireView().findViewById<View>(R.id.layoutChangeNetwork).performClick()
            // The recorded intent is used to build that activity by hand, since Robolectric does
            // not start it.
            val wifi = Robolectric.buildActivity(RapProvisioningActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
            // `screen` points at the provisioning activity while it is checked, then back at main.
            screen = wifi
            // The setup fragment shows its update-flow header.
            assertTrue("Add srap setup update flow header" in texts(wifi.await<SrapSetupFragment>()))
            laidOut(wifi)
            screen = main

            // Removes the living room purifier from the manage screen.
            manage.requireView().findViewById<View>(R.id.buttonRemove).performClick()
            // Confirms through the first added DialogFragment's positive button.
            main.await<DialogFragment>().also { laidOut(it) }.requireView().findViewById<View>(R.id.positiveButton).performClick()
            // The manage fragment leaves once the removal completes.
            waitUntil { !manage.isAdded }
            // Only the second purifier's id remains in the backend.
            assertEquals(listOf(ids[1]), koin<DeviceListService>().getDeviceList().blockingGet().indoorDeviceList.orEmpty().map { it.deviceId })
        } finally {
            // Clears the feature again.
            AppRunner.backend.features.remove("SRAP")
        }
    }

    /** Job 43: an air purifier that never reported shows itself as new; its air quality opens the offline help, whose footer calls support. */
    @Test
    fun newPurifierOffersOfflineHelpThatCallsSupport() {
        // SRAP is on for this test only.
        AppRunner.backend.features["SRAP"] = "General Availability"
        try {
            // Random serial and id keep this purifier unique. No reading is added for it.
            val property = login()
            koin<IndoorDeviceService>().createIndoorAirQualityDevice(IndoorAirQualityRequest.createRapIndoorAirQualityRequest(
                "Den", property, "2026-01-01", "SN-43-${UUID.randomUUID()}", "rap-43-${UUID.randomUUID()}", "hub")).blockingGet()
            // Launches with the silent purifier as the only card.
            val main = myAir()
            main.cards(R.id.recyclerViewAirPurifier).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val details = main.await<RapDetailsFragment>()
            // The details show the room and the new-device text instead of readings.
            waitUntil { texts(details).containsAll(listOf("Den", "Rap new device info")) }
            laidOut(main)
            // The AQI view opens the offline help sheet instead of a chart.
            details.requireView().findViewById<View>(R.id.aqiView).performClick()
            val help = main.await<OfflineHelperBottomSheetFragment>()
            waitUntil { "Offline helper title rap" in texts(help) }
            laidOut(help)
            // The footer's clickable span is invoked directly; `first` throws if the text has no
            // ClickableSpan.
            val footer = help.requireView().findViewById<TextView>(R.id.textViewFooter)
            (footer.text as Spanned).getSpans(0, footer.length(), ClickableSpan::class.java).first().onClick(footer)
            // The next started activity's data must begin with the tel: scheme.
            assertEquals("tel:", shadowOf(main).nextStartedActivity.dataString.take(4))
        } finally {
            // Clears the feature again.
            AppRunner.backend.features.remove("SRAP")
        }
    }

    /** Job 43, outdoors: a station silent for three hours is offline, and its air quality opens the outdoor offline help. */
    @Test
    fun offlineStationOpensOutdoorOfflineHelp() {
        // No property id is needed for an outdoor station.
        login()
        // The only reading is 3 × 3,600,000 = 10,800,000 ms old.
        AppRunner.backend.addSample("M5H 2N2", System.currentTimeMillis() - 3 * 3_600_000L, 10.0, 20.0, 5.0, 21.5, 55.0)
        // The station is created for the same area as that reading.
        koin<OutdoorDeviceService>().createOutdoor(CreateOutdoorDeviceRequest("Toronto", "ON", "CA")).blockingGet()
        val main = myAir()
        main.cards(R.id.recyclerViewOutdoorAir).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The outdoor details open for the only card.
        val details = main.await<OutdoorDetailsFragment>()
        waitUntil { "Toronto" in texts(details) }
        laidOut(main)
        // With no recent reading, the AQI view opens the outdoor offline sheet.
        details.requireView().findViewById<View>(R.id.aqiView).performClick()
        laidOut(main.await<OutdoorOfflineBottomSheetFragment>())
    }

    /** Job 44 with Dash Replenishment: a smart filter's retailer leads to Amazon, whose consent links the filter; it is then managed on Amazon's site. */
    @Test
    fun smartFilterReordersThroughAmazonAndIsManagedThere() {
        // The smart filter goes into the new property.
        val property = login()
        koin<FilterService>().createFilter(NewFilter.from(Sensor(upc = "070000000031", macAddress = "AA:BB:CC:DD:EE:44", sensorDeviceToken = "T44"))
            .apply { name = "Smart filter"; location = FilterLocation(id = property) }).blockingGet()
        // Launches with the smart filter as the only filter card.
        val main = myAir()
        main.cards(R.id.recyclerViewFilters).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The filter details fragment for the smart filter.
        val details = main.await<FilterDetailsFragment>()
        // For this filter the gauge shows the backend's percentRemaining with a % sign, not days.
        waitUntil { "Smart filter" in texts(details) && gauge(details) == "${filters().single().percentRemaining}%" }
        laidOut(main)
        // Buying a replacement opens the retailer sheet.
        details.requireView().findViewById<View>(R.id.buttonBuyReplacement).performClick()
        val list = main.await<ProductRetailersBottomSheetFragment>().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        // The sheet is awaited again to check its own dialog window.
        laidOut(main.await<ProductRetailersBottomSheetFragment>())
        // The first retailer starts AmazonFilterLifeActivity for a result.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        // `setup` builds the activity with the recorded intent and moves it to the resumed state.
        val amazon = Robolectric.buildActivity(AmazonFilterLifeActivity::class.java, intent).setup()
        // The Amazon activity is drawn while it is in front.
        screen = amazon.get()
        // the offer alone, neither the error nor the success; its button answers once the filter's details are in
        waitUntil { AppRunner.texts(amazon.get().window.decorView).let { "Auto replenishment button" in it && "Try again" !in it && "Ok thanks" !in it }
            && amazon.get().findViewById<View>(R.id.autoReplenishmentButton).hasOnClickListeners() }
        // Checks the layout once the offer shows.
        laidOut(amazon.get())
        // The authorisation result with code, client id and redirect values is put in place before
        // the button is clicked.
        AuthorizationManager.result = AuthorizeResult("code-44", "client-44", "amzn-redirect")
        // Clicking the button starts the consent flow.
        amazon.get().findViewById<View>(R.id.autoReplenishmentButton).performClick()
        // Pausing and resuming imitates leaving for the consent screen and coming back.
        amazon.pause().resume()
        // Waits for the success message.
        waitUntil { "Drs success message" in AppRunner.texts(amazon.get().window.decorView) }
        laidOut(amazon.get())
        // After consent, the backend marks the filter as active for replenishment.
        assertTrue(filters().single().drsActive)

        // "Ok thanks" ends the Amazon activity with a result.
        amazon.get().findViewById<View>(R.id.buttonOkThanks).performClick()
        // Its result code and intent are handed to main for the original request, because this
        // activity was not started by Robolectric.
        shadowOf(main).receiveResult(intent, shadowOf(amazon.get()).resultCode, shadowOf(amazon.get()).resultIntent)
        // Main is drawn again once it is back in front.
        screen = main
        // The details then offer to manage the subscription on Amazon's site.
        waitUntil { "Manage amazon" in texts(details) }
        laidOut(main)
        // The manage button opens an external page.
        details.requireView().findViewById<View>(R.id.buttonManageAmazon).performClick()
        // Waits until the activity it starts has been recorded.
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        // The started address must begin with the replenishment path and carry a token query.
        assertTrue(shadowOf(main).nextStartedActivity.dataString!!.startsWith("https://example.com/replenishment?token="))
    }
}
