/*
 * Shows a device's air quality history as a line chart, one pollutant at a time, as the passive
 * view of an injected AirQualityGraphContract.Presenter. onViewCreated reads the required
 * GraphDevice and an optional pollutant from the arguments, prepares the background color animator
 * and hands both values to the presenter. It also forwards period tabs, info taps and chart
 * gestures to the presenter. The presenter then updates the screen through the View methods: chart
 * data, value and data-gap labels, accessibility text, tabs, dialogs and background color.
 * Lifecycle callbacks report screen views to the presenter, and onDestroyView disposes it.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.graph

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.enums.Period
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.databinding.FragmentAirQualityGraphBinding
import com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore.FaqOwner
import com.obmetia.a3m_filtrete_android.feature.details.shared.learnmore.LearnMoreFragment
import com.obmetia.a3m_filtrete_android.feature.main.MainFragment
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.a3m_filtrete_android.shared.utils.OnItemSelectedListener
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogSystemError
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.LoadingModalDialog
import com.obmetia.lib.utils.extensions.fromHtml
import com.obmetia.magiccharts.chart.LineChartView
import com.obmetia.magiccharts.chart.config.SpeechType
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val BACKGROUND_COLOR_CHANGE_ANIMATION_MS = 150L
private const val HAPTIC_FEEDBACK_DURATION_MS = 200L

class AirQualityGraphFragment :
    MainFragment<AirQualityGraphContract.Presenter>(true),
    AirQualityGraphContract.View,
    DialogSystemError.Listener {

    /**
     * Koin creates the presenter lazily on first access and passes this fragment to it as a
     * parameter.
     */
    override val presenter by inject<AirQualityGraphContract.Presenter> { parametersOf(this) }

    override val isUpNavigatable = true

    override val accessibilityScreenTitle: String get() = getString(R.string.air_quality_graph_title)

    /**
     * Lazy, so requireContext runs only on the first haptic feedback; the safe cast leaves this
     * null when no Vibrator is returned, and hapticFeedback then does nothing.
     */
    private val vibrator: Vibrator? by lazy {
        requireContext().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    }
    /**
     * Its fullName is used in every value and accessibility label built below; updatePollutant
     * keeps it in step with the presenter.
     */
    private var pollutant: Pollutant = Pollutant.AQ

    /**
     * Holds the last dialog created by showLoading so that hideLoading can dismiss it.
     */
    private var dialogLoading: LoadingModalDialog? = null

    /**
     * Lateinit and assigned only in setupColorAnimation, so changeBackgroundColor must not receive
     * a new color before onViewCreated has run.
     */
    private lateinit var backgroundColorAnimation: ValueAnimator
    /**
     * The last target color requested from changeBackgroundColor, even if its animation has not
     * finished.
     */
    private var startColor = 0

    private lateinit var binding: FragmentAirQualityGraphBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework adds the returned root view
        // itself.
        binding = FragmentAirQualityGraphBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)

        // A missing device argument throws IllegalArgumentException, so no graph is set up without
        // one.
        val graphDevice = arguments?.getParcelable<GraphDevice?>(ARGUMENT_GRAPH_DEVICE)
            ?: throw IllegalArgumentException(GraphDevice::class.qualifiedName + " should not be null")

        // A missing extra, or one that is not a Pollutant, falls back to DEFAULT_POLLUTANT.
        this.pollutant = arguments?.getSerializable(EXTRA_POLLUTANT) as? Pollutant
            ?: DEFAULT_POLLUTANT

        // Must run before presenter.initialize, because changeBackgroundColor relies on the
        // animator created here.
        setupColorAnimation()
        presenter.initialize(graphDevice, pollutant)
        // The cast always succeeds because the contract's Presenter extends
        // OnItemSelectedListener<Pollutant>, so pollutant picks in the component go straight to
        // the presenter.
        binding.pollutantsComponent.setup(graphDevice, pollutant, presenter as OnItemSelectedListener<Pollutant>)

        // Each tab button sends its fixed Period; the checked state is set separately by
        // updateTabState and setupTabs.
        binding.buttonHourPeriod.setOnClickListener {
            presenter.onPeriodSelected(Period.HOURLY)
        }

        binding.buttonDayPeriod.setOnClickListener {
            presenter.onPeriodSelected(Period.DAILY)
        }

        binding.buttonMonthPeriod.setOnClickListener {
            presenter.onPeriodSelected(Period.MONTHLY)
        }

        binding.buttonYearPeriod.setOnClickListener {
            presenter.onPeriodSelected(Period.YEARLY)
        }

        binding.imageViewInfo.setOnClickListener {
            presenter.onInfoAction()
        }
    }

    override fun onResume() {
        super.onResume()
        // true asks the presenter to start a screen-view trace; onPause sends the default false.
        presenter.triggerScreenViewAnalyticsEvent(true)
    }

    override fun onPause() {
        super.onPause()
        presenter.triggerScreenViewAnalyticsEvent()
    }

    override fun onDestroyView() {
        // The presenter is disposed first, before the base class tears down the view.
        presenter.dispose()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Hidden maps to false and shown to true, like onPause and onResume, for fragments that
        // are hidden or shown without being paused.
        presenter.triggerScreenViewAnalyticsEvent(!hidden)
    }

    override fun changeBackgroundColor(color: Int, animate: Boolean) {
        // A repeated target returns at once. startColor starts at 0, the same as NO_COLOR_VALUE,
        // so a first request for color 0 also returns here.
        if (startColor == color) return
        // First color received: use it as the starting point of the animation
        if (lastColor == NO_COLOR_VALUE) {
            startColor = color
            lastColor = color
        }

        if (animate) {
            // Any running animation is cancelled, and the new one starts from lastColor, the color
            // on screen now. Example: 75 ms into a red-to-blue change, a green request animates
            // from that red-blue mix to green.
            backgroundColorAnimation.cancel()
            backgroundColorAnimation.setIntValues(lastColor, color)
            // ArgbEvaluator blends each color channel separately. It is set after setIntValues
            // because ValueAnimator applies the evaluator to the values already set.
            backgroundColorAnimation.setEvaluator(ArgbEvaluator())
            backgroundColorAnimation.start()
        } else {
            // Cancelling first keeps a running animation from painting over the directly set color
            // on its next frame.
            backgroundColorAnimation.cancel()
            binding.layoutRoot.setBackgroundColor(color)
            lastColor = color
        }
        // Stored even while the animation is still running, so a repeat of this target is ignored
        // by the check at the top.
        startColor = color
    }

    override fun fillName(name: String) {
        binding.textViewDeviceName.text = name
    }

    override fun goBackToPreviousScreen() {
        goBack()
    }

    override fun showLoading() {
        // A new dialog is created on each call and kept in dialogLoading; showDialogSafely
        // displays it.
        LoadingModalDialog().also {
            it.showDialogSafely(this)
            dialogLoading = it
        }
    }

    override fun hideLoading() {
        // When no dialog is shown this does nothing; the reference is cleared in either case.
        dialogLoading?.dismiss()
        dialogLoading = null
    }

    override fun announceNewPageLoaded(date: String) {
        binding.chartView.sendAccessibilityPoliteSpeech(
            getString(R.string.air_quality_graph_new_page_loaded_content_description, date)
        )
    }

    override fun announceReachEdges(isStartEdge: Boolean) {
        // true selects the oldest-edge string resource and false the newest-edge one, so the
        // presenter must say which edge was reached.
        val msg = if (isStartEdge) {
            getString(R.string.air_quality_graph_new_reach_edges_oldest_content_description)
        } else {
            getString(R.string.air_quality_graph_new_reach_edges_newest_content_description)
        }

        binding.chartView.sendAccessibilityPoliteSpeech(msg)
    }

    override fun showSystemError() {
        // The two DialogSystemError.Listener callbacks below forward to onTryAgainAction and
        // onCancelAction.
        DialogSystemError(DialogSystemError.NegativeOption.CANCEL).showDialogSafely(this)
    }

    override fun updateTabState(period: Period) {
        // when over the enum is exhaustive, so adding a Period value will not compile until it has
        // a tab here.
        val tabId = when (period) {
            Period.HOURLY -> R.id.buttonHourPeriod
            Period.DAILY -> R.id.buttonDayPeriod
            Period.MONTHLY -> R.id.buttonMonthPeriod
            Period.YEARLY -> R.id.buttonYearPeriod
        }

        binding.buttonToggleGroup.check(tabId)
    }

    override fun hapticFeedback() {
        // API 26 and later use a one-shot VibrationEffect at default amplitude, and older versions
        // use the deprecated millisecond overload; both run for VIBRATION_TIME, 200 ms.
        vibrator?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                it.vibrate(VibrationEffect.createOneShot(VIBRATION_TIME, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                it.vibrate(VIBRATION_TIME)
            }
        }
    }

    override fun setupTabs(shouldShowHourlyTab: Boolean) {
        // Hourly and yearly tabs never show together here: true shows hourly, hides yearly and
        // checks hourly; false hides hourly, shows yearly and checks daily.
        if (shouldShowHourlyTab) {
            binding.buttonHourPeriod.visible()
            binding.buttonYearPeriod.gone()

            binding.buttonToggleGroup.check(binding.buttonHourPeriod.id)
        } else {
            binding.buttonHourPeriod.gone()
            binding.buttonYearPeriod.visible()

            binding.buttonToggleGroup.check(binding.buttonDayPeriod.id)
        }
    }

    override fun onSystemErrorDialogPositiveAction() {
        presenter.onTryAgainAction()
    }

    override fun onSystemErrorDialogNegativeAction() {
        presenter.onCancelAction()
    }

    /**
     * The color currently painted on the root, updated by every animation frame; it stays
     * NO_COLOR_VALUE until the first changeBackgroundColor call.
     */
    private var lastColor = NO_COLOR_VALUE

    override fun setupChart(
        toChartValue: List<LineChartView.ChartValue>,
        ranges: List<LineChartView.ChartRange>,
        yRanges: List<LineChartView.YRange>,
        period: Period,
        dataPoints: Int,
        labelsByScreen: Int
    ) {
        val chartView = binding.chartView
        // Chart moves, taps, edge arrivals and pagination requests all go straight to the
        // presenter; pagination maps to onGraphStartLimitReached.
        chartView.setOnMoveChange { value, range ->
            presenter.onMove(value, range)
        }
        chartView.setOnTap {
            presenter.onTap()
        }
        chartView.setOnReachEdges { isStart, isEnd ->
            presenter.reachOnEdgeScreen(isStart, isEnd)
        }
        chartView.setOnPaginationListener {
            presenter.onGraphStartLimitReached()
        }
        // The chart asks handleAccessibilitySpeech for the text it should speak.
        chartView.accessibilityDataPointSpeech(this::handleAccessibilitySpeech)

        // The chart's setup takes y ranges first, then chart ranges and values, which differs from
        // this method's parameter order.
        chartView.setup(yRanges, ranges, toChartValue, dataPoints, labelsByScreen, true)
    }

    override fun showGraphValueContent(
        status: String,
        value: Float,
        unit: String,
        date: String
    ) {
        // Both content methods make the group visible and write all three texts, so either one
        // fully replaces what the other showed.
        binding.airQualityDataGroup.visible()

        binding.textViewAirQuality.text = status.capitalize()
        // The formatted resource is rendered as HTML through fromHtml, using the full name of the
        // current pollutant field.
        binding.textViewAirQualityValue.text =
            getString(
                R.string.air_quality_graph_aq_value,
                getString(pollutant.fullName),
                value,
                unit
            ).fromHtml()

        binding.textViewAirQualityDateValue.text = date
    }

    override fun showGraphDataGapContent(date: String) {
        binding.airQualityDataGroup.visible()
        binding.textViewAirQuality.text = getString(R.string.air_quality_graph_aq_status_data_gap)
        binding.textViewAirQualityValue.text =
            getString(
                R.string.air_quality_graph_aq_value_data_gap,
                getString(pollutant.fullName),
                getString(R.string.air_quality_graph_data_gap)
            ).fromHtml()

        binding.textViewAirQualityDateValue.text = date
    }

    override fun showInfoScreen() {
        transitionSlideToAddedFragment(LearnMoreFragment.createView(FaqOwner.Graph))
    }

    override fun addChartData(chartValues: List<LineChartView.ChartValue>) {
        binding.chartView.addData(chartValues)
    }

    override fun updateDataGapLabelsContentDescription(roomName: String, date: String) {
        binding.linearLayoutDataContent.contentDescription =
            getString(R.string.air_quality_graph_data_gap_content_description, roomName, date)
    }

    override fun updateLabelsContentDescription(
        roomName: String,
        range: String,
        value: Float,
        date: String,
        unit: String?
    ) {
        // A null unit selects the resource without a unit slot; both variants use the current
        // pollutant's full name.
        binding.linearLayoutDataContent.contentDescription = if (unit == null) {
            getString(
                R.string.air_quality_graph_data_content_description,
                roomName,
                range,
                getString(pollutant.fullName),
                value,
                date
            )
        } else {
            getString(
                R.string.air_quality_graph_data_content_description_with_unit,
                roomName,
                range,
                getString(pollutant.fullName),
                value,
                unit,
                date
            )
        }
    }

    override fun resetGraphPage() {
        binding.chartView.resetToLastPage()
    }

    override fun updatePollutant(pollutant: Pollutant) {
        // The same pollutant returns early, so the component is not updated again; otherwise the
        // field changes first, so later labels use the new name.
        if (this.pollutant == pollutant) return
        this.pollutant = pollutant
        binding.pollutantsComponent.updatePollutant(pollutant)
    }

    private fun setupColorAnimation() {
        // Runs for BACKGROUND_COLOR_CHANGE_DURATION, 150 ms. Each frame stores its value in
        // lastColor before painting, which lets changeBackgroundColor restart from the color on
        // screen.
        backgroundColorAnimation = ValueAnimator().also {
            it.duration = BACKGROUND_COLOR_CHANGE_DURATION
            it.addUpdateListener { animator ->
                lastColor = animator.animatedValue as Int
                binding.layoutRoot.setBackgroundColor(lastColor)
            }
        }
    }

    /**
     * Builds the text the chart speaks for each SpeechType, using the presenter to turn the start,
     * centre and end values into dates.
     */
    private fun handleAccessibilitySpeech(speechType: SpeechType): String = when (speechType) {
        is SpeechType.ContentDescription -> {
            val start = presenter.retrieveDateFromChartValue(speechType.startValue)
            val end = presenter.retrieveDateFromChartValue(speechType.endValue)

            getString(R.string.air_quality_graph_main_content_description, start, end)
        }
        is SpeechType.PointSelected -> {
            val date = presenter.retrieveDateFromChartValue(speechType.centerValue)
            // Both the value and its range must be present; otherwise the point is read as a data
            // gap with only its date, and this check covers the !! below.
            if (speechType.centerValue.value != null && speechType.centerRange != null) {
                getString(
                    R.string.air_quality_graph_point_selected_content_description,
                    date,
                    speechType.centerValue.value!!,
                    speechType.centerRange?.name
                )
            } else {
                getString(
                    R.string.air_quality_graph_point_selected_data_gap_content_description,
                    date
                )
            }
        }
        is SpeechType.Scroll -> {
            val start = presenter.retrieveDateFromChartValue(speechType.startValue)
            val center = presenter.retrieveDateFromChartValue(speechType.centerValue)
            val end = presenter.retrieveDateFromChartValue(speechType.endValue)

            // Same rule as PointSelected, with the visible start and end dates added to either
            // message.
            if (speechType.centerValue.value != null && speechType.centerRange != null) {
                getString(
                    R.string.air_quality_graph_scroll_content_description,
                    center,
                    speechType.centerValue.value!!,
                    speechType.centerRange?.name,
                    start,
                    end
                )
            } else {
                getString(
                    R.string.air_quality_graph_scroll_data_gap_content_description,
                    center,
                    start,
                    end
                )
            }
        }
    }

    companion object {
        /**
         * Argument keys read in onViewCreated: ARGUMENT_GRAPH_DEVICE must hold a Parcelable
         * GraphDevice, while EXTRA_POLLUTANT is optional.
         */
        const val ARGUMENT_GRAPH_DEVICE = "ARGUMENT_GRAPH_DEVICE"
        const val EXTRA_POLLUTANT = "EXTRA_POLLUTANT"
        private const val VIBRATION_TIME: Long = 200
        /**
         * Marks lastColor as not yet set until the first background color arrives.
         */
        private const val NO_COLOR_VALUE = 0
        private const val BACKGROUND_COLOR_CHANGE_DURATION: Long = 150
        private val DEFAULT_POLLUTANT = Pollutant.AQ
    }
}
