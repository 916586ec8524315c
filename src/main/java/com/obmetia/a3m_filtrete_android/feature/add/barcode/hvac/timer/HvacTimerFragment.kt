/*
 * Shows the timer step for an HVAC filter as three selectable cards, each bound to one lifetime
 * from the filter's barcode data. onViewCreated reads the barcode data from the arguments, gives
 * the UPC and lifetime options to the presenter, then builds the cards. The presenter keeps the
 * selected lifetime and, on continue, calls showUploadScreen with the built filter. The checked
 * card index is kept in the saved instance state, and back, close and continue taps go through the
 * presenter, which answers through the view methods.
 */
package com.obmetia.a3m_filtrete_android.feature.add.barcode.hvac.timer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.feature.add.barcode.BarcodeFilterData
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_BARCODE_DATA
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_BARCODE_OLD_DATA
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_IS_REPLACEMENT
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_NEW_FILTER
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_OLD_FILTER_ID
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_OLD_FILTER_NAME
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_OLD_FILTER_PERCENTAGE
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogExitConfirmation
import com.obmetia.lib.utils.extensions.require
import com.google.android.material.button.MaterialButton
import kotlin.math.roundToInt
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Bundle key for the checked card index (0, 1 or 2) kept across recreation.
 */
private const val SAVED_INSTANCE_STATE_EXTRA_SELECTED_INDEX =
    "SAVED_INSTANCE_STATE_EXTRA_SELECTED_INDEX"
/**
 * Fixed month length used to turn day lifetimes into whole months, e.g. 180 / 30 = 6.
 */
private const val ONE_MONTH_IN_DAYS = 30

class HvacTimerFragment : BaseFragment<HvacTimerContract.Presenter>(), HvacTimerContract.View, DialogExitConfirmation.Listener {
    private var barcodeData: BarcodeFilterData? = null
    /**
     * Set from the arguments; it picks the navigation action in showUploadScreen and is handed to
     * the presenter on continue.
     */
    private var isReplacement: Boolean = false
    private var oldBarcodeData: BarcodeFilterData? = null
    override val presenter: HvacTimerContract.Presenter by inject { parametersOf(this) }

    override val accessibilityScreenTitle: String?
        get() = getString(R.string.filter_timer_creation_title_text)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_hvac_timer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)
        isReplacement = arguments?.getBoolean(EXTRA_IS_REPLACEMENT) ?: false
        barcodeData = arguments?.getParcelable(EXTRA_BARCODE_DATA)
        oldBarcodeData = arguments?.getParcelable(EXTRA_BARCODE_OLD_DATA)
        // Falls back to the replaced filter's data when no new barcode data was passed
        val filterData = barcodeData ?: oldBarcodeData
        val isDeepPleat = filterData?.isDeepPleat ?: false
        // Both presenter fields must be assigned before initViews, because showTimerOptions
        // indexes lifetimeOptionsInDays, a lateinit property in HvacTimerPresenter.
        presenter.filterUpc = filterData?.upc ?: ""
        presenter.lifetimeOptionsInDays = filterData?.lifetimeOptionsInDays ?: emptyList()
        initViews(isDeepPleat)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Second button checked gives 1, third gives 2, and anything else, including a missing
        // view, gives 0.
        val selectedIndex = when {
            view?.findViewById<View>(R.id.layoutSecondOption)?.findViewById<RadioButton>(R.id.radioButton)?.isChecked == true -> 1
            view?.findViewById<View>(R.id.layoutThirdOption)?.findViewById<RadioButton>(R.id.radioButton)?.isChecked == true -> 2
            else -> 0
        }
        outState.putInt(SAVED_INSTANCE_STATE_EXTRA_SELECTED_INDEX, selectedIndex)
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A null bundle makes the safe call yield null, so a fresh screen also lands on the first
        // card. Checking a button fires its listener, which unchecks the others and reports that
        // lifetime, so restoring index 2 replaces the first card's default selection.
        when (savedInstanceState?.getCheckedItemIndex()) {
            1 -> requireView().findViewById<View>(R.id.layoutSecondOption).findViewById<RadioButton>(R.id.radioButton).isChecked = true
            2 -> requireView().findViewById<View>(R.id.layoutThirdOption).findViewById<RadioButton>(R.id.radioButton).isChecked = true
            else -> requireView().findViewById<View>(R.id.layoutFirstOption).findViewById<RadioButton>(R.id.radioButton).isChecked = true
        }
    }

    override fun showExitConfirmationDialog() {
        // This fragment is the dialog listener, so confirming calls
        // onExitConfirmationDialogConfirmExitAction.
        DialogExitConfirmation.show(this, parentFragmentManager)
    }

    override fun showUploadScreen(newFilter: NewFilter) {
        // Adds to this fragment's own arguments bundle, which is forwarded whole, so the barcode
        // extras it already held reach the next graph too.
        arguments?.putAll(bundleOf(EXTRA_NEW_FILTER to newFilter, EXTRA_IS_REPLACEMENT to isReplacement))
        if (isReplacement) {
            // Only the replacement path carries the old filter's id, name and percentage onward.
            val replacedFilter = oldBarcodeData.require("Replaced filter should not be null")
            arguments?.putAll(
                bundleOf(
                    EXTRA_OLD_FILTER_ID to replacedFilter.id,
                    EXTRA_OLD_FILTER_NAME to replacedFilter.name,
                    EXTRA_OLD_FILTER_PERCENTAGE to replacedFilter.percentage
                )
            )
            safeNavigate(R.id.action_hvacTimerFragment_to_propertyUploadGraph, arguments)
        } else {
            safeNavigate(R.id.action_hvacTimerFragment_to_propertyGraph, arguments)
        }
    }

    override fun goBack() {
        findNavController().popBackStack()
    }

    override fun onExitConfirmationDialogConfirmExitAction() {
        // Pops back to newDeviceFragment and keeps it on the stack. If it is not in the back
        // stack, the pop returns false and the activity is finished instead.
        if (!findNavController().popBackStack(R.id.newDeviceFragment, false)) {
            finishActivity()
        }
    }

    private fun initViews(isDeepPleat: Boolean) {
        showTimerOptions(isDeepPleat)
        requireView().findViewById<View>(R.id.layoutBack).setOnClickListener {
            presenter.onBackAction()
        }
        requireView().findViewById<View>(R.id.layoutClose).setOnClickListener {
            presenter.onCancelAction()
        }
        requireView().findViewById<MaterialButton>(R.id.buttonContinue).setOnClickListener {
            presenter.onContinueAction(isReplacement)
        }
    }

    private fun Bundle?.getCheckedItemIndex(): Int {
        // Bundle.getInt returns 0 for a missing key, so a bundle without the saved index also
        // selects the first card.
        return this?.getInt(SAVED_INSTANCE_STATE_EXTRA_SELECTED_INDEX) ?: 0
    }

    private fun showTimerOptions(isDeepPleat: Boolean) {
        // Every list is ordered first, second, third, so one index addresses the same card's
        // title, subtitle, layout and button.
        val topTextViews = listOf<TextView>(
            requireView().findViewById<View>(R.id.layoutFirstOption).findViewById(R.id.textViewTitle),
            requireView().findViewById<View>(R.id.layoutSecondOption).findViewById(R.id.textViewTitle),
            requireView().findViewById<View>(R.id.layoutThirdOption).findViewById(R.id.textViewTitle)
        )
        val bottomTextViews = listOf<TextView>(
            requireView().findViewById<View>(R.id.layoutFirstOption).findViewById(R.id.textViewSubtitle),
            requireView().findViewById<View>(R.id.layoutSecondOption).findViewById(R.id.textViewSubtitle),
            requireView().findViewById<View>(R.id.layoutThirdOption).findViewById(R.id.textViewSubtitle)
        )
        val cardViews = listOf<View>(
            requireView().findViewById(R.id.layoutFirstOption),
            requireView().findViewById(R.id.layoutSecondOption),
            requireView().findViewById(R.id.layoutThirdOption)
        )
        val radioButtons = listOf<RadioButton>(
            requireView().findViewById<View>(R.id.layoutFirstOption).findViewById(R.id.radioButton),
            requireView().findViewById<View>(R.id.layoutSecondOption).findViewById(R.id.radioButton),
            requireView().findViewById<View>(R.id.layoutThirdOption).findViewById(R.id.radioButton)
        )
        // Button i is bound to lifetimeOptionsInDays[i], so the list needs an entry for each of
        // the three buttons.
        radioButtons.forEachIndexed { index, button ->
            presenter.lifetimeOptionsInDays[index].let { lifetimeInDays ->
                button.setOnCheckedChangeListener { checkedButton, isChecked ->
                    // Keeps the options mutually exclusive, as they live in separate layouts
                    radioButtons.filter { isChecked && it != checkedButton }.forEach { it.isChecked = false }
                    // Unchecking fires this listener with isChecked false, which neither clears
                    // the other buttons nor reports, so clearing them causes no cascade.
                    if (isChecked) {
                        presenter.onLifeTimeOptionSelected(lifetimeInDays)
                    }
                }
            }
            // The listener is attached before this check, so checking the first button reports
            // options[0] and the presenter no longer holds its initial 0.
            if (index == 0) {
                button.isChecked = true
            }
        }
        // The two layouts differ in whether the titles show days or months and whether the first
        // subtitle is fixed text.
        if (isDeepPleat) {
            showDeepPleatTimerSetupState(presenter.lifetimeOptionsInDays, topTextViews, bottomTextViews, radioButtons)
        } else {
            showOneInchTimerSetupState(presenter.lifetimeOptionsInDays, topTextViews, bottomTextViews, radioButtons)
        }
        cardViews.forEach { cardView ->
            cardView.setOnClickListener {
                // Tapping anywhere on a card checks its button and goes through the same listener
                // as a direct tap.
                cardView.findViewById<RadioButton>(R.id.radioButton).isChecked = true
            }
        }
    }

    /**
     * Titles show days. The first subtitle is plain text, and the two templates after it get
     * months. For options 90, 180 and 365, subtitles two and three get 6 and 12 (365 / 30 = 12.17,
     * rounded to 12).
     */
    private fun showOneInchTimerSetupState(
        lifetimeOptionsInDays: List<Int>,
        topTextViews: List<TextView>,
        bottomTextViews: List<TextView>,
        lifetimeOptionButtons: List<RadioButton>
    ) {
        val firstExplanation = resources.getStringArray(R.array.filter_timer_creation_one_inch_filter_lifetime_options_explanations)[0]
        bottomTextViews[0].text = firstExplanation
        lifetimeOptionButtons[0].contentDescription = firstExplanation
        // Remaining explanations are templates filled with the lifetime converted to months
        val actualTextsForRadioButtons = resources.getStringArray(R.array.filter_timer_creation_one_inch_filter_lifetime_options_explanations)
            .drop(1)
            .zip(lifetimeOptionsInDays.drop(1)) { optionExplanationTemplate, lifetimeInDays ->
                optionExplanationTemplate.format((lifetimeInDays.toFloat() / ONE_MONTH_IN_DAYS).roundToInt())
            }
        // zip stops at the shortest list, so templates or options beyond the two remaining cards
        // are ignored.
        actualTextsForRadioButtons.zip(bottomTextViews.drop(1).zip(lifetimeOptionButtons.drop(1))) { text, (textView, radioButton) ->
            textView.text = text
            radioButton.contentDescription = text
        }
        lifetimeOptionsInDays.zip(topTextViews) { lifetimeInDays, textView ->
            textView.text = getString(R.string.filter_timer_creation_days_label_text, lifetimeInDays.toString())
        }
    }

    /**
     * Titles and subtitles all use months. Options 90, 180 and 270 give 3, 6 and 9, and 45 days
     * gives 1.5, which roundToInt turns into 2.
     */
    private fun showDeepPleatTimerSetupState(
        lifetimeOptionsInDays: List<Int>,
        topTextViews: List<TextView>,
        bottomTextViews: List<TextView>,
        lifetimeOptionButtons: List<RadioButton>
    ) {
        val lifetimeOptionsInMonths = lifetimeOptionsInDays.map { (it.toFloat() / ONE_MONTH_IN_DAYS).roundToInt() }
        val actualTextsForRadioButtons = lifetimeOptionsInMonths
            .zip(resources.getStringArray(R.array.filter_timer_creation_deep_pleat_filter_lifetime_options_explanations)) { lifetimeInMonths, optionExplanationTemplate ->
                optionExplanationTemplate.format(lifetimeInMonths)
            }
        // Each formatted text becomes both the subtitle and its button's content description,
        // paired by position.
        actualTextsForRadioButtons.zip(bottomTextViews.zip(lifetimeOptionButtons)) { text, (textView, radioButton) ->
            textView.text = text
            radioButton.contentDescription = text
        }
        lifetimeOptionsInMonths.zip(topTextViews) { lifetimeInMonths, textView ->
            textView.text = getString(R.string.filter_timer_creation_months_label_text, lifetimeInMonths.toString())
        }
    }
}
