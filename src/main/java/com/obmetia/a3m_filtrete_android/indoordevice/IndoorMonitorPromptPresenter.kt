/*
 * Decides what the prompt screen does for each event by running or withholding the callback the
 * activity passes in, and keeps no state. User choices and a finished flow run their callback
 * directly. The three malformed-result cases first log through logTerribleFailure with the tag
 * [IMF].
 */
package com.obmetia.a3m_filtrete_android.indoordevice

import com.obmetia.a3m_filtrete_android.util.logTerribleFailure

class IndoorMonitorPromptPresenter {

    fun onYesInformed(startIndoorMonitorFlow: () -> Unit) {
        startIndoorMonitorFlow()
    }

    fun onNoInformed(goBack: () -> Unit) {
        goBack()
    }

    fun onGoBackRequested(goBack: () -> Unit) {
        goBack()
    }

    fun onIndoorMonitorFlowFinished(finish: () -> Unit) {
        finish()
    }

    fun onIndoorMonitorFlowFinishedWithNoResultData(goBack: () -> Unit) {
        logTerribleFailure("Indoor Monitor flow returned with no data", TAG)
        goBack()
    }

    fun onIndoorMonitorFlowFinishedWithUnexpectedResultData(data: Int, goBack: () -> Unit) {
        logTerribleFailure("Indoor Monitor flow returned with unexpected data=$data", TAG)
        goBack()
    }

    fun onIndoorMonitorFlowFinishedWithNullResultData(goBack: () -> Unit) {
        logTerribleFailure("Indoor Monitor flow returned with null data", TAG)
        goBack()
    }

    /**
     * No callback is taken here, so nothing closes and the prompt stays on screen.
     */
    fun onIndoorMonitorFlowCanceled() {
        // Do nothing
    }

    companion object {
        private const val TAG = "[IMF]"
    }
}
