/*
 * Turns the filter-type prompt's button presses into the navigation callbacks supplied at
 * construction. For the yes and no answers it also reports the choice, true or false, to Mixpanel
 * along with the stored entry point.
 */
package com.obmetia.a3m_filtrete_android.addfilter

import com.obmetia.a3m_filtrete_android.analytic.MixpanelEventEntryPoint
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager

class FilterPromptPresenter (val startPairingFlow: () -> Unit,
                             val startBarcodeFlow: () -> Unit,
                             val explainWhatIsASmartFilter: () -> Unit,
                             val goBack: () -> Unit,
                             var skip: (() -> Unit)? = null,
                             val mixpanelManager: MixpanelManager,
                             val entryPoint: MixpanelEventEntryPoint
) {

    fun onYesClicked() {
        startPairingFlow()
        mixpanelManager.eventFilterTypeSelected(true, entryPoint)
    }

    fun onNoClicked() {
        startBarcodeFlow()
        mixpanelManager.eventFilterTypeSelected(false, entryPoint)
    }

    fun onWhatIsASmartFilterClicked() {
        explainWhatIsASmartFilter()
    }

    fun onBackPressed() {
        goBack()
    }

    /**
     * skip is optional and can be reassigned; when it is null nothing runs and the call returns
     * null instead of Unit.
     */
    fun onSkipPressed(): Unit? = skip?.invoke()

}
