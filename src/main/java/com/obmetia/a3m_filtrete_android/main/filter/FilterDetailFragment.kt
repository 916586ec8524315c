/*
 * Shows the user's filters as pages in a ViewPager, with two bottom sheets: one for buying a
 * replacement from retailers, and one for deleting or re-pairing a filter. Each onResume asks
 * FilterPresenter for the filters, and addFiltersToViewPager picks the starting page from the
 * saved arguments. onPause writes the current page index back into those arguments for the next
 * resume. selectedFilter is the state the actions sheet shares: it starts from the fragment
 * argument and onEditButtonClick replaces it, and the delete and replace buttons act on it. The
 * host activity must implement OnBuyFilter, and the sheets are set up in onViewCreated before
 * onResume touches the view.
 */
package com.obmetia.a3m_filtrete_android.main.filter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.viewpager.widget.ViewPager
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.amazon.identity.auth.device.api.workflow.RequestContext
import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.addfilter.PairingIntroActivity
import com.obmetia.a3m_filtrete_android.addfilter.ReplacementFilterPromptActivity
import com.obmetia.a3m_filtrete_android.amazon.AmazonPresenter
import com.obmetia.a3m_filtrete_android.bluetooth.BluetoothLeState
import com.obmetia.a3m_filtrete_android.core.repository.FilterDeviceRepository
import com.obmetia.a3m_filtrete_android.filter.FilterListActivity
import com.obmetia.a3m_filtrete_android.filter.FilterListPresenter
import com.obmetia.a3m_filtrete_android.main.Backable
import com.obmetia.a3m_filtrete_android.main.BaseHomeFragment
import com.obmetia.a3m_filtrete_android.moduleble.SensorDataCollectionFacade
import com.obmetia.a3m_filtrete_android.products.ProductRetailersAdapter
import com.obmetia.a3m_filtrete_android.products.ProductRetailersContract
import com.obmetia.a3m_filtrete_android.products.ProductRetailersList
import com.obmetia.a3m_filtrete_android.products.ProductRetailersPresenter
import com.obmetia.a3m_filtrete_android.products.Retailer
import com.obmetia.a3m_filtrete_android.util.getColorCompat
import com.obmetia.a3m_filtrete_android.util.launchActivity
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.shared.extensions.milliToSeconds
import com.obmetia.a3m_filtrete_android.util.setColor
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.util.views.DotsBar
import com.obmetia.a3m_filtrete_android.core.EXTRA_DEVICE_ID
import com.obmetia.a3m_filtrete_android.core.EXTRA_FILTER_DETAIL_TAG
import com.obmetia.a3m_filtrete_android.core.EXTRA_FILTER_INDEX
import com.obmetia.a3m_filtrete_android.core.REQUEST_FILTER_CONTENT_STATUS

import java.net.URLEncoder

class FilterDetailFragment
  : BaseHomeFragment(),
    FilterDetailPagerAdapter.OnFilterBtnClickListener,
    Backable {

  // Called through the lambda handed to ProductRetailersList in onCreateView; while null, such
  // requests are dropped.
  var onProductFamilyListRequestedListener: OnProductFamilyListRequestedListener? = null
  // Assigned only when an activity is present in onCreateView; the view and retailersPresenter
  // hold references to each other.
  private lateinit var retailersView: ProductRetailersContract.View
  private lateinit var retailersPresenter: ProductRetailersContract.Presenter
  // Created in onCreateView when the argument is a smart filter, otherwise on the first
  // onManageAmazonClick, which checks isInitialized first.
  private lateinit var amazonPresenter: AmazonPresenter
  override fun isDetail() = true
  private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
  private lateinit var bottomSheetBehaviorFilterActions: BottomSheetBehavior<View>
  // Assigned in onAttach from the host activity.
  private lateinit var onBuyFilterListener: OnBuyFilter
  private val presenter = FilterPresenter()
  private var durationOnScreen: Long = 0
  // Resolves the manager from the application on first access; being lazy, a null from a first
  // read while detached stays null, and every analytics call and the pager setup are then skipped.
  private val mixpanelManager by lazy {
    activity?.let { (it.applicationContext as FiltreteApplication).mixPanelManager }
  }
  // Needs both a context and mixpanelManager, otherwise null and deleteFilter sends no request.
  private val filterListPresenter by lazy { context?.let { mixpanelManager?.let {
      FilterListPresenter(mixpanelManager = it)
  }}}
  // The filter the actions sheet works on; filled from the EXTRA_FILTER_DETAIL_TAG argument, then
  // replaced by onEditButtonClick.
  private var selectedFilter: FilterViewModel? = null

  interface OnBuyFilter {

    /**
     * The host receives a callback that expands the buy sheet, so it decides when the sheet opens.
     */
    fun onBuySameFilter(behaviorOfBottomSheet: () -> Unit)
    fun onBuyDifferentFilter()
  }

  interface OnProductFamilyListRequestedListener {
    fun showProductFamilyList()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.fragment_filter_detail, container, false)

    activity?.let {
      retailersView = ProductRetailersList(
          it,
          { onProductFamilyListRequestedListener?.showProductFamilyList() },
          view.findViewById(R.id.viewFlipperRetailersBottomSheet),
          view.findViewById(R.id.retailersList),
          view.findViewById(R.id.progressBar))
      retailersPresenter = ProductRetailersPresenter(retailersView)
      retailersView.presenter = retailersPresenter
    }

    setHasOptionsMenu(true)

    // Stays null when no filter was put in the arguments by newInstance.
    selectedFilter = arguments?.getParcelable(EXTRA_FILTER_DETAIL_TAG)

    // Initialize only if smart-filter
    if (selectedFilter != null && selectedFilter is SmartFilterViewModel) {
      // The request context is tied to this fragment; the DRS link callbacks are empty, so only
      // getDRSAccessToken results are acted on.
      amazonPresenter = AmazonPresenter(
        requestContext = RequestContext.create(this),
        filter = selectedFilter as SmartFilterViewModel,
        onSuccessDRSLink = {},
        onErrorDRSLink = {},
        onFinallyDRSLink = {})
    }

    return view
  }

  override fun onResume() {
    super.onResume()
    // Start time of the visit, turned into a length in onPause.
    durationOnScreen = System.currentTimeMillis()

    // Reset before every load; results go to addFiltersToViewPager, an error leaves the screen,
    // and dismissProgress hides the loading screen either way.
    presenter.reset()
    showLoading(true)
    presenter.getFilterDevices(
        onSuccess = this::addFiltersToViewPager,
        onError = this::goBackToMyAir,
        onFinally = this::dismissProgress)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.menu_device_detail, menu)
    super.onCreateOptionsMenu(menu, inflater)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.item_list -> activity?.let {
        val intent = Intent(it, FilterListActivity::class.java)
        it.launchActivityForResult(intent, REQUEST_FILTER_CONTENT_STATUS)
      }
    }
    // The superclass result is returned even when item_list was handled here.
    return super.onOptionsItemSelected(item)
  }

  override fun onPause() {
    // Stops pending presenter work before the view state is read.
    presenter.destroy()
    // The saved page index is read by addFiltersToViewPager on the next resume, so the same filter
    // is shown again.
    arguments?.putInt(EXTRA_FILTER_INDEX, requireView().findViewById<ViewPager>(R.id.filterDetailViewPager).currentItem)
    // durationOnScreen holds the start time from onResume until here, then the value reported as
    // pageSessionLength. onResume overwrites it before its next use.
    durationOnScreen = System.currentTimeMillis().milliToSeconds(durationOnScreen)
    mixpanelManager?.eventScreenView(
      pageName = "Filters",
      pageSessionLength = durationOnScreen)
    super.onPause()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Both bottom sheets are configured here, before onResume calls showLoading and the presenter.
    initializeView()
  }

  private fun showLoading(isVisible: Boolean) {
    requireView().findViewById<LinearLayout>(R.id.loadingScreen)?.setVisible(isVisible)
    requireView().findViewById<ProgressBar>(R.id.loadingProgressBar)?.isIndeterminate = isVisible
    requireView().findViewById<View>(R.id.progressAmazon).setVisible(isVisible)
  }

  private fun initializeView() {
    updateToolbar(R.string.title_filter_detail, false)
    requireView().findViewById<ProgressBar>(R.id.loadingProgressBar).setColor(R.color.default_blue)

    initRetailersView()
    initFiltersActionSheetView()
  }

  private fun addFiltersToViewPager(filters: List<FilterViewModel>) {
    if (filters.isNotEmpty()) {
      // Example: filters with ids A, B, C and deviceId "B" give index 1 whatever was saved; a
      // deviceId matching no filter falls back to filterIndex. getInt gives 0 for a missing key,
      // so -1 comes only when arguments is null.
      val filterIndex = arguments?.getInt(EXTRA_FILTER_INDEX) ?: -1
      val deviceId = arguments?.getString(EXTRA_DEVICE_ID, "") ?: ""
      val indexFilterId = filters.indexOfFirst { it.filterId == deviceId }
      val viewPager = requireView().findViewById<ViewPager>(R.id.filterDetailViewPager)

      mixpanelManager?.let {
        viewPager.adapter = FilterDetailPagerAdapter(
          filters = filters,
          listener = this,
          mixPanelManager = it)
        // The adapter and page are set only when mixpanelManager resolved.
        viewPager.currentItem = if (indexFilterId != DEVICE_ID_NOT_FOUND) indexFilterId else filterIndex
      }

      val dotsBar = requireView().findViewById<DotsBar>(R.id.filterDotsBar)
      // The dots are shown only when there is more than one page.
      dotsBar.setVisible(filters.size > 1)
    } else {
      // An empty list leaves the screen through back navigation, the same path as a load error.
      goBackToMyAir()
    }
  }

  private fun dismissProgress() {
    showLoading(false)
  }

  private fun goBackToMyAir() = activity?.onBackPressed()

  private fun initRetailersView() {
    // Hides the buy sheet; used by the overlay tap below.
    val behaviorOfBottomSheet = {
      bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }
    requireView().findViewById<View>(R.id.buyBottomSheet).findViewById<TextView>(R.id.buyButton).text = getString(R.string.btn_buy)
    bottomSheetBehavior = BottomSheetBehavior.from(requireView().findViewById(R.id.buyBottomSheet))
    // Hideable plus skipCollapsed keeps the sheet moving only between hidden and expanded.
    bottomSheetBehavior.isHideable = true
    bottomSheetBehavior.skipCollapsed = true
    requireView().findViewById<View>(R.id.buyBottomSheet).findViewById<RecyclerView>(R.id.retailersList).isNestedScrollingEnabled = true
    bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    requireView().findViewById<View>(R.id.overlay).setOnClickListener { behaviorOfBottomSheet() }

    bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
      override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // The overlay fades with the sheet; BottomSheetBehavior reports an offset of -1 for a
        // fully hidden sheet, which matches OVERLAY_IS_GONE and hides the overlay.
        requireView().findViewById<View>(R.id.overlay).alpha = slideOffset
        requireView().findViewById<View>(R.id.overlay).setVisible(requireView().findViewById<View>(R.id.overlay).alpha != OVERLAY_IS_GONE)
      }

      override fun onStateChanged(bottomSheet: View, newState: Int) {}
    })
  }

  private fun initFiltersActionSheetView() {

    bottomSheetBehaviorFilterActions = BottomSheetBehavior.from(requireView().findViewById(R.id.filterEditBottomSheet))
    bottomSheetBehaviorFilterActions.isHideable = true
    bottomSheetBehaviorFilterActions.skipCollapsed = true
    bottomSheetBehaviorFilterActions.state = BottomSheetBehavior.STATE_HIDDEN

    requireView().findViewById<View>(R.id.overlayFilterBottomSheet).setOnClickListener { bottomSheetBehaviorFilterActions.state = BottomSheetBehavior.STATE_HIDDEN }

    bottomSheetBehaviorFilterActions.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
      override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Skips the fade when the layout has no overlayFilterBottomSheet.
        if (requireView().findViewById<View?>(R.id.overlayFilterBottomSheet) != null) {
          requireView().findViewById<View>(R.id.overlayFilterBottomSheet).alpha = slideOffset
          requireView().findViewById<View>(R.id.overlayFilterBottomSheet).setVisible(requireView().findViewById<View>(R.id.overlayFilterBottomSheet).alpha != OVERLAY_IS_GONE)
        }
      }

      override fun onStateChanged(bottomSheet: View, newState: Int) {}
    })
    // Shows a confirmation dialog rather than deleting at once.
    requireView().findViewById<View>(R.id.filterEditBottomSheet).findViewById<Button>(R.id.deleteFilter).setOnClickListener { createDeleteDialog() }

    // The branch is chosen when tapped from the type of selectedFilter, which onEditButtonClick
    // may have replaced.
    requireView().findViewById<View>(R.id.filterEditBottomSheet).findViewById<Button>(R.id.pairFilter).setOnClickListener {
      if (selectedFilter is SmartFilterViewModel) {
        onReplaceSmartFilterClick(selectedFilter as SmartFilterViewModel)
      } else {
        onReplaceBarcodeFilterClick(selectedFilter as BarcodeFilterViewModel)
      }
    }
  }

  private fun createDeleteDialog() {
    createAlertDialogDeleteFilter()?.show()
  }

  private fun bottomSheetBehaviour() {
    // Acts only when the sheet is hidden, so repeated calls while it is open change nothing.
    if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
      bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
      requireView().findViewById<View>(R.id.overlay).setVisible(false)
    }
  }

  override fun onChartInfoClick() {
    showInfoDialog()
  }

  override fun onDestroy() {
    // Detaches the buy sheet callback, whose onSlide calls requireView.
    bottomSheetBehavior.setBottomSheetCallback(null)
    presenter.destroy()
    super.onDestroy()
  }

  override fun onReplaceSmartFilterClick(filter: SmartFilterViewModel) {
    activity?.let {
      // Passes the filter id and its percentage to the pairing flow for a replacement.
      val intent = PairingIntroActivity.replaceSensorIntent(it, false, filter.filterId, filter.percentage)
      it.launchActivity(intent)
    }
  }

  override fun onReplaceBarcodeFilterClick(filter: BarcodeFilterViewModel) {
    context?.let { context ->
      activity?.let { activity ->
        activity.launchActivity(intent = ReplacementFilterPromptActivity.intent(
            context, false, filterId = filter.filterId)
        )
      }
    }
  }

  override fun onBuyClick(filter: FilterViewModel) {
    // Retailers are looked up for this filter's single UPC.
    getRetailers(mutableListOf(filter.UPC), filter)
    // The host is given bottomSheetBehaviour to expand the buy sheet.
    onBuyFilterListener.onBuySameFilter(this::bottomSheetBehaviour)
  }

  override fun onManageAmazonClick(filter: SmartFilterViewModel) {
    // Shows the Amazon progress overlay on a white background until onFinallyGetManageDRS hides
    // it.
    requireView().findViewById<View>(R.id.progressAmazon).setVisible(true)
    requireView().findViewById<View>(R.id.progressAmazon).findViewById<ProgressBar>(R.id.loadingProgressBar).setColor(R.color.default_blue)
    getColorCompat(R.color.default_white)?.let { requireView().findViewById<View>(R.id.progressAmazon).setBackgroundColor(it) }

    // Example: with a non-smart argument, the first tap creates the presenter for that filter, and
    // later taps reuse it, passing only the new filterId.
    if (!::amazonPresenter.isInitialized) {
      amazonPresenter = AmazonPresenter(
        requestContext = RequestContext.create(this),
        filter = filter,
        onSuccessDRSLink = {},
        onErrorDRSLink = {},
        onFinallyDRSLink = {})
    }
    amazonPresenter.getDRSAccessToken(
      filter.filterId,
      this::onSuccessGetMangeDRS,
      this::onFinallyGetManageDRS
    )
  }

  override fun onEditButtonClick(filter: FilterViewModel) {
    // Acts only while the sheet is hidden, so tapping edit again with the sheet open keeps the
    // earlier selectedFilter.
    if (bottomSheetBehaviorFilterActions.state == BottomSheetBehavior.STATE_HIDDEN) {
      bottomSheetBehaviorFilterActions.state = BottomSheetBehavior.STATE_EXPANDED
      selectedFilter = filter
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    try {
      // A failed cast is rethrown with a message naming the activity, so every host must implement
      // OnBuyFilter.
      onBuyFilterListener = activity as OnBuyFilter
    } catch (e: ClassCastException) {
      throw ClassCastException("$activity must implement OnBuyFilter")
    }
  }

  override fun onBack() {
    // Only the buy sheet is hidden on back; the actions sheet is left as it is.
    bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
  }

  // True only while the buy sheet is fully expanded.
  override fun shouldHideBottomSheet(): Boolean =
    BottomSheetBehavior.STATE_EXPANDED == bottomSheetBehavior.state

  // The adapter builder is swapped in before the request so the results are shown for this filter.
  // If the context or mixpanelManager is missing, the previous builder stays.
  private fun getRetailers(upcList: MutableList<String>, filter: FilterViewModel) {
    context?.let { context ->
      mixpanelManager?.let { mixpanelManager ->
        retailersView.adapterBuilder = object : ProductRetailersContract.View.AdapterBuilder {
          override fun createAdapter(retailers: List<Retailer>): ProductRetailersAdapter {
            // Smart handling needs both a smart filter and a non-empty drsDeviceModel.
            val isSmartFilter = filter is SmartFilterViewModel && filter.drsDeviceModel.isNotEmpty()
            return ProductRetailersAdapter(retailers, mixpanelManager, context, isSmartFilter, filter)
          }
        }
      } }
    // Shows progress first; the presenter's results and completion are passed straight to
    // retailersPresenter.
    retailersView.showProgressBar()
    presenter.getRetailers(
        upcList = upcList,
        onSuccess = retailersPresenter::onSuccess,
        onFinally = retailersPresenter::onFinally)
  }

  private fun showInfoDialog() {
    val dialog = FilterInfoDialog()
    dialog.show(requireActivity().supportFragmentManager, dialog.tag)
  }

  private fun onSuccessGetMangeDRS(accessToken: String) {

    // An empty token opens nothing; the progress overlay is still hidden by onFinallyGetManageDRS.
    if (accessToken.isNotEmpty()) {

      // Both values are UTF-8 URL-encoded before being put into the drs_web_url string resource as
      // its two format arguments, token first.
      val encodedAccessToken = URLEncoder.encode(accessToken, "UTF-8")
      val encodedRedirectUri = URLEncoder.encode("filtrete://", "UTF-8")
      startActivity(Intent(
          Intent.ACTION_VIEW,
          Uri.parse(context?.getString(R.string.drs_web_url, encodedAccessToken, encodedRedirectUri))))
    }
  }

  private fun onFinallyGetManageDRS() {
    requireView().findViewById<View>(R.id.progressAmazon).setVisible(false)
  }

  private fun deleteFilter(filter: FilterViewModel) {
    showLoading(isVisible = true)
    // The same one-element id list is given to the server request and to BluetoothLeState.
    val filterToDelete = listOf(filter.filterId)

    // On success the filter is removed from the local repository and the Bluetooth state, the
    // sheet closes, a delete event is logged for smart filters and data collection restarts.
    // onFinally reloads the pager whatever the outcome.
    filterListPresenter?.deleteFiltersInList(
      filterLocationId = filter.locationId,
      removedIdList = filterToDelete,
      onSuccess = {
        FilterDeviceRepository.removeById(filter.filterId)
        BluetoothLeState.deleteFilters(filterToDelete)
        bottomSheetBehaviorFilterActions.state = BottomSheetBehavior.STATE_HIDDEN
        requireView().findViewById<View>(R.id.overlayFilterBottomSheet).setVisible(false)
        if (filter is SmartFilterViewModel) {
          mixpanelManager?.eventDeleteFilter()
        }
        restartCollectDataService()
      },
      onFinally = {
        presenter.reset()
        presenter.getFilterDevices(
            onSuccess = this::addFiltersToViewPager,
            onError = this::goBackToMyAir,
            onFinally = this::dismissProgress)
      })
  }

  // Uses a new facade on each call; does nothing while detached.
  private fun restartCollectDataService() {
    context?.let { context ->
      val sensorDataCollectionFacade = SensorDataCollectionFacade()
      sensorDataCollectionFacade.restartService(context)
    }
  }

  // Returns null while detached, so createDeleteDialog then shows nothing.
  private fun createAlertDialogDeleteFilter(): AlertDialog? {
    return context?.let {
      val builder = AlertDialog.Builder(it, R.style.DialogTheme)
      builder.setMessage(R.string.confirm_delete_filter)
          .setPositiveButton(R.string.menu_item_delete) { dialog, _ ->
            selectedFilter?.let { filterViewModel ->
              deleteFilter(filterViewModel)
              dialog.dismiss()
            }
          }
          .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
      builder.create()
    }
  }

  companion object {
    /**
     * Set as fragmentTag on every instance made by newInstance.
     */
    const val CLASS_TAG = "FILTER_DETAIL_FRAGMENT"

    /**
     * The value indexOfFirst returns when no filter id matches.
     */
    private const val DEVICE_ID_NOT_FOUND = -1
    private const val OVERLAY_IS_GONE = -1f

    /**
     * Defaults give page 0, an empty deviceId that matches no filter, and no parcelled filter, so
     * selectedFilter starts null.
     */
    fun newInstance(filterIndex: Int = 0, deviceId: String = "", filterViewModel: FilterViewModel? = null) =
        FilterDetailFragment().apply {
          fragmentTag = CLASS_TAG
          arguments = Bundle().apply {
            putInt(EXTRA_FILTER_INDEX, filterIndex)
            putString(EXTRA_DEVICE_ID, deviceId)
            filterViewModel?.let {
              putParcelable(EXTRA_FILTER_DETAIL_TAG, it)
            }
          }
        }
  }
}
