/*
 * Lets the user pick a usage timer for an air purifier filter and passes it on to the upload
 * screen. loadOptions must run first, because it fills the late-initialised option array. The view
 * then reports the chosen row through changeSelectedTimerOption, which must also run before
 * onContinueAction. onContinueAction reads both fields, together with filterUpc, and builds the
 * NewFilter.
 */
package com.obmetia.a3m_filtrete_android.feature.add.barcode.rap.timer

import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.data.model.RapBarcodeFilterTimeOption
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.lib.utils.extensions.log

class RapTimerPresenter(
    private val view: RapTimerContract.View,
    private val appPropertiesManager: AppPropertiesManager
) : DisposablePresenter(), RapTimerContract.Presenter {

    override var filterUpc: String? = null

    override var isReplacement: Boolean = false

    /**
     * Options are kept in reversed order from the properties manager, so view row positions index
     * this reversed array.
     */
    private lateinit var rapTimerOptions: Array<RapBarcodeFilterTimeOption>
    private lateinit var selectedTimerOption: RapBarcodeFilterTimeOption

    override fun loadOptions() {
        appPropertiesManager.loadRapBarcodeTimerOptions()?.let {
            // If the manager returns null, nothing is stored and the view receives no options.
            rapTimerOptions = it.reversed().toTypedArray()
            view.fullFillOptions(rapTimerOptions)
        }
    }

    override fun onBackAction() {
        view.goBack()
    }

    override fun onCancelAction() {
        view.showExitConfirmationDialog()
    }

    override fun onContinueAction() {
        // With no filterUpc set, continuing does nothing.
        filterUpc?.let {
            val timerOptions = rapTimerOptions.toOptionString()
            val newFilterData = NewFilter.from(
                it,
                selectedTimerOption.daysToReplace,
                timerOptions
            )
            view.showUploadScreen(newFilterData)
        }
    }

    override fun changeSelectedTimerOption(optionPosition: Int) {
        // The position is a row index into the reversed array, so position 0 is the last option
        // the manager returned.
        selectedTimerOption = rapTimerOptions[optionPosition]
        log("Selected Option - Hours of usage = ${selectedTimerOption.hoursOfUsage} Days to replace -> ${selectedTimerOption.daysToReplace}")
    }

    /**
     * Joins every option's daysToReplace in array order; for example, options of 90, 60 and 30
     * days give "90,60,30".
     */
    private fun Array<RapBarcodeFilterTimeOption>.toOptionString(): String {
        return this.joinToString(",") { it.daysToReplace.toString() }
    }
}
