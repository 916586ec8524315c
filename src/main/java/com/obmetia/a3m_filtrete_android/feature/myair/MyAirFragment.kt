/*
 * Shows the user's devices as four horizontally paging card lists (air purifiers, indoor, outdoor
 * and filters) and acts as the passive view of a presenter injected with Koin. The presenter
 * drives the screen: it calls the show and hide section methods, pushes device lists through the
 * replace methods, and updates card counts, empty states, loading state and navigation, while the
 * fragment owns only the adapters and views. The lifecycle order matters: data loads in onStart,
 * the broadcast receiver and listeners register in onResume and unregister in onPause, and
 * presenter.dispose runs in onStop. Adapters are created on a section's first show call and
 * dropped in onDestroyView, so a recreated view gets fresh ones. A scroll listener fades a shadow
 * view in and out, throttled by timestamps.
 */
package com.obmetia.a3m_filtrete_android.feature.myair

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.FilterType
import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.data.receiver.SensorDataChangedBroadcastReceiver
import com.obmetia.a3m_filtrete_android.feature.datagap.DataGapActivityFactory
import com.obmetia.a3m_filtrete_android.feature.details.filter.SmartFilterStatusCardBinder
import com.obmetia.a3m_filtrete_android.feature.details.shared.chart.ChartConfigFactory
import com.obmetia.a3m_filtrete_android.feature.ffs.SrapUpdateActivity
import com.obmetia.a3m_filtrete_android.feature.main.DevicesRouter
import com.obmetia.a3m_filtrete_android.feature.main.MainFragment
import com.obmetia.a3m_filtrete_android.feature.main.MainViewFactory
import com.obmetia.a3m_filtrete_android.feature.myair.adapter.AirPurifierDeviceAdapter
import com.obmetia.a3m_filtrete_android.feature.myair.adapter.AirPurifierDeviceAdapterContract
import com.obmetia.a3m_filtrete_android.feature.myair.adapter.FilterAdapter
import com.obmetia.a3m_filtrete_android.feature.myair.adapter.IndoorDeviceAdapter
import com.obmetia.a3m_filtrete_android.feature.myair.adapter.IndoorDeviceAdapterContract
import com.obmetia.a3m_filtrete_android.feature.myair.adapter.OutdoorDeviceAdapter
import com.obmetia.a3m_filtrete_android.feature.myair.adapter.OutdoorDeviceAdapterContract
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirPurifierDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.BarcodeFilterDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.FilterDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.SmartFilterDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.contract.Device
import com.obmetia.a3m_filtrete_android.feature.nointernet.RetryRequestListener
import com.obmetia.a3m_filtrete_android.feature.sharelocation.ShareLocationViewFactory
import com.obmetia.a3m_filtrete_android.shared.base.BaseDeviceAdapter
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeIn
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeOut
import com.obmetia.a3m_filtrete_android.shared.extensions.isAccessibilityAvailable
import com.obmetia.a3m_filtrete_android.shared.extensions.launchActivity
import com.obmetia.a3m_filtrete_android.shared.extensions.requestAccessibilityFocusOn
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.shared.extensions.slideUp
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.utils.LocationPermissionUtils
import com.obmetia.a3m_filtrete_android.shared.utils.SnappingLinearRecyclerViewScrollListenerFactory
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogSystemError
import com.obmetia.a3m_filtrete_android.widget.BaseWidgetProvider
import com.obmetia.lib.user_rating.presentation.InAppUserRating
import java.util.Date
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Implements the view contract plus retry, scroll-change and system-error dialog callbacks, so the
 * fragment can pass itself as the listener to the view tree observer and to the error dialog.
 */
@Suppress("LargeClass")
class MyAirFragment :
    MainFragment<MyAirContract.Presenter>(),
    MyAirContract.View,
    RetryRequestListener,
    ViewTreeObserver.OnScrollChangedListener,
    DialogSystemError.Listener {

    /**
     * Each adapter stays null until its section's show method first runs, and goes back to null in
     * onDestroyView. Calls that reach a null adapter through a safe call do nothing.
     */
    private var airPurifierAdapter: AirPurifierDeviceAdapter? = null
    private var indoorAdapter: IndoorDeviceAdapter? = null
    private var outdoorAdapter: OutdoorDeviceAdapter? = null
    private var filterAdapter: FilterAdapter? = null
    /**
     * A single factory builds a separate snapping scroll listener for each RecyclerView passed to
     * setUp.
     */
    private val scrollListenerFactory: SnappingLinearRecyclerViewScrollListenerFactory =
        SnappingLinearRecyclerViewScrollListenerFactory()
    /**
     * Taken from the host context in onAttach and cleared in onDetach, so navigation requests made
     * after detach are silently skipped.
     */
    private var devicesRouter: DevicesRouter? = null
    override val isUpNavigatable: Boolean = false
    /**
     * Records whether this fragment is registered with the scroll view's ViewTreeObserver, so that
     * add and remove are each applied only once per registration.
     */
    private var scrollListenerActivated: Boolean = false

    /**
     * The last start times of the shadow fades. They start at construction time, so neither fade
     * can begin within 300 ms of the fragment object being created.
     */
    private var timeStartFadeIn: Date = Date()
    private var timeStartFadeOut: Date = Date()

    private val shareLocationFactory: ShareLocationViewFactory = ShareLocationViewFactory()
    private val sensorDataChangedBroadcastReceiver: SensorDataChangedBroadcastReceiver by inject()
    private val inAppUserRating: InAppUserRating by inject()

    /**
     * A one-shot guard. showShareLocationScreenIfNecessary sets it to false, so the location soft
     * ask is evaluated at most once per fragment instance.
     */
    private var shouldCheckSoftAsk: Boolean = true

    /**
     * The presenter is built with this view and four starting card positions read from the
     * fragment arguments. A missing arguments bundle or a missing key yields position 0.
     */
    override val presenter: MyAirContract.Presenter by inject {
        parametersOf(
            this,
            arguments?.getInt(SAVED_STATE_KEY_SELECTED_AIR_PURIFIER) ?: 0,
            arguments?.getInt(SAVED_STATE_KEY_SELECTED_INDOOR) ?: 0,
            arguments?.getInt(SAVED_STATE_KEY_SELECTED_OUTDOOR) ?: 0,
            arguments?.getInt(SAVED_STATE_KEY_SELECTED_FILTER) ?: 0
        )
    }

    /**
     * True only while the one-shot guard is still set and the host activity's intent carries both
     * the login extra and the location extra as true. A null intent makes let return null, and
     * null == true is false.
     */
    private val shouldShowLocationSoftAsk: Boolean
        get() = (requireActivity() as AppCompatActivity).intent?.let {
            shouldCheckSoftAsk && it.getBooleanExtra(MainViewFactory.EXTRA_LOGIN_FLAG, false) && it.getBooleanExtra(MainViewFactory.EXTRA_LOCATION_FLAG, false)
        } == true

    /**
     * The property list is requested once per fragment creation, before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.loadPropertyList()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement DevicesRouter; otherwise this cast throws
        // ClassCastException during attach.
        devicesRouter = context as DevicesRouter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_my_air_wd, container, false)
    }

    /**
     * Runs each time the fragment becomes visible. presenter.dispose in onStop is the matching
     * teardown.
     */
    override fun onStart() {
        super.onStart()
        presenter.startBluetoothObserver()
        presenter.loadData()
    }

    override fun onResume() {
        super.onResume()
        registerSensorDataChangedBroadcastReceiver()
        setUpScrollView()
        // Refreshes only the selected filter card, and only when that position exists. For
        // example, with 3 cards, position 2 is refreshed and position 3 is skipped. With a null
        // adapter the count is 0, so nothing is refreshed.
        if (filterAdapter?.itemCount ?: 0 > presenter.selectedFilterDevicePosition) {
            filterAdapter?.notifyItemChanged(presenter.selectedFilterDevicePosition)
        }
        presenter.registerSensorStatusChangeListener()
        presenter.triggerScreenViewEvent(true)
        presenter.checkAppRatingAvailability()
    }

    /**
     * Reverses every registration made in onResume, so the receiver, the sensor listener and the
     * scroll listener are active only while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        sensorDataChangedBroadcastReceiver.unregister(requireContext())
        presenter.unregisterSensorStatusChangeListener()
        presenter.triggerScreenViewEvent(false)
        removeScrollViewListener()
    }

    /**
     * The selected positions are saved under the same keys that the presenter injection reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SAVED_STATE_KEY_SELECTED_AIR_PURIFIER, presenter.selectedAirPurifierDevicePosition)
        outState.putInt(SAVED_STATE_KEY_SELECTED_INDOOR, presenter.selectedIndoorDevicePosition)
        outState.putInt(SAVED_STATE_KEY_SELECTED_OUTDOOR, presenter.selectedOutdoorDevicePosition)
        outState.putInt(SAVED_STATE_KEY_SELECTED_FILTER, presenter.selectedFilterDevicePosition)
    }

    override fun onStop() {
        // The presenter is disposed before super.onStop, ending the work started in onStart.
        presenter.dispose()
        super.onStop()
    }

    /**
     * Clearing the adapters means the next view's RecyclerViews, which start with no adapter, get
     * new adapters and a new setUp call when their sections are shown again.
     */
    override fun onDestroyView() {
        airPurifierAdapter = null
        indoorAdapter = null
        outdoorAdapter = null
        filterAdapter = null
        super.onDestroyView()
    }

    override fun onDetach() {
        devicesRouter = null
        super.onDetach()
    }

    override fun announceScreenTitle() {
        (requireActivity() as AppCompatActivity).requestAccessibilityFocusOn(requireView().findViewById<Toolbar>(R.id.toolbar))
    }

    /**
     * Called on every scroll change while registered. At scrollY 0 the shadow fades out; at any
     * other offset it fades in.
     */
    override fun onScrollChanged() {
        val scrollView = requireView().findViewById<ScrollView>(R.id.scrollView)
        if (scrollView.isNotScrolled()) hideShadow() else showShadow()
    }

    override fun onRetryAction() {
        presenter.loadData()
    }

    /**
     * Attaches the adapter, adds a PagerSnapHelper so that one card settles at a time, and
     * forwards each settled position to onScrollSettled while dropping null positions. Callers run
     * this only when the RecyclerView has no adapter yet. Attaching a second PagerSnapHelper to
     * the same RecyclerView would throw IllegalStateException.
     */
    private fun <T : Device, VH : BaseDeviceAdapter.DeviceViewHolder<in T>> setUp(recyclerView: RecyclerView, adapter: BaseDeviceAdapter<T, VH>, onScrollSettled: (Int) -> Unit) {
        recyclerView.adapter = adapter
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(scrollListenerFactory.createListener { it?.let(onScrollSettled) })
    }

    override fun updateBluetoothStatus(isOn: Boolean) {
        filterAdapter?.updateBluetoothStatus(isOn)
    }

    override fun replaceAirPurifierDevicesOnList(devices: List<AirPurifierDevice>) {
        updateCards(airPurifierAdapter, devices)
    }

    override fun replaceIndoorDevicesOnList(devices: List<IndoorDevice>) {
        updateCards(indoorAdapter, devices)
    }

    override fun replaceOutdoorDevicesOnList(devices: List<OutdoorDevice>) {
        updateCards(outdoorAdapter, devices)
    }

    override fun replaceFilterDevicesOnList(devices: List<FilterDevice>) {
        updateCards(filterAdapter, devices)
    }

    /**
     * Replaces the whole list and rebinds every card. Devices pushed before the section's show
     * method has created the adapter are dropped, because the adapter is still null.
     */
    private fun <T : Device, VH : BaseDeviceAdapter.DeviceViewHolder<in T>> updateCards(adapter: BaseDeviceAdapter<T, VH>?, devices: List<T>) {
        adapter?.setDevices(devices)
        adapter?.notifyDataSetChanged()
    }

    override fun showAirPurifierSection(shouldShowCardCount: Boolean) {
        requireView().findViewById<TextView>(R.id.textViewAirPurifierLabel).show()
        requireView().findViewById<RecyclerView>(R.id.recyclerViewAirPurifier).show()

        if (airPurifierAdapter == null) {
            // The presenter must also implement the adapter contract; otherwise this cast throws
            // ClassCastException. This is created once per view lifetime.
            airPurifierAdapter = AirPurifierDeviceAdapter(presenter as AirPurifierDeviceAdapterContract.Presenter)
            // Card taps are reported back to the presenter.
            airPurifierAdapter?.cardSelectListener = presenter
        }

        // The adapter check makes setUp run once per RecyclerView instance, even though the
        // presenter may call this method repeatedly.
        with(requireView().findViewById<RecyclerView>(R.id.recyclerViewAirPurifier)) {
            if (adapter == null) {
                airPurifierAdapter?.let { setUp(requireView().findViewById(R.id.recyclerViewAirPurifier), it, presenter::onAirPurifierDeviceListScrolled) }
            }
        }

        // The counter's visibility follows the presenter's flag every time the section is shown.
        if (shouldShowCardCount) showAirPurifierCardCount() else hideAirPurifierCardCount()
    }

    override fun showIndoorSection(shouldShowCardCount: Boolean) {
        requireView().findViewById<TextView>(R.id.textViewIndoorAirLabel).show()
        requireView().findViewById<RecyclerView>(R.id.recyclerViewIndoorAir).show()

        // Created once per view lifetime. As with the air purifier adapter, the presenter must
        // implement the adapter contract or the cast throws.
        if (indoorAdapter == null) {
            indoorAdapter = IndoorDeviceAdapter(presenter as IndoorDeviceAdapterContract.Presenter)
            indoorAdapter?.cardSelectListener = presenter
        }

        with(requireView().findViewById<RecyclerView>(R.id.recyclerViewIndoorAir)) {
            if (adapter == null) {
                indoorAdapter?.let { setUp(requireView().findViewById(R.id.recyclerViewIndoorAir), it, presenter::onIndoorDeviceListScrolled) }
            }
        }

        if (shouldShowCardCount) showIndoorCardCount() else hideIndoorCardCount()
    }

    override fun showOutdoorSection(shouldShowCardCount: Boolean) {
        requireView().findViewById<TextView>(R.id.textViewOutdoorAirLabel).show()
        requireView().findViewById<RecyclerView>(R.id.recyclerViewOutdoorAir).show()

        if (outdoorAdapter == null) {
            // The outdoor cards also need a chart configuration factory, built from the
            // application context.
            val chartConfigFactory = ChartConfigFactory((requireActivity() as AppCompatActivity).applicationContext)
            outdoorAdapter = OutdoorDeviceAdapter(chartConfigFactory, presenter as OutdoorDeviceAdapterContract.Presenter)
            outdoorAdapter?.cardSelectListener = presenter
        }

        with(requireView().findViewById<RecyclerView>(R.id.recyclerViewOutdoorAir)) {
            if (adapter == null) {
                outdoorAdapter?.let { setUp(requireView().findViewById(R.id.recyclerViewOutdoorAir), it, presenter::onOutdoorDeviceListScrolled) }
            }
        }

        if (shouldShowCardCount) showOutdoorCardCount() else hideOutdoorCardCount()
    }

    override fun showFiltersSection(shouldShowCardCount: Boolean) {
        requireView().findViewById<TextView>(R.id.textViewFiltersLabel).show()
        requireView().findViewById<RecyclerView>(R.id.recyclerViewFilters).show()

        if (filterAdapter == null) {
            // The filter adapter renders smart filter status through this binder and talks to the
            // presenter through MyAirContract.AdapterPresenter.
            val binder = SmartFilterStatusCardBinder((requireActivity() as AppCompatActivity).applicationContext)
            filterAdapter = FilterAdapter(presenter as MyAirContract.AdapterPresenter, binder)
            filterAdapter?.cardSelectListener = presenter
        }

        with(requireView().findViewById<RecyclerView>(R.id.recyclerViewFilters)) {
            if (adapter == null) {
                filterAdapter?.let { setUp(requireView().findViewById(R.id.recyclerViewFilters), it, presenter::onFilterDeviceListScrolled) }
            }
        }

        if (shouldShowCardCount) showFilterCardCount() else hideFilterCardCount()
    }

    /**
     * Hiding a section also hides its card counter; showing the section again restores the counter
     * only if the presenter's flag asks for it.
     */
    override fun hideAirPurifierSection() {
        requireView().findViewById<TextView>(R.id.textViewAirPurifierLabel).hide()
        requireView().findViewById<RecyclerView>(R.id.recyclerViewAirPurifier).hide()
        hideAirPurifierCardCount()
    }

    override fun hideIndoorSection() {
        requireView().findViewById<TextView>(R.id.textViewIndoorAirLabel).hide()
        requireView().findViewById<RecyclerView>(R.id.recyclerViewIndoorAir).hide()
        hideIndoorCardCount()
    }

    override fun hideOutdoorSection() {
        requireView().findViewById<TextView>(R.id.textViewOutdoorAirLabel).hide()
        requireView().findViewById<RecyclerView>(R.id.recyclerViewOutdoorAir).hide()
        hideOutdoorCardCount()
    }

    override fun hideFiltersSection() {
        requireView().findViewById<TextView>(R.id.textViewFiltersLabel).hide()
        requireView().findViewById<RecyclerView>(R.id.recyclerViewFilters).hide()
        hideFilterCardCount()
    }

    override fun updateAirPurifierCardCount(currentCard: Int, totalCards: Int) {
        requireView().findViewById<TextView>(R.id.textViewAirPurifierCardCount).updateCardCount(currentCard, totalCards)
    }

    override fun updateIndoorCardCount(currentCard: Int, totalCards: Int) {
        requireView().findViewById<TextView>(R.id.textViewIndoorAirCardCount).updateCardCount(currentCard, totalCards)
    }

    override fun updateOutdoorCardCount(currentCard: Int, totalCards: Int) {
        requireView().findViewById<TextView>(R.id.textViewOutdoorAirCardCount).updateCardCount(currentCard, totalCards)
    }

    override fun updateFilterCardCount(currentCard: Int, totalCards: Int) {
        requireView().findViewById<TextView>(R.id.textViewFiltersCardCount).updateCardCount(currentCard, totalCards)
    }

    /**
     * Formats the counter from the card_count_text resource, with currentCard and totalCards
     * passed as the format arguments in that order, for example 2 and 5.
     */
    private fun TextView.updateCardCount(currentCard: Int, totalCards: Int) {
        text = getString(R.string.card_count_text, currentCard, totalCards)
    }

    override fun showAirPurifierCardCount() {
        requireView().findViewById<TextView>(R.id.textViewAirPurifierCardCount).show()
    }

    override fun showIndoorCardCount() {
        requireView().findViewById<TextView>(R.id.textViewIndoorAirCardCount).show()
    }

    override fun showOutdoorCardCount() {
        requireView().findViewById<TextView>(R.id.textViewOutdoorAirCardCount).show()
    }

    override fun showFilterCardCount() {
        requireView().findViewById<TextView>(R.id.textViewFiltersCardCount).show()
    }

    override fun hideAirPurifierCardCount() {
        requireView().findViewById<TextView>(R.id.textViewAirPurifierCardCount).hide()
    }

    override fun hideIndoorCardCount() {
        requireView().findViewById<TextView>(R.id.textViewIndoorAirCardCount).hide()
    }

    override fun hideOutdoorCardCount() {
        requireView().findViewById<TextView>(R.id.textViewOutdoorAirCardCount).hide()
    }

    override fun hideFilterCardCount() {
        requireView().findViewById<TextView>(R.id.textViewFiltersCardCount).hide()
    }

    private fun View.show() {
        visibility = View.VISIBLE
    }

    /**
     * GONE rather than INVISIBLE, so hidden sections and empty-state cards take no space in the
     * layout.
     */
    private fun View.hide() {
        visibility = View.GONE
    }

    /**
     * Null here; announceScreenTitle focuses the toolbar instead.
     */
    override val accessibilityScreenTitle: String? = null

    override fun showAirPurifierDetailsScreen(deviceId: String, serial: String) {
        devicesRouter?.showRapDetailsScreen(deviceId, serial)
    }

    override fun showIndoorDetailsScreen(type: String, position: Int, deviceId: String, sensorId: String) {
        devicesRouter?.showIndoorDetailsScreen(type, position, deviceId, sensorId)
    }

    override fun showOutdoorDetailsScreen(deviceId: String?, locationCoordinates: LocationCoordinates?) {
        devicesRouter?.showOutdoorDetailsScreen(deviceId, locationCoordinates)
    }

    /**
     * Maps the filter subtype to a DeviceType for routing: barcode filters map to BARCODE, smart
     * filters map to SENSOR, and any other FilterDevice gets the default DeviceType.Filter().
     */
    override fun showFilterDetailsScreen(position: Int, filterDevice: FilterDevice) {
        val filter = when (filterDevice) {
            is BarcodeFilterDevice -> DeviceType.Filter(FilterType.BARCODE)
            is SmartFilterDevice -> DeviceType.Filter(FilterType.SENSOR)
            else -> DeviceType.Filter()
        }

        devicesRouter?.showFilterDetailsScreen(filterDevice.deviceId, filter)
    }

    /**
     * Hides all four empty-state cards. Each show method below reveals exactly one of them.
     */
    override fun hideAllEmptyStates() {
        requireView().findViewById<View>(R.id.includeNoDevicesCard).hide()
        requireView().findViewById<View>(R.id.includeOneDeviceCard).hide()
        requireView().findViewById<View>(R.id.includeNoIndoorsCard).hide()
        requireView().findViewById<View>(R.id.includeNoFiltersCard).hide()
    }

    override fun showEmptySectionsState() {
        requireView().findViewById<View>(R.id.includeNoDevicesCard).show()
    }

    override fun showSingleSectionState() {
        requireView().findViewById<View>(R.id.includeOneDeviceCard).show()
    }

    override fun showNoIndoorsSectionState() {
        requireView().findViewById<View>(R.id.includeNoIndoorsCard).show()
    }

    override fun showNoFiltersSectionState() {
        requireView().findViewById<View>(R.id.includeNoFiltersCard).show()
    }

    /**
     * Hides the device layout and delegates the loading indicator to loadingStateListener, which
     * may be null; in that case only the layout is hidden.
     */
    override fun showLoadingState() {
        requireView().findViewById<ConstraintLayout>(R.id.layoutDevices).hide()
        loadingStateListener?.showLoadingState(true)
    }

    /**
     * The layout is made visible first. With animation, it then slides up from a 500 offset over
     * 400 ms, and clearAnimation runs when the animation ends.
     */
    override fun hideLoadingState(shouldAnimate: Boolean) {
        loadingStateListener?.hideLoadingState()
        requireView().findViewById<ConstraintLayout>(R.id.layoutDevices).setVisible(true)
        if (shouldAnimate) {
            with(requireView().findViewById<ConstraintLayout>(R.id.layoutDevices)) {
                slideUp(fromY = 500f, duration = 400L, onAnimationEnd = this::clearAnimation)
            }
        }
    }

    /**
     * Jumps straight to the card through the layout manager, without a smooth scroll. The call
     * does nothing if no layout manager is set.
     */
    override fun scrollRapRecyclerViewToPosition(position: Int) {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewAirPurifier).layoutManager?.scrollToPosition(position)
    }

    override fun scrollOutdoorRecyclerViewToPosition(position: Int) {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewOutdoorAir).layoutManager?.scrollToPosition(position)
    }

    override fun scrollFilterRecyclerViewToPosition(position: Int) {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewFilters).layoutManager?.scrollToPosition(position)
    }

    /**
     * Widgets are asked to refresh only when at least one widget is enabled.
     */
    override fun updateWidgets() {
        if (BaseWidgetProvider.isWidgetEnabled((requireActivity() as AppCompatActivity).applicationContext)) {
            BaseWidgetProvider.requestUpdate((requireActivity() as AppCompatActivity).applicationContext)
        }
    }

    override fun showUserRatingDialog() {
        inAppUserRating.showInAppRatingPrompt(requireActivity() as AppCompatActivity)
    }

    private fun registerSensorDataChangedBroadcastReceiver() {
        sensorDataChangedBroadcastReceiver.register(requireContext())
    }

    /**
     * Rebinds every filter card, so each card rereads the latest sensor status.
     */
    override fun updateFilterCardsWithSensorStatus() {
        filterAdapter?.notifyDataSetChanged()
    }

    /**
     * Opens the data gap screen, passing the gap length in days.
     */
    override fun showDataGap(gapInDays: Long) {
        startActivity(DataGapActivityFactory().intent(requireActivity() as AppCompatActivity, gapInDays))
    }

    /**
     * Opens the share-location screen only when the soft ask is pending, the user has filters, and
     * location is not fully available. Afterwards it always removes both intent extras and clears
     * the guard. As a result, later calls and any fragment reading the same activity intent do not
     * ask again.
     */
    override fun showShareLocationScreenIfNecessary(hasFilters: Boolean) {
        if (shouldShowLocationSoftAsk && hasFilters && !hasLocationEnabled()) {
            (requireActivity() as AppCompatActivity).launchActivity(shareLocationFactory.createView(requireActivity() as AppCompatActivity))
        }

        (requireActivity() as AppCompatActivity).intent.removeExtra(MainViewFactory.EXTRA_LOGIN_FLAG)
        (requireActivity() as AppCompatActivity).intent.removeExtra(MainViewFactory.EXTRA_LOCATION_FLAG)
        shouldCheckSoftAsk = false
    }

    override fun showPropertySetup(deviceId: String, isFromFfs: Boolean) {
        // Request code 30 identifies this result when SrapUpdateActivity returns.
        startActivityForResult(SrapUpdateActivity.createIntent(requireContext(), deviceId, isFromFfs), 30)
    }

    override fun showSystemError() {
        // The dialog is shown without a negative option. Its positive action reloads the app
        // properties through onSystemErrorDialogPositiveAction.
        DialogSystemError.show(
            this,
            (requireActivity() as AppCompatActivity).supportFragmentManager,
            DialogSystemError.NegativeOption.NONE
        )
    }

    override fun onSystemErrorDialogPositiveAction() {
        presenter.loadAppProperties()
    }

    override fun onSystemErrorDialogNegativeAction() {
        // Do nothing, this should never be used since the dialog is shown without a negative option
    }

    /**
     * Location counts as enabled only when the unrestricted location permission is granted and the
     * system location service is on.
     */
    private fun hasLocationEnabled(): Boolean {
        return LocationPermissionUtils.hasLocationPermissionWithoutRestrictions(requireContext()) &&
            LocationPermissionUtils.isLocationServiceEnabled(requireContext())
    }

    /**
     * When accessibility is available, the shadow scroll listener is removed; otherwise it is
     * added. This is re-evaluated on each resume.
     */
    private fun setUpScrollView() {
        if ((requireActivity() as AppCompatActivity).isAccessibilityAvailable()) removeScrollViewListener() else addScrollViewListener()
    }

    private fun addScrollViewListener() {
        if (!scrollListenerActivated) {
            requireView().findViewById<ScrollView>(R.id.scrollView).viewTreeObserver.addOnScrollChangedListener(this@MyAirFragment)
            scrollListenerActivated = true
        }
    }

    private fun removeScrollViewListener() {
        if (scrollListenerActivated) {
            requireView().findViewById<ScrollView>(R.id.scrollView).viewTreeObserver.removeOnScrollChangedListener(this@MyAirFragment)
            scrollListenerActivated = false
        }
    }

    /**
     * Starts a fade-in only when the shadow is at most 80 percent opaque and at least 300 ms have
     * passed since the last fade-in. If the view is back at the top when the fade ends, the
     * callback fades the shadow out again, so a fast scroll back up does not leave the shadow
     * showing.
     */
    private fun showShadow() {
        if (requireView().findViewById<View>(R.id.viewShadow).alpha <= 0.8f && shouldStartAnimation(timeStartFadeIn)) {
            timeStartFadeIn = Date()
            requireView().findViewById<View>(R.id.viewShadow).fadeIn(duration = 200L) {
                if (requireView().findViewById<ScrollView>(R.id.scrollView)?.isNotScrolled() == true) {
                    hideShadow()
                }
            }
        }
    }

    /**
     * The mirror of showShadow. It fades out only when the shadow is at least 50 percent opaque,
     * and it fades back in at the end if the view has scrolled away from the top in the meantime.
     */
    private fun hideShadow() {
        if (requireView().findViewById<View>(R.id.viewShadow).alpha >= 0.5f && shouldStartAnimation(timeStartFadeOut)) {
            timeStartFadeOut = Date()
            requireView().findViewById<View>(R.id.viewShadow).fadeOut(duration = 300L) {
                if (requireView().findViewById<ScrollView>(R.id.scrollView)?.isNotScrolled() == false) {
                    showShadow()
                }
            }
        }
    }

    // Throttles shadow animations so a new one starts at most every 300 ms
    private fun shouldStartAnimation(timeStamp: Date): Boolean {
        // For example, a fade started at 10000 ms and checked at 10250 ms gives 250, which is
        // below 300, so the call returns false. Checked again at 10300 ms, it returns true.
        return (Date().time - timeStamp.time) >= 300L
    }

    /**
     * Only an offset of exactly 0 counts as the top; scrolling down by even 1 pixel counts as
     * scrolled.
     */
    private fun ScrollView.isNotScrolled() = scrollY == 0

    /**
     * The four keys name the selected card positions. The presenter injection reads them from the
     * arguments, and onSaveInstanceState writes them to the outgoing state.
     */
    companion object {
        const val FRAGMENT_TAG = "my_air"

        const val SAVED_STATE_KEY_SELECTED_AIR_PURIFIER = "SAVED_STATE_KEY_SELECTED_AIR_PURIFIER"
        const val SAVED_STATE_KEY_SELECTED_INDOOR = "SAVED_STATE_KEY_SELECTED_INDOOR"
        const val SAVED_STATE_KEY_SELECTED_OUTDOOR = "SAVED_STATE_KEY_SELECTED_OUTDOOR"
        const val SAVED_STATE_KEY_SELECTED_FILTER = "SAVED_STATE_KEY_SELECTED_FILTER"
    }
}
