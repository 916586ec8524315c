/*
 * Routes each prompt answer and each indoor monitor flow outcome to a callback the caller passes
 * in, so the presenter keeps no state. Yes starts the flow, a finished flow calls finish, and
 * cancel does nothing. No, back and the three bad-result cases all go back, and the bad-result
 * cases log an error under TAG first.
 */
package com.obmetia.a3m_filtrete_android.feature.add.speck

import com.obmetia.lib.utils.extensions.logError

class IndoorMonitorPromptPresenter {

    companion object {
        private const val TAG = "[IMF]"
    }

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

    fun onIndoorMonitorFlowCanceled() {
        // Do nothing
    }

    fun onIndoorMonitorFlowFinishedWithNoResultData(goBack: () -> Unit) {
        logError("Indoor Monitor flow returned with no data", tag = TAG)
        goBack()
    }

    /**
     * The unexpected value is put in the log message, which is what sets this case apart from the
     * no-data and null-data cases.
     */
    fun onIndoorMonitorFlowFinishedWithUnexpectedResultData(data: Int, goBack: () -> Unit) {
        logError("Indoor Monitor flow returned with unexpected data=$data", tag = TAG)
        goBack()
    }

    fun onIndoorMonitorFlowFinishedWithNullResultData(goBack: () -> Unit) {
        logError("Indoor Monitor flow returned with null data", tag = TAG)
        goBack()
    }
}
