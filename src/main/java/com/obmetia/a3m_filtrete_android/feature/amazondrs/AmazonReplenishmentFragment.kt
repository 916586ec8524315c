/*
 * Drives the Dash Replenishment offer screen. The fragment swaps between the offer, success and
 * loading layouts and routes taps, back and dialog answers to the presenter, which authorizes with
 * Amazon and reports back through the View methods. The filter's id, DRS model and serial number
 * from the arguments seed the presenter, and the same id is returned in the result when the screen
 * finishes. A flag set before authorization lets the next resume hide the loading overlay.
 */
package com.obmetia.a3m_filtrete_android.feature.amazondrs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import com.obmetia.a3m_filtrete_android.data.model.network.FilterResponse
import com.obmetia.a3m_filtrete_android.databinding.FragmentAmazonSetupReplenishmentBinding
import com.obmetia.a3m_filtrete_android.feature.products.detail.FilterSizeDetail
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_DETAILS_DEVICE_ID
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_RESPONSE
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogNoConnection
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogSystemError
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Reported as the filter percentage and the start screen of every DRS event of the add flow: the filter
 * has just been paired.
 */
private const val FILTER_PERCENTAGE_AFTER_PAIRING = 100
private const val START_SCREEN = "Pairing"

/**
 * Offers Amazon Dash Replenishment for the filter just added (EXTRA_FILTER_RESPONSE): Login with Amazon,
 * then the backend links the DRS device. Every exit finishes the add flow.
 */
class AmazonReplenishmentFragment : BaseFragment<AmazonDrsContract.Presenter>(), AmazonDrsContract.View,
    DialogNoConnection.Listener, DialogSystemError.Listener {

    /**
     * Lazy, so the arguments are read once, the first time the presenter or finishScreen needs
     * them.
     */
    private val filterResponse by lazy { arguments?.getParcelable<FilterResponse>(EXTRA_FILTER_RESPONSE) }

    override val presenter: AmazonDrsContract.Presenter by inject {
        // A missing argument or field becomes an empty string, so the presenter always receives
        // three non-null strings; with no FilterResponse at all, all three are empty.
        parametersOf(this, filterResponse?.filterId.orEmpty(), filterResponse?.drsDeviceModel.orEmpty(), filterResponse?.drsSerialNumber.orEmpty())
    }

    private val analyticsTrigger: AnalyticsTrigger by inject()

    private lateinit var binding: FragmentAmazonSetupReplenishmentBinding

    /** Set while Login with Amazon is open, so the next resume hides the loading once. */
    private var startedAmazonPurchase = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAmazonSetupReplenishmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)
        // System back counts as skipping, the same as the skip button.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { presenter.onSkipAction() }
        presenter.triggerAnalyticsTeaserEvent(START_SCREEN)
        binding.layoutDRS.buttonGetStarted.setOnClickListener {
            analyticsTrigger.eventAmazonAutoOrder(START_SCREEN)
            // Set before authorizing so that returning from the Amazon login lets onResume clear
            // the loading shown on the next line.
            startedAmazonPurchase = true
            showLoading()
            presenter.amazonAuthorize()
        }
        binding.layoutDRS.buttonSkipReplenishment.setOnClickListener { presenter.onSkipAction() }
        binding.layoutSuccess.buttonOkThanks.setOnClickListener { presenter.onOkAction() }
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, whether or not an authorization was started.
        presenter.resumeAmazonHandler()
        if (startedAmazonPurchase) {
            startedAmazonPurchase = false
            hideLoading()
        }
    }

    override fun onDestroyView() {
        // The presenter is disposed each time the view is destroyed, before the superclass tears
        // the view down.
        presenter.dispose()
        super.onDestroyView()
    }

    override fun showSuccessDrsState() {
        analyticsTrigger.eventAmazonConfirmation(FILTER_PERCENTAGE_AFTER_PAIRING, START_SCREEN)
        binding.layoutDRS.root.setVisible(false)
        binding.layoutSuccess.root.setVisible(true)
    }

    override fun showErrorDrsState(errorCode: Int) {
        // The numeric code is sent as text; for example, 500 becomes "500".
        analyticsTrigger.eventAmazonErrorOnDRS(FILTER_PERCENTAGE_AFTER_PAIRING, errorCode.toString())
        // The dialog's negative option is Cancel, which maps to skipping in
        // onSystemErrorDialogNegativeAction.
        showDialogSafely(DialogSystemError(DialogSystemError.NegativeOption.CANCEL), this)
    }

    override fun showNoConnectionDialog() {
        showDialogSafely(DialogNoConnection(), this)
    }

    override fun showDefaultState(filterSizeDetail: FilterSizeDetail?) {
        binding.layoutSuccess.root.setVisible(false)
        binding.layoutDRS.root.setVisible(true)
    }

    override fun finishScreen() {
        // The result carries the filter id under EXTRA_FILTER_DETAILS_DEVICE_ID, or null when no
        // FilterResponse was passed.
        finishActivity(true, Intent().putExtra(EXTRA_FILTER_DETAILS_DEVICE_ID, filterResponse?.filterId))
    }

    override fun showLoading() {
        binding.layoutLoading.root.setVisible(true)
    }

    override fun hideLoading() {
        binding.layoutLoading.root.setVisible(false)
    }

    override fun onNoConnectionDialogTryAgainAction() = presenter.onNoConnectionTryAgain()

    override fun onSystemErrorDialogPositiveAction() = presenter.onTryAgainAction()

    /**
     * Cancel on the system error dialog ends the flow like skip, while its positive action
     * retries.
     */
    override fun onSystemErrorDialogNegativeAction() = presenter.onSkipAction()
}
