/*
 * Holds the HVAC timer selection between view callbacks, builds a NewFilter from it on continue,
 * and forwards back and cancel straight to the view.
 */
package com.obmetia.a3m_filtrete_android.feature.add.barcode.hvac.timer

import com.obmetia.a3m_filtrete_android.data.model.NewFilter

class HvacTimerPresenter(
    private val view: HvacTimerContract.View
) : HvacTimerContract.Presenter {

    override lateinit var filterUpc: String
    override lateinit var lifetimeOptionsInDays: List<Int>
    /**
     * Holds 0 until a lifetime is reported; the fragment's setup checks the first option, which
     * sets it.
     */
    private var selectedLifetimeInDays: Int = 0

    override fun onLifeTimeOptionSelected(lifetimeInDays: Int) {
        selectedLifetimeInDays = lifetimeInDays
    }

    override fun onContinueAction(isReplacement: Boolean) {
        val filter = NewFilter.from(
            filterUpc,
            selectedLifetimeInDays,
            lifetimeOptionsInDays.joinToString(",")
        )
        view.showUploadScreen(filter)
    }

    override fun onBackAction() {
        view.goBack()
    }

    override fun onCancelAction() {
        view.showExitConfirmationDialog()
    }
}
