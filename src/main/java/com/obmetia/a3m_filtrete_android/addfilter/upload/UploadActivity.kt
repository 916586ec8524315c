/*
 * Shows a progress screen while UploadPresenter uploads a new or replacement filter, then opens a
 * success or error screen and passes that screen's result back to its own caller. Callers start it
 * through newFilterIntent or replaceFilterIntent, and uploadData and the success callback read
 * those extras back. isResultScreenPending survives recreation, so a restored activity waits for
 * the child screen's result instead of uploading again. onActivityResult then either reruns the
 * upload or finishes with the data the child screen returned.
 */
package com.obmetia.a3m_filtrete_android.addfilter.upload

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.widget.Button
import android.widget.ProgressBar

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.bluetooth.BluetoothLeState
import com.obmetia.a3m_filtrete_android.core.api.model.ResponseError
import com.obmetia.a3m_filtrete_android.core.api.model.UploadResponseErrorStatus
import com.obmetia.a3m_filtrete_android.model.FilterDevice
import com.obmetia.a3m_filtrete_android.model.NewFilter
import com.obmetia.a3m_filtrete_android.model.api.FilterResponse
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransitionAndParcelableResultData
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.util.setColor
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_PARCELABLE_DATA
import com.obmetia.a3m_filtrete_android.core.EXTRA_FILTER_ID
import com.obmetia.a3m_filtrete_android.core.EXTRA_FIRST_TIME_IN_APP
import com.obmetia.a3m_filtrete_android.core.EXTRA_IS_REPLACEMENT
import com.obmetia.a3m_filtrete_android.core.EXTRA_NEW_FILTER
import com.obmetia.a3m_filtrete_android.core.EXTRA_OLD_FILTER_PERCENTAGE
import com.obmetia.a3m_filtrete_android.core.EXTRA_SHOULD_ASK_FOR_HOUSE_INFO
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_DEFAULT
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_TRY_AGAIN
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_CANCEL_ACTION

class UploadActivity : AppCompatActivity(), UploadView {
    /**
     * Built with this activity as its view; onDestroy releases it.
     */
    private val presenter = UploadPresenter(this)

    /**
     * True from the launch of a result screen until uploadData runs again. If onCreate restores it
     * as true, the upload is skipped because the outcome will arrive through onActivityResult.
     */
    private var isResultScreenPending = false

    /**
     * Lazy because applicationContext is not available until the activity has been attached, after
     * construction.
     */
    private val mixpanelManager: MixpanelManager by lazy {
        (this.applicationContext as FiltreteApplication).mixPanelManager
    }

    companion object {
        /**
         * Request codes tell onActivityResult which child screen returned. Only the
         * invalid-territory code is handled separately; success and generic error share one
         * branch.
         */
        private const val UPLOAD_SUCCESS_REQUEST = 1
        private const val UPLOAD_ERROR_REQUEST = 2
        private const val UPLOAD_ERROR_INVALID_TERRITORY_REQUEST = 3

        /**
         * Create flow: no filter ID or old percentage is stored, so later reads fall back to ""
         * and 0.
         */
        fun newFilterIntent(context: Context, newFilter: NewFilter, isFirstTimeInApp: Boolean, shouldAskForHouseInfo: Boolean) : Intent {
            val intent = Intent(context, UploadActivity::class.java)

            with(intent) {
                putExtra(EXTRA_NEW_FILTER, newFilter)
                putExtra(EXTRA_IS_REPLACEMENT, false)
                putExtra(EXTRA_FIRST_TIME_IN_APP, isFirstTimeInApp)
                putExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, shouldAskForHouseInfo)
            }

            return intent
        }

        /**
         * Replacement flow: the first-time flag is always false here.
         */
        fun replaceFilterIntent(context: Context, shouldAskForHouseInfo: Boolean, oldFilterId: String, oldFilterPercentage: Int, newFilter: NewFilter) : Intent {
            val intent = Intent(context, UploadActivity::class.java)

            with(intent) {
                putExtra(EXTRA_IS_REPLACEMENT, true)
                putExtra(EXTRA_FILTER_ID, oldFilterId)
                putExtra(EXTRA_OLD_FILTER_PERCENTAGE, oldFilterPercentage)
                putExtra(EXTRA_NEW_FILTER, newFilter)
                putExtra(EXTRA_FIRST_TIME_IN_APP, false)
                putExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, shouldAskForHouseInfo)
            }

            return intent
        }
    }

    //region LifeCycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_upload)

        initializeView()
        // A fresh start has a null bundle, which gives false and so begins the upload.
        isResultScreenPending = savedInstanceState?.getBoolean("STATE_RESULT_SCREEN_PENDING", false) ?: false
        if (!isResultScreenPending) uploadData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onCreate.
        outState.putBoolean("STATE_RESULT_SCREEN_PENDING", isResultScreenPending)
    }

    override fun onBackPressed() {
        // Logs the analytics event with the current step name before finishing. The cancel button
        // also comes through here.
        mixpanelManager.eventFilterPairingCanceled("Uploading")
        // 3: go back to the previous step
        finishWithSlideTransitionAndResultData(RESULT_DATA, RESULT_DATA_CANCEL_ACTION)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // If the child screen finishes without data, nothing happens and this activity stays on
        // its progress screen with the flag still true.
        data?.let { dataIntent ->

            val intentResultData = dataIntent.getIntExtra(RESULT_DATA, RESULT_DATA_DEFAULT)

            when (requestCode) {
                UPLOAD_ERROR_INVALID_TERRITORY_REQUEST -> {
                    when (intentResultData) {
                        RESULT_DATA_CANCEL_ACTION -> {
                            finishWithSlideTransitionAndResultData(RESULT_DATA, intentResultData)
                        }
                        else -> {
                            // Any result other than cancel returns the filter that the error
                            // screen handed back under RESULT_PARCELABLE_DATA, instead of an int
                            // result.
                            val filterWithInvalidTerritory = dataIntent.getParcelableExtra<NewFilter>(RESULT_PARCELABLE_DATA)
                            finishWithSlideTransitionAndParcelableResultData(RESULT_PARCELABLE_DATA, filterWithInvalidTerritory)
                        }
                    }
                }
                //restart the upload when a retry was requested
                else -> {
                    // For example, RESULT_DATA_TRY_AGAIN from the error screen reruns the same
                    // request. Any other value, including RESULT_DATA_DEFAULT when the extra is
                    // missing, is forwarded to the caller as this activity's result.
                    when(intentResultData)  {
                        RESULT_DATA_TRY_AGAIN -> uploadData()
                        else -> finishWithSlideTransitionAndResultData(RESULT_DATA, intentResultData)
                    }
                }
            }
        }
    }
    //endregion

    //region Setup
    private fun initializeView() {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.setColor(R.color.default_white)
        // Cancel shares the back-press path, so it logs the same event and returns the cancel
        // result.
        findViewById<Button>(R.id.cancelAction).setOnClickListener { onBackPressed() }
    }
    //endregion

    //region Upload Filter
    private fun uploadData() {
        // Cleared so that if the activity is recreated while this upload is in flight, onCreate
        // starts it again.
        isResultScreenPending = false
        val newFilter = intent.getParcelableExtra<NewFilter>(EXTRA_NEW_FILTER)
        val isReplacement = intent.getBooleanExtra(EXTRA_IS_REPLACEMENT, false)
        // An absent ID becomes "". The presenter receives it even in the create flow, where
        // isReplacement tells it to ignore the ID.
        val oldFilterId = intent.getStringExtra(EXTRA_FILTER_ID) ?: ""

        // Passes function references, so the presenter calls back into this activity with the
        // outcome.
        presenter.uploadFilter(newFilter, isReplacement, oldFilterId, ::onUploadSuccess, ::onUploadError)
    }

    /**
     * The presenter supplies isUpgradingToSmartFilter, which picks which success intent to build.
     * Both intents are built from the same extras, but only the general one carries the first-time
     * and replacement flags.
     */
    private fun onUploadSuccess(filterResponse: FilterResponse, isUpgradingToSmartFilter : Boolean) {
        val intent =  if(isUpgradingToSmartFilter ) {
            val newFilter = intent.getParcelableExtra<NewFilter>(EXTRA_NEW_FILTER)
            val oldFilterId  = intent.getStringExtra(EXTRA_FILTER_ID) ?: ""
            // Defaults to 0 when the activity was started by newFilterIntent.
            val oldFilterPercentage = intent.getIntExtra(EXTRA_OLD_FILTER_PERCENTAGE, 0)

            UploadSuccessActivity.upgradeToSmartFilterIntent(
                context = this,
                shouldAksForHouseInfo = intent.getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, false),
                filterResponse = filterResponse,
                newFilter = newFilter,
                oldFilterId = oldFilterId,
                filterPercentage = oldFilterPercentage)

        } else {
            val isFirstTimeInApp = intent.getBooleanExtra(EXTRA_FIRST_TIME_IN_APP, false)
            val isReplacement = intent.getBooleanExtra(EXTRA_IS_REPLACEMENT, false)
            val newFilter = intent.getParcelableExtra<NewFilter>(EXTRA_NEW_FILTER)
            val oldFilterId = intent.getStringExtra(EXTRA_FILTER_ID) ?: ""
            val oldFilterPercentage = intent.getIntExtra(EXTRA_OLD_FILTER_PERCENTAGE, 0)

            UploadSuccessActivity.intent(
                context = this,
                isFirstTimeInApp = isFirstTimeInApp,
                shouldAksForHouseInfo = intent.getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, false),
                isReplacement = isReplacement,
                filterResponse = filterResponse,
                newFilter = newFilter,
                oldFilterId = oldFilterId,
                filterPercentage = oldFilterPercentage)
        }

        // The success screen takes over. withSlideTransition is true here, and on both error screens
        // too.
        isResultScreenPending = true
        launchActivityForResult(intent, UPLOAD_SUCCESS_REQUEST, withSlideTransition = true)
    }

    /**
     * UploadView callback that forwards the sensor swap to BluetoothLeState with this activity as
     * context.
     */
    override fun replaceSensor(oldFilter: FilterDevice, newFilter: NewFilter) {
        BluetoothLeState.replaceSensor(this, oldFilter, newFilter)
    }
    //endregion

    //region Error
    private fun onUploadError(error: ResponseError) {
        val newFilter = intent.getParcelableExtra<NewFilter>(EXTRA_NEW_FILTER)
        // Set before either error screen opens, so recreation waits for its result.
        isResultScreenPending = true

        // An invalid territory gets its own screen and request code, so its result takes the
        // parcelable branch in onActivityResult.
        when(error.uploadError) {
            UploadResponseErrorStatus.UPLOAD_ERROR_RESPONSE_INVALID_TERRITORY -> launchInvalidTerritoryIntent(newFilter)
            else -> launchUploadErrorIntent(newFilter)
        }
    }

    private fun launchInvalidTerritoryIntent(newFilter: NewFilter) {
        this.launchActivityForResult(
                intent = UploadErrorActivity.invalidTerritoryIntent(this, newFilter),
                requestCode = UPLOAD_ERROR_INVALID_TERRITORY_REQUEST,
                withSlideTransition = true
        )
    }

    private fun launchUploadErrorIntent(newFilter: NewFilter) {
        this.launchActivityForResult(
                intent = UploadErrorActivity.intent(this, newFilter),
                requestCode = UPLOAD_ERROR_REQUEST,
                withSlideTransition = true
        )
    }
    //endregion

    override fun onDestroy() {
        // Releases the presenter before the framework tears the activity down.
        presenter.destroy()
        super.onDestroy()
    }
}
