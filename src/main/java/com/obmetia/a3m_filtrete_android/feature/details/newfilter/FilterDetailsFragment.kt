/*
 * Renders the details screen for a filter or for an indoor air purifier's filter and forwards user
 * gestures to the injected presenter, which answers through NewFilterDetailsContract.View. The
 * device id, type and initial filter life come from the fragment arguments, and the type is also
 * passed to Koin when the presenter is created. Lifecycle hooks drive the presenter: onViewCreated
 * starts the first load, onResume and onPause start and stop the screen-view timer and the sensor
 * broadcast receiver, and onDestroyView disposes both presenters. Child sheets and dialogs report
 * back through the listener interfaces this class implements, and activity results trigger
 * reloads.
 */
package com.obmetia.a3m_filtrete_android.feature.details.newfilter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.FilterLifeRange
import com.obmetia.a3m_filtrete_android.data.model.FilterType
import com.obmetia.a3m_filtrete_android.data.model.ImageResource
import com.obmetia.a3m_filtrete_android.data.model.LinkType
import com.obmetia.a3m_filtrete_android.data.receiver.SensorDataChangedBroadcastReceiver
import com.obmetia.a3m_filtrete_android.databinding.FragmentFilterDetailsBinding
import com.obmetia.a3m_filtrete_android.feature.add.barcode.BarcodeFilterData
import com.obmetia.a3m_filtrete_android.feature.add.shared.FlowEntryPoint
import com.obmetia.a3m_filtrete_android.feature.add.smart.AddFilterViewFactory
import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.SensorOldData
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information.RapFilterInformationViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information.RapModel
import com.obmetia.a3m_filtrete_android.feature.details.newfilter.p2r.SmartFilterPullToRefreshPresenter
import com.obmetia.a3m_filtrete_android.feature.details.newfilter.retailers.ProductRetailersBottomSheetFragment
import com.obmetia.a3m_filtrete_android.feature.details.newfilter.retailers.ProductRetailersViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.settings.DeviceSettingsBottomSheetFragment
import com.obmetia.a3m_filtrete_android.feature.details.settings.DeviceSettingsViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.settings.edittimer.TimerEditionDialogFragment
import com.obmetia.a3m_filtrete_android.feature.details.settings.edittimer.TimerEditionViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.settings.remove.BaseRemoveDeviceDialogFragment
import com.obmetia.a3m_filtrete_android.feature.details.settings.remove.RemoveDeviceViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.settings.rename.BaseRenameDeviceDialogFragment
import com.obmetia.a3m_filtrete_android.feature.details.settings.rename.RenameDeviceViewFactory
import com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore.FaqOwner
import com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore.LearnMoreFragment
import com.obmetia.a3m_filtrete_android.feature.main.MainFragment
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.BarcodeFilterDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.FilterDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.SmartFilterDevice
import com.obmetia.a3m_filtrete_android.feature.products.detail.Retailer
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_DETAILS_DEVICE_ID
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_DETAILS_DEVICE_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_DETAILS_FILTER_LIFE
import com.obmetia.a3m_filtrete_android.shared.constants.REQUEST_CODE_BLUETOOTH
import com.obmetia.a3m_filtrete_android.shared.constants.REQUEST_RETAILERS_LIST_CLOSED
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeIn
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.extensions.showCustomSnackbar
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.obmetia.a3m_filtrete_android.shared.views.CustomSnackbar
import com.obmetia.a3m_filtrete_android.shared.views.FilterLifeView
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogSystemError
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.LoadingModalDialog
import com.obmetia.a3m_filtrete_android.shared.webview.Dv3WebViewActivity
import com.obmetia.lib.analytics.properties.AnalyticsBuyReplacementOriginProperties

import java.net.URLEncoder
import java.util.Date

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val REQUEST_CODE_REPLACE = 11010
/**
 * Snackbars stay six seconds before their timeout dismissal.
 */
private const val SNACKBAR_VISIBLE_PERIOD_MILLISECONDS = 6000

class FilterDetailsFragment :
    MainFragment<NewFilterDetailsContract.Presenter>(isDv3 = true),
    NewFilterDetailsContract.View,
    DialogSystemError.Listener,
    DeviceSettingsBottomSheetFragment.OnDeviceSettingsItemSelectListener,
    BaseRemoveDeviceDialogFragment.OnRemoveDeviceListener,
    BaseRenameDeviceDialogFragment.OnDeviceRenamedListener,
    ProductRetailersBottomSheetFragment.Listener,
    SmartFilterPullToRefreshPresenter.Listener,
    TimerEditionDialogFragment.OnFilterTimerSelectedListener {

    /**
     * Set in onCreateView; the pull-to-refresh injection reads it, so that presenter must not be
     * touched before inflation.
     */
    private lateinit var binding: FragmentFilterDetailsBinding

    /**
     * Resolved lazily with this view and deviceType, so the arguments bundle has to be present by
     * the first access.
     */
    override val presenter: NewFilterDetailsContract.Presenter by inject { parametersOf(this, deviceType) }

    override val isUpNavigatable = true

    private val sensorDataChangedBroadcastReceiver: SensorDataChangedBroadcastReceiver by inject()
    /**
     * Lazy injection captures binding.pullToRefreshView on first use; onCreateView calls
     * reattachView after each inflation so a recreated view hierarchy is bound again.
     */
    private val pullToRefreshPresenter: SmartFilterPullToRefreshPresenter by inject { parametersOf(binding.pullToRefreshView, this) }

    private val deviceSettingsViewFactory: DeviceSettingsViewFactory by inject { parametersOf() }
    private val renameDeviceViewFactory: RenameDeviceViewFactory by inject()
    private val removeDeviceViewFactory: RemoveDeviceViewFactory by inject()
    private val timerEditionViewFactory: TimerEditionViewFactory by inject()

    /**
     * Current loading dialog, kept so hideLoading can dismiss it and showLoading never stacks two.
     */
    private var dialogLoading: LoadingModalDialog? = null
    /**
     * Kept so a Bluetooth request result or the presenter can dismiss the offline snackbar later.
     */
    private var bluetoothNotificationOffline: CustomSnackbar? = null
    /**
     * Kept so the sheet can be dismissed when the retailers flow returns RESULT_OK.
     */
    private var retailersView: ProductRetailersBottomSheetFragment? = null

    /**
     * Missing arguments or a missing type throw IllegalArgumentException on first read instead of
     * yielding null.
     */
    internal val deviceType: DeviceType by lazy {
        arguments?.getParcelable<DeviceType>(EXTRA_FILTER_DETAILS_DEVICE_TYPE)
            ?: throw IllegalArgumentException(DeviceType::class.qualifiedName + " should not be null")
    }

    private val deviceId: String by lazy {
        arguments?.getString(EXTRA_FILTER_DETAILS_DEVICE_ID)
            ?: throw IllegalArgumentException(String::class.qualifiedName + " should not be null")
    }

    /**
     * Bundle.getInt yields 0 for an absent key, so this is null only when there are no arguments
     * at all; callers then fall back to 0.
     */
    private val filterLife: Int? by lazy {
        arguments?.getInt(EXTRA_FILTER_DETAILS_FILTER_LIFE)
    }

    /**
     * Follows the header title's content description when one is set, which for smart filters
     * includes the swipe-down hint, and otherwise the visible title text.
     */
    override val accessibilityScreenTitle: String get() {
        return getAccessibilityTitle()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFilterDetailsBinding.inflate(inflater, container, false)
        // Rebinds the pull-to-refresh presenter to the freshly inflated view; on the first call
        // this access also performs its lazy injection.
        pullToRefreshPresenter.reattachView(binding.pullToRefreshView)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)
        setupButtons()
        setupFilterLifeView()

        // Starts the first load; the presenter uses the filter life argument only for indoor
        // devices.
        presenter.loadDeviceData(deviceId, filterLife ?: 0)
    }

    override fun onResume() {
        super.onResume()
        // Restarts the screen-view timer and resets the failure counters each time the screen
        // comes back, so each visible period is measured and counted on its own.
        presenter.triggerScreenViewAnalyticsEvent(true)
        presenter.startFailureCounters()
        // Registering here and unregistering in onPause keeps the receiver paired with the resumed
        // state; a null context throws instead of skipping.
        sensorDataChangedBroadcastReceiver.register(context ?: throw IllegalArgumentException("${Context::class.qualifiedName} should not be null"))
    }

    override fun onPause() {
        super.onPause()
        // Ends the timer so the session length up to the pause is reported.
        presenter.triggerScreenViewAnalyticsEvent(false)
        sensorDataChangedBroadcastReceiver.unregister(context ?: throw IllegalArgumentException("${Context::class.qualifiedName} should not be null"))
    }

    override fun onDestroyView() {
        // Both presenters dispose their subscriptions before super tears the view down.
        presenter.dispose()
        pullToRefreshPresenter.dispose()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Result coming back while the retailers sheet is open: reload the device data
            REQUEST_RETAILERS_LIST_CLOSED -> {
                // Only a RESULT_OK from the retailers flow closes the sheet and reloads; other
                // results leave the screen as it is.
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                retailersView?.dismiss()
                presenter.loadDeviceData(deviceId, filterLife ?: 0)
            }
            RAP_FILTER_REPLACEMENT_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The replacement flow returns the new filter id in the extras; without it
                    // nothing is reloaded.
                    val filterId = data?.extras?.getString(EXTRA_FILTER_DETAILS_DEVICE_ID)
                        ?: return
                    // replaceResult = true makes the presenter treat a smart filter as new and
                    // start its pull to refresh automatically.
                    presenter.loadDeviceData(filterId, replaceResult = true)
                }
            }
            // Bluetooth request finished
            REQUEST_CODE_BLUETOOTH -> {
                // The offline notice is hidden whatever the user chose in the Bluetooth request.
                hideBluetoothNotification()
            }
        }
    }

    override fun showHowToReplaceFilterScreen(rapModel: RapModel) {
        val filterReplacedFragment = RapFilterInformationViewFactory()
            .createView(rapModel)
        transitionSlideToReplacedFragment(filterReplacedFragment)
    }

    override fun setInstalledDate(date: String, animated: Boolean) {
        val textViewInstalledDate = binding.textViewInstalledDate
        show(textViewInstalledDate, animated)

        // Indoor purifier filters show a replaced date and other filters an installed date, both
        // around the already formatted date text.
        textViewInstalledDate.text = if (deviceType.isRap) {
            getString(R.string.filter_details_filter_replaced, date)
        } else {
            getString(R.string.filter_details_installed_date, date)
        }
    }

    override fun hideInstalledDate() {
        val textViewInstalledDate = binding.textViewInstalledDate
        textViewInstalledDate.gone()
    }

    override fun updateFilterLifeRemaining(filterLifeRemaining: Int, filterLifeTotal: Int, isLifeMeasuredInDays: Boolean) {
        with(binding) {
            // Posted to the view's message queue, so the update runs on the UI thread after work
            // already queued on that view, such as a pending layout.
            filterLifeView.post {
                filterLifeView.setFilterValue(filterLifeRemaining, filterLifeTotal, isLifeMeasuredInDays)
            }
        }
    }

    override fun updateFilterButtons(filterLifeRange: FilterLifeRange) {
        with(binding) {
            filterDetailsView.post {
                // The buttons depend on both the life range and whether the device is an indoor
                // purifier.
                filterDetailsView.setLifeRange(filterLifeRange, deviceType.isRap)
            }
        }
    }

    override fun setupRecommendedFilter(filterModel: String?, mpr: String?, size: String?, imageUrl: String?) {
        binding.textViewCardTitle.text = getString(R.string.filter_details_recommended_filter)
        val filterImageResource = ImageResource.fromUrl(imageUrl, R.drawable.ic_regular_filter_small)
        // Passes drsEnabled as false and a trailing true that the filter-type path below leaves
        // out; a null image URL falls back to the regular filter drawable.
        binding.filterDetailsView.setup(filterModel, mpr, size, false, filterImageResource, true)
    }

    override fun setupFilterType(filterModel: String, mpr: String, size: String, drsEnabled: Boolean, isSmart: Boolean) {
        binding.textViewCardTitle.text = getString(R.string.filter_details_filter_type)
        // Smart filters get the smart icon and all other filters the regular one.
        val resource = if (isSmart) {
            R.drawable.ic_smart_filter_small
        } else {
            R.drawable.ic_regular_filter_small
        }
        binding.filterDetailsView.setup(filterModel, mpr, size, drsEnabled, ImageResource.fromResId(resource))
    }

    override fun enablePullToRefresh(filterId: String, lastConnected: Date?, automaticPull: Boolean) {
        pullToRefreshPresenter.setupForSmartFilter(filterId, lastConnected, automaticPull)
    }

    override fun disablePullToRefresh() {
        pullToRefreshPresenter.disable()
    }

    override fun showRetailersSheet(retailers: List<Retailer>, isIncorrectUpc: Boolean, smartFilterDevice: SmartFilterDevice?, analyticsEventParent: AnalyticsBuyReplacementOriginProperties) {
        // Stored so onActivityResult can dismiss it; this fragment is set as the sheet's target so
        // the sheet can reach back to it.
        retailersView = ProductRetailersViewFactory().createView(retailers, isIncorrectUpc, smartFilterDevice, analyticsEventParent)
        retailersView?.setTargetFragment(this, 0)
        retailersView?.show((requireActivity() as AppCompatActivity).supportFragmentManager, ProductRetailersBottomSheetFragment.FRAGMENT_TAG)
    }

    override fun showSuccessManageDRSAmazon(accessToken: String) {
        // An empty token, which the presenter sends when the response has no body, opens nothing.
        if (accessToken.isEmpty()) {
            return
        }

        // The token and the redirect are URL-encoded as UTF-8 before being formatted into the web
        // URL string, which is then opened through an ACTION_VIEW intent.
        val accessTokenEncoded = URLEncoder.encode(accessToken, "UTF-8")
        val redirectUrlEncoded = URLEncoder.encode("filtrete://", "UTF-8")

        val urlConstructed = context?.getString(R.string.drs_web_url, accessTokenEncoded, redirectUrlEncoded)

        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlConstructed)))
    }

    override fun showSmartFilterReplacementScreen(oldFilter: SensorOldData, percentage: Int) {
        // Both replacement flows start with the same request code, so onActivityResult handles
        // their results the same way.
        startActivityForResult(
            AddFilterViewFactory().createViewSmartFilterReplacement(
                requireActivity() as AppCompatActivity,
                oldFilter,
                FlowEntryPoint.FILTER_DETAILS
            ),
            RAP_FILTER_REPLACEMENT_REQUEST_CODE
        )
    }

    override fun showBarcodeFilterReplacementScreen(barcodeFilterData: BarcodeFilterData) {
        startActivityForResult(
            AddFilterViewFactory().createViewBarcodeFilterReplacement(
                requireActivity() as AppCompatActivity,
                barcodeFilterData,
                FlowEntryPoint.FILTER_DETAILS
            ),
            RAP_FILTER_REPLACEMENT_REQUEST_CODE
        )
    }

    override fun setFilterLifeRanges(filterLifeRanges: List<FilterLifeRange>) {
        binding.filterLifeView.post {
            binding.filterLifeView.setFilterLifeRange(filterLifeRanges)
        }
    }

    override fun showRoomName(roomName: String) {
        binding.layoutHeader.textViewRoomName.text = roomName
    }

    override fun showRapTitle() {
        binding.layoutHeader.apply {
            textViewTitle.text = getString(R.string.filter_details_title_smart_rap_filter)
            imageViewSettings.gone()
            imageViewInfo.gone()
        }
    }

    override fun showFilterTitle(isRapEnabled: Boolean) {
        val title = binding.layoutHeader.textViewTitle
        // The cast requires a Filter device type. Only barcode filters use isRapEnabled to choose
        // between two titles; any other filter type is titled as smart, and the swipe-down hint is
        // appended to its accessibility description.
        when ((deviceType as DeviceType.Filter).type) {
            FilterType.BARCODE -> {
                val titleId = if (isRapEnabled) {
                    R.string.filter_details_title_rap_filter
                } else {
                    R.string.filter_details_title_filter
                }
                title.text = getString(titleId)
            }
            else -> {
                val smartFilterTitle = getString(R.string.filter_details_title_smart_filter)
                val contentDescription = getString(R.string.screen_filter_details_swipe_down_message)
                binding.layoutHeader.textViewTitle.contentDescription = "$smartFilterTitle $contentDescription"

                title.text = smartFilterTitle
            }
        }
    }

    /**
     * The presenter shows this after repeated connection failures, once the try-again snackbar has
     * already appeared; both dismissing and tapping it report back to the presenter.
     */
    override fun showAdditionalAssistanceSnackBar(title: String) {
        view?.showCustomSnackbar(
            titleText = getString(R.string.snackbar_title_error_connection),
            messageText = getString(R.string.snackbar_text_error_connection).format(title),
            type = CustomSnackbar.SnackbarType.ERROR,
            dismissListener = presenter::onAdditionalAssistanceSnackBarDismissed,
            duration = SNACKBAR_VISIBLE_PERIOD_MILLISECONDS,
            clickListener = presenter::onAdditionalAssistanceSnackBarAction
        )
    }

    override fun showTryAgainSnackBar(title: String) {
        // The message names the filter and a filter range label chosen by region.
        val filterTypeLabel = SupportedLocales.retrieveFilterRangeByRegion()
        view?.showCustomSnackbar(
            titleText = getString(R.string.snackbar_title_error_connection),
            messageText = getString(R.string.snackbar_text_error_filter_connect).format(title, getString(filterTypeLabel)),
            type = CustomSnackbar.SnackbarType.WARNING,
            dismissListener = presenter::onTryAgainSnackBarDismissed,
            duration = SNACKBAR_VISIBLE_PERIOD_MILLISECONDS
        )
    }

    override fun showTroubleshootingFAQ() {
        Dv3WebViewActivity.startActivity(
            context = requireContext(),
            linkType = LinkType.Faq(LinkType.Faq.DeepLinks.TROUBLESHOOTING, null)
        )
    }

    /**
     * Leaves the screen through the activity's back handling rather than finishing the activity
     * directly.
     */
    override fun finish() {
        (requireActivity() as AppCompatActivity).onBackPressed()
    }

    override fun showSettings(filter: FilterDevice) {
        when (filter) {
            is BarcodeFilterDevice -> {
                // Edit timer is offered only while the barcode filter has days left, matching the
                // presenter's own check in onEditTimerAction.
                val isDeviceSettingsEnabled = filter.remainingDays > 0
                deviceSettingsViewFactory.createBarcodeFilterView(
                    parentFragment = this,
                    shouldShowEditTimer = isDeviceSettingsEnabled
                ).show((requireActivity() as AppCompatActivity).supportFragmentManager, DEVICE_SETTINGS_BOTTOM_SHEET_FRAGMENT)
            }
            is SmartFilterDevice -> {
                deviceSettingsViewFactory.createSmartFilterView(
                    parentFragment = this
                ).show((requireActivity() as AppCompatActivity).supportFragmentManager, DEVICE_SETTINGS_BOTTOM_SHEET_FRAGMENT)
            }
        }
    }

    override fun showError() {
        // The cancel option lets the presenter decide, from the last action type, whether to leave
        // the screen.
        showDialogSafely(DialogSystemError(DialogSystemError.NegativeOption.CANCEL), this)
    }

    override fun showLoading() {
        // Dismisses any current loading dialog first, so repeated calls keep a single one on
        // screen.
        hideLoading()
        val dialog = LoadingModalDialog()
        showDialogSafely(dialog, this)
        dialogLoading = dialog
    }

    override fun hideLoading() {
        dialogLoading?.dismiss()
        dialogLoading = null
    }

    override fun showBluetoothOfflineNotification() {
        // Keeps the returned snackbar, which is null if the fragment has no view, so that
        // hideBluetoothNotification can dismiss it.
        bluetoothNotificationOffline = view?.showCustomSnackbar(
            titleText = getString(R.string.error_bluetooth_off_header),
            messageText = getString(R.string.error_bluetooth_cannot_connect_message),
            type = CustomSnackbar.SnackbarType.ERROR,
            duration = SNACKBAR_VISIBLE_PERIOD_MILLISECONDS,
            clickListener = presenter::onBluetoothOfflineNotificationClick
        )
    }

    override fun requestBluetoothPermission() {
        requestBluetooth()
    }

    override fun showInfoScreen(filter: FilterDevice) {
        // Any non-smart filter is cast to BarcodeFilterDevice; purifier filters get the purifier
        // FAQ and other barcode filters the air filter FAQ.
        val faqOwner: FaqOwner = when (filter) {
            is SmartFilterDevice -> FaqOwner.SmartFilter
            else -> if ((filter as BarcodeFilterDevice).isRapFilter) {
                FaqOwner.AirPurifierFilter
            } else {
                FaqOwner.AirFilter
            }
        }
        transitionSlideToReplacedFragment(LearnMoreFragment.createView(faqOwner))
    }

    override fun hideBluetoothNotification() {
        bluetoothNotificationOffline?.dismiss()
    }

    override fun onSystemErrorDialogPositiveAction() {
        // Re-runs whatever action the presenter last registered.
        presenter.retryAction()
    }

    override fun onSystemErrorDialogNegativeAction() {
        presenter.onSystemErrorCancelAction()
    }

    override fun onRemoveDevice() {
        presenter.onRemoveAction()
    }

    override fun onDeviceRenamed(newName: String) {
        presenter.onRenameFilter(newName)
    }

    override fun onDeviceRenameCancelled() {
        // Restarts the screen-view timer that was stopped when the rename dialog opened.
        presenter.triggerScreenViewAnalyticsEvent(true)
    }

    override fun onDeviceSettingsRemoveSelected() {
        // Shown in the parent fragment manager, with this fragment receiving the dialog's
        // onRemoveDevice callback.
        removeDeviceViewFactory.createRemoveFilterDialog(this)
            .show(parentFragmentManager, REMOVE_DEVICE_DIALOG_FRAGMENT)
    }

    override fun onDeviceSettingsEditTimerSelected() {
        presenter.onEditTimerAction()
    }

    override fun onDeviceSettingsReplaceSelected() {
        presenter.onReplaceAction()
    }

    override fun onDeviceSettingsRenameSelected() {
        presenter.onRenameSelected()
    }

    override fun showRenameDialog(filterId: String) {
        // Stops the screen-view timer while the dialog covers the screen; onDeviceRenameCancelled
        // starts it again.
        presenter.triggerScreenViewAnalyticsEvent(false)
        showDialogSafely(
            renameDeviceViewFactory.createFilterView(this, filterId),
            this
        )
    }

    override fun showEditTimerDialog(timerOptions: List<Int>, selectedTime: Int, isPeriodInMonths: Boolean) {
        // The day options are turned into labels first; selectedTime stays an index into the same
        // list.
        showDialogSafely(
            timerEditionViewFactory.createView(
                this,
                convertOptionsToPeriod(timerOptions, isPeriodInMonths),
                selectedTime
            ),
            this
        )
    }

    /**
     * timerIndex indexes the option list that the presenter built in onEditTimerAction.
     */
    override fun onFilterTimerSelected(timerIndex: Int) {
        presenter.onFilterTimerSelected(timerIndex)
    }

    override fun onViewCreatedProductRetailersBottomSheet() {
        // The retailers sheet pauses screen-view timing while it is open, and its dismissal below
        // resumes it.
        presenter.triggerScreenViewAnalyticsEvent(false)
    }

    override fun onDismissProductRetailersBottomSheet() {
        presenter.triggerScreenViewAnalyticsEvent(true)
    }

    override fun onPullToRefreshAttemptFailed() {
        // Counts a failed pull-to-refresh connection toward the presenter's snackbar thresholds.
        presenter.onSensorConnectionFails()
    }

    override fun onPullToRefresh() {
        // A manual pull shows the Bluetooth-off notice whenever Bluetooth is off, bypassing the
        // presenter's once-per-process flag.
        presenter.checkBluetoothAndShowToastIfNeeded(forceNotification = true)
    }

    private fun getAccessibilityTitle(): String {
        val title = binding.layoutHeader.textViewTitle

        // A null content description falls back to the visible title text.
        return title.contentDescription?.toString() ?: binding.layoutHeader.textViewTitle.text.toString()
    }

    private fun setupButtons() {
        // The card buttons and header icons only delegate to presenter actions; the presenter
        // holds the state they need.
        binding.filterDetailsView.apply {
            setOnBuyReplacementClicked { presenter.onBuyReplacementAction() }
            setOnReplaceClicked { presenter.onReplaceAction() }
            setOnHowToReplaceClicked { presenter.onHowToReplaceAction() }
            setOnAmazonManageClicked { presenter.onAmazonManageAction() }
        }

        binding.layoutHeader.imageViewSettings.setOnClickListener {
            presenter.onSettingsAction()
        }

        binding.layoutHeader.imageViewInfo.setOnClickListener {
            presenter.onInfoAction()
        }
    }

    private fun setupFilterLifeView() {
        binding.filterLifeView.setOnColorChangedListener(
            object : FilterLifeView.OnColorChangedListener {
                override fun onColorChanged(color: Int) {
                    // The screen background takes whatever color the life view reports, so it
                    // follows the color of the current life range.
                    binding.layoutRoot.setBackgroundColor(color)
                }
            }
        )
    }

    private fun show(view: TextView, animated: Boolean) {
        // Animated updates fade the view in; others just make it visible.
        if (animated) {
            view.fadeIn()
        } else {
            view.visible()
        }
    }

    private fun convertOptionsToPeriod(timerOptions: List<Int>, isPeriodInMonths: Boolean): List<String> {
        // Month labels use integer division by DAYS_IN_A_MONTH, so 90 days gives 3 and 45 gives 1
        // because the remainder is dropped; day labels show the count as it is.
        return timerOptions.map {
            if (isPeriodInMonths) {
                getString(R.string.dialog_filter_timer_months_text, it / DAYS_IN_A_MONTH)
            } else {
                getString(R.string.dialog_filter_timer_days_text, it)
            }
        }
    }

    companion object {

        /**
         * Public tag for callers that add this fragment.
         */
        const val FRAGMENT_TAG = "filter_details"
        private const val DEVICE_SETTINGS_BOTTOM_SHEET_FRAGMENT = "device_settings_bottom_sheet_fragment"
        private const val REMOVE_DEVICE_DIALOG_FRAGMENT = "remove_device_dialog_fragment"
        /**
         * Request code used to start both replacement flows; results under it reload the screen
         * with the returned filter id.
         */
        private const val RAP_FILTER_REPLACEMENT_REQUEST_CODE = 11010
        private const val DAYS_IN_A_MONTH = 30
    }
}
