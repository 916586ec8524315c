/*
 * Lets the user pick one of three filter timer options in the add-by-barcode flow, then moves on
 * to an upload or property screen. On view creation the fragment reads the replacement flag and
 * barcode data from its arguments, passes the flag and a UPC to the presenter, and asks it to load
 * options; these come back through fullFillOptions to fill three option cards. The cards' radio
 * buttons are kept exclusive here, and each new choice is reported to the presenter by position 0
 * to 2. When showUploadScreen is called, the result is added to the fragment's own arguments
 * bundle, and navigation picks one of two graphs by the replacement flag.
 */
package com.obmetia.a3m_filtrete_android.feature.add.barcode.rap.timer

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
import com.obmetia.a3m_filtrete_android.data.model.RapBarcodeFilterTimeOption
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
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class RapTimerFragment : BaseFragment<RapTimerContract.Presenter>(), RapTimerContract.View, DialogExitConfirmation.Listener {

    /**
     * Koin receives this fragment as a parameter, so the presenter can reach the View callbacks
     * such as fullFillOptions and showUploadScreen.
     */
    override val presenter: RapTimerContract.Presenter by inject { parametersOf(this) }
    private var barcodeData: BarcodeFilterData? = null
    private var oldBarcodeData: BarcodeFilterData? = null
    private var isReplacement: Boolean = false

    override val accessibilityScreenTitle: String get() = getString(R.string.filter_timer_setup_instruction_top_label_text)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_rap_timer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)
        // Yields false both when there are no arguments and when the key is absent.
        isReplacement = arguments?.getBoolean(EXTRA_IS_REPLACEMENT) ?: false
        barcodeData = arguments?.getParcelable(EXTRA_BARCODE_DATA)
        oldBarcodeData = arguments?.getParcelable(EXTRA_BARCODE_OLD_DATA)

        // The flag and UPC are set before loadOptions so they are already in place when loading
        // starts.
        presenter.apply {
            this.isReplacement = this@RapTimerFragment.isReplacement
            // Prefers the new barcode's UPC and falls back to the old one; this is null when
            // neither parcelable was passed.
            filterUpc = (barcodeData ?: oldBarcodeData)?.upc
            loadOptions()
        }

        // Runs after the load request; initViews checks the first option, which also reports
        // position 0 to the presenter as the default choice.
        initViews()
    }

    override fun onDestroyView() {
        // Disposal happens before super, while the view-bound presenter is still attached.
        presenter.dispose()
        super.onDestroyView()
    }

    /**
     * optionsInfo must hold at least three entries: index 2 is read, so a shorter array throws.
     * Entries past the third are ignored. Each card's content description joins its two labels
     * with a space so accessibility services read both.
     */
    override fun fullFillOptions(optionsInfo: Array<RapBarcodeFilterTimeOption>) {
        val firstOptionTopLabel = formatTopLabelString(optionsInfo[0])
        val firstOptionBottomLabel = formatBottomLabelString(optionsInfo[0])

        val firstOption = requireView().findViewById<View>(R.id.layoutFirstOption)
        firstOption.apply {
            findViewById<TextView>(R.id.textViewTitle).text = firstOptionTopLabel
            findViewById<TextView>(R.id.textViewSubtitle).text = firstOptionBottomLabel
            contentDescription = "$firstOptionTopLabel $firstOptionBottomLabel"
        }

        val secondOptionTopLabel = formatTopLabelString(optionsInfo[1])
        val secondOptionBottomLabel = formatBottomLabelString(optionsInfo[1])

        val secondOption = requireView().findViewById<View>(R.id.layoutSecondOption)
        secondOption.apply {
            findViewById<TextView>(R.id.textViewTitle).text = secondOptionTopLabel
            findViewById<TextView>(R.id.textViewSubtitle).text = secondOptionBottomLabel
            contentDescription = "$secondOptionTopLabel $secondOptionBottomLabel"
        }

        val thirdOptionTopLabel = formatTopLabelString(optionsInfo[2])
        val thirdOptionBottomLabel = formatBottomLabelString(optionsInfo[2])

        val thirdOption = requireView().findViewById<View>(R.id.layoutThirdOption)
        thirdOption.apply {
            findViewById<TextView>(R.id.textViewTitle).text = thirdOptionTopLabel
            findViewById<TextView>(R.id.textViewSubtitle).text = thirdOptionBottomLabel
            contentDescription = "$thirdOptionTopLabel $thirdOptionBottomLabel"
        }
    }

    /**
     * Inserts hoursOfUsage into the top-label string resource.
     */
    private fun formatTopLabelString(optionInfo: RapBarcodeFilterTimeOption) =
        getString(R.string.filter_timer_setup_label_top_option, optionInfo.hoursOfUsage)

    /**
     * Inserts the replacement period, converted to months, into the bottom-label string resource.
     */
    private fun formatBottomLabelString(optionInfo: RapBarcodeFilterTimeOption) =
        getString(R.string.filter_timer_setup_label_bottom_option, optionInfo.periodToReplaceAsMonths())

    /**
     * The fragment's incoming arguments bundle is changed in place, so the keys it already holds,
     * such as the barcode data, travel on as well. If arguments is null, nothing is added and null
     * is passed to navigation.
     */
    override fun showUploadScreen(filter: NewFilter?) {
        arguments?.putAll(
            bundleOf(
            EXTRA_NEW_FILTER to filter,
            EXTRA_IS_REPLACEMENT to isReplacement
        ))

        if (isReplacement) {
            // The replacement path needs the old filter's data; its id, name and percentage are
            // added for the upload graph.
            val replacedFilter = oldBarcodeData.require("Replaced filter should not be null")

            arguments?.putAll(bundleOf(
                EXTRA_OLD_FILTER_ID to replacedFilter.id,
                EXTRA_OLD_FILTER_NAME to replacedFilter.name,
                EXTRA_OLD_FILTER_PERCENTAGE to replacedFilter.percentage
            ))

            safeNavigate(R.id.action_rapTimerFragment_to_propertyUploadGraph, arguments)
        } else {
            safeNavigate(R.id.action_rapTimerFragment_to_propertyGraph, arguments)
        }
    }

    override fun goBack() {
        findNavController().popBackStack()
    }

    override fun showExitConfirmationDialog() {
        DialogExitConfirmation.show(this, parentFragmentManager)
    }

    override fun onExitConfirmationDialogConfirmExitAction() {
        // This pops back to newDeviceFragment and keeps it. If that destination is not on the back
        // stack, popBackStack returns false and the whole activity is finished instead.
        if (!findNavController().popBackStack(R.id.newDeviceFragment, false)) {
            finishActivity()
        }
    }

    private fun initViews() {
        // Back and close taps only notify the presenter; the actual response arrives later through
        // goBack or showExitConfirmationDialog.
        requireView().findViewById<View>(R.id.layoutBack).setOnClickListener { presenter.onBackAction() }
        requireView().findViewById<View>(R.id.layoutClose).setOnClickListener { presenter.onCancelAction() }
        (requireView().findViewById<View>(R.id.buttonContinue) as MaterialButton).setOnClickListener { presenter.onContinueAction() }
        // Each card has its own radio button with the same id, so the buttons are not grouped and
        // exclusivity is enforced by hand. When one becomes checked, the other two are cleared.
        requireView().findViewById<View>(R.id.layoutFirstOption)
            .findViewById<RadioButton>(R.id.radioButton).setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // Clearing the others fires their listeners with isChecked false, and those
                    // listeners do nothing, so only the newly checked position reaches the
                    // presenter.
                    deselectRadioButtons(
                        requireView().findViewById<View>(R.id.layoutSecondOption).findViewById(R.id.radioButton),
                        requireView().findViewById<View>(R.id.layoutThirdOption).findViewById(R.id.radioButton)
                    )
                    changeSelectedOption(FIRST_OPTION_POSITION)
                }
            }

        requireView().findViewById<View>(R.id.layoutSecondOption)
            .findViewById<RadioButton>(R.id.radioButton).setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    deselectRadioButtons(
                        requireView().findViewById<View>(R.id.layoutFirstOption).findViewById(R.id.radioButton),
                        requireView().findViewById<View>(R.id.layoutThirdOption).findViewById(R.id.radioButton)
                    )
                    changeSelectedOption(SECOND_OPTION_POSITION)
                }
            }

        requireView().findViewById<View>(R.id.layoutThirdOption)
            .findViewById<RadioButton>(R.id.radioButton).setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    deselectRadioButtons(
                        requireView().findViewById<View>(R.id.layoutFirstOption).findViewById(R.id.radioButton),
                        requireView().findViewById<View>(R.id.layoutSecondOption).findViewById(R.id.radioButton)
                    )
                    changeSelectedOption(THIRD_OPTION_POSITION)
                }
            }

        // Checking this programmatically fires the listener above, so the presenter gets position
        // 0 before any user input.
        requireView().findViewById<View>(R.id.layoutFirstOption)
            .findViewById<RadioButton>(R.id.radioButton).isChecked = true

        val optionsContainers = listOf<View>(
            requireView().findViewById(R.id.layoutFirstOption),
            requireView().findViewById(R.id.layoutSecondOption),
            requireView().findViewById(R.id.layoutThirdOption)
        )

        // Tapping anywhere on an option card selects its radio button
        optionsContainers.forEach { container ->
            container.setOnClickListener {
                // setting isChecked on a button that is already checked triggers no change
                // callback, so tapping the selected card again reports nothing.
                container.findViewById<RadioButton>(R.id.radioButton).isChecked = true
            }
        }
    }

    private fun changeSelectedOption(optionPosition: Int) {
        // Positions match the optionsInfo indexes used in fullFillOptions: 0 is the first card, 1
        // the second and 2 the third.
        presenter.changeSelectedTimerOption(optionPosition)
    }

    private fun deselectRadioButtons(vararg radioButtons: RadioButton) {
        // Used only to clear the two non-selected buttons; the selected one is never passed in.
        radioButtons.forEach { it.isChecked = false }
    }


    companion object {
        /**
         * These values are the indexes sent to changeSelectedTimerOption and line up with the card
         * order in optionsInfo.
         */
        private const val FIRST_OPTION_POSITION = 0
        private const val SECOND_OPTION_POSITION = 1
        private const val THIRD_OPTION_POSITION = 2
    }
}
