/*
 * Shows the screen that follows a successful filter upload, sends analytics for the add or
 * replacement, and then routes the user onward. The companion factories pack the filter response,
 * the new filter and the flags into intent extras, and the rest of the class reads them back.
 * onCreate starts the collect-data service and sends the analytics from those extras. The OK
 * button and the back press both run isFirstTimeInApp, which updates people properties and then
 * goes to the Amazon replenishment setup, to the house-info screen, or finishes with a
 * filter-added result. onActivityResult continues that chain when a screen launched for a result
 * returns.
 */
package com.obmetia.a3m_filtrete_android.addfilter.upload

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.widget.Button

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.amazon.AmazonSetupReplenishmentActivity
import com.obmetia.a3m_filtrete_android.analytic.MixpanelEventEntryPoint
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.model.FilterType
import com.obmetia.a3m_filtrete_android.model.NewFilter
import com.obmetia.a3m_filtrete_android.model.api.FilterResponse
import com.obmetia.a3m_filtrete_android.moduleble.SensorDataCollectionFacade
import com.obmetia.a3m_filtrete_android.signup.HouseInfoActivity
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.util.launchActivity
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_FILTER_ADDED

import java.util.Date

class UploadSuccessActivity : AppCompatActivity() {

    /**
     * Resolved on first use from the application object, so the application context must be a
     * FiltreteApplication.
     */
    private val mixpanelManager: MixpanelManager by lazy {
        (applicationContext as FiltreteApplication).mixPanelManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_upload_success)

        // Runs on every onCreate call, before the views are set up.
        SensorDataCollectionFacade().startCollectDataService(this)
        initializeViews()
    }

    /**
     * Back takes the same routing path as the OK button instead of simply closing the screen.
     */
    override fun onBackPressed() {
        isFirstTimeInApp()
    }

    private fun initializeViews() {
        // Analytics are sent when the views are set up, not when the user confirms.
        trackMixpanelEvents()

        findViewById<Button>(R.id.okAction).setOnClickListener {
            isFirstTimeInApp()
        }
    }

    /**
     * Reads no first-time flag. The route depends on the response's drsDeviceModel and the
     * house-info extra. For example, "X" goes to the Amazon screen; an empty model with house-info
     * true goes to HouseInfoActivity; an empty model with house-info false finishes with the
     * result.
     */
    private fun isFirstTimeInApp() {
        val shouldAzkForHouseInfo = intent.getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, false)
        // Both factory methods always put this extra.
        val filterResponse = intent.getParcelableExtra<FilterResponse>(EXTRA_FILTER_RESPONSE)
        // The replaced counter changes only for replacements, while the in-account count below is
        // updated on every pass.
        if (intent.getBooleanExtra(EXTRA_IS_REPLACEMENT, false)) {
            mixpanelManager.peoplePropertyNumberFiltersReplaced()
        }
        mixpanelManager.peoplePropertyNumberFiltersInAccount()
        // A non-empty DRS device model sends the user through Amazon setup first, and the
        // house-info question waits for onActivityResult.
        if (filterResponse.drsDeviceModel.isNullOrEmpty()) {
            if (shouldAzkForHouseInfo)
                goToHouseInfoActivityThenFinish()
            else
                goToMyAir()
        } else {
            goToAmazonDrsActivity(filterResponse)
        }
    }

    private fun goToAmazonDrsActivity(filterResponse: FilterResponse) {
        mixpanelManager.peoplePropertyNumberFiltersAdded(Date())
        // Its result comes back under RC_AMAZON_DRS and is handled in onActivityResult.
        launchActivityForResult(
            AmazonSetupReplenishmentActivity.intent(
                this,
                filterResponse
            ), RC_AMAZON_DRS, true
        )
    }

    private fun goToHouseInfoActivityThenFinish() {
        // This path records first-filter-added, while the other paths record number-added.
        mixpanelManager.peoplePropertyFirstFilterAdded(Date())
        // When HouseInfoActivity returns under RC_HOUSE_INFO, onActivityResult calls goToMyAir to
        // finish.
        launchActivityForResult(
            HouseInfoActivity.shouldFinishAfterwardsIntent(this),
            RC_HOUSE_INFO
        )
    }

    /**
     * Reached only after the Amazon setup returns. It starts the house-info screen without waiting
     * for a result, unlike goToHouseInfoActivityThenFinish.
     */
    private fun goToHouseInfoActivityThenClearlyToMyAir() {
        launchActivity(HouseInfoActivity.shouldGoToMyAirAfterwards(this), true)
    }

    private fun goToMyAir() {
        mixpanelManager.peoplePropertyNumberFiltersAdded(Date())
        // Finishes this screen and hands RESULT_DATA_FILTER_ADDED to the caller under the
        // RESULT_DATA key.
        finishWithSlideTransitionAndResultData(RESULT_DATA, RESULT_DATA_FILTER_ADDED)
    }

    /**
     * Reads the extras the factory methods write. Missing booleans read as false and a missing old
     * percentage reads as 0.
     */
    private fun trackMixpanelEvents() {
        val isReplacement = intent.getBooleanExtra(EXTRA_IS_REPLACEMENT, false)
        val filterResponse =
            intent.getParcelableExtra<FilterResponse>(EXTRA_FILTER_RESPONSE)
        val newFilter = intent.getParcelableExtra<NewFilter>(EXTRA_NEW_FILTER)
        val oldFilterPercentage = intent.getIntExtra(EXTRA_OLD_FILTER_PERCENTAGE, 0)
        val isFromBarcode = intent.getBooleanExtra(EXTRA_IS_FROM_BARCODE, false)
        val shouldAskForHouseInfo = intent.getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, false)

        // Exactly one of the two event paths runs, chosen by the replacement flag.
        if (isReplacement) {
            triggerFilterReplacementMixpanelEvent(
                newFilter,
                filterResponse,
                oldFilterPercentage,
                isFromBarcode
            )
        } else {
            triggerFilterAddedMixpanelEvent(newFilter, filterResponse, shouldAskForHouseInfo)
        }
    }

    private fun triggerFilterAddedMixpanelEvent(
        newFilter: NewFilter,
        filterResponse: FilterResponse,
        shouldAksForHouseInfo: Boolean
    ) {
        // filterType is compared with the enum's value. Types other than SENSOR and BARCODE send
        // no event.
        if (filterResponse.filterType == FilterType.SENSOR.value) {
            // The house-info flag selects ONBOARDING as the entry point; otherwise ADD_FILTER is
            // used.
            triggerSmartFilterAddedMixpanelEvent(
                if (shouldAksForHouseInfo)
                    MixpanelEventEntryPoint.ONBOARDING
                else
                    MixpanelEventEntryPoint.ADD_FILTER,
                filterResponse,
                newFilter
            )
        } else if (filterResponse.filterType == FilterType.BARCODE.value) {
            mixpanelManager.eventBarcodeAdded()
        }
    }

    private fun triggerFilterReplacementMixpanelEvent(
        newFilter: NewFilter,
        filterResponse: FilterResponse,
        oldPercentage: Int,
        isUpgradingFromBarcode: Boolean
    ) {
        // A sensor replacement sends both an added event with the REPLACEMENT entry point and a
        // replaced event carrying the old filter's percentage.
        if (filterResponse.filterType == FilterType.SENSOR.value) {
            triggerSmartFilterAddedMixpanelEvent(
                MixpanelEventEntryPoint.REPLACEMENT,
                filterResponse,
                newFilter
            )
            triggerSmartFilterReplacementMixpanelEvent(filterResponse, oldPercentage)
        }
        // Sent whatever the filter type, whenever the barcode flag is set. Of the two factories,
        // only upgradeToSmartFilterIntent sets it.
        if (isUpgradingFromBarcode)
            mixpanelManager.eventFilterReplacedWithSmartFilter()
    }

    private fun triggerSmartFilterAddedMixpanelEvent(
        entryPoint: MixpanelEventEntryPoint,
        filterResponse: FilterResponse,
        newFilter: NewFilter
    ) {
        // Missing width, length or depth values are sent as empty strings, and the lot and box
        // numbers are converted to strings.
        mixpanelManager.eventFilterAdded(
            entryPoint.screenName,
            filterResponse.filterId,
            newFilter.location.name,
            filterResponse.familyName,
            filterResponse.mpr,
            filterResponse.upc,
            filterResponse.filterModel,
            filterResponse.width ?: "",
            filterResponse.length ?: "",
            filterResponse.depth ?: "",
            newFilter.lotNumber.toString(),
            newFilter.boxNumber.toString(),
            newFilter.manufacturingDate
        )
    }

    private fun triggerSmartFilterReplacementMixpanelEvent(
        filterResponse: FilterResponse,
        oldPercentage: Int
    ) {
        mixpanelManager.eventFilterReplaced(
            filterResponse.familyName,
            filterResponse.mpr,
            oldPercentage,
            filterResponse.width ?: "",
            filterResponse.length ?: "",
            filterResponse.depth ?: ""
        )
    }

    /**
     * An Amazon result leads to house info or straight to finish; a house-info result finishes.
     * resultCode is ignored for both codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            RC_AMAZON_DRS -> {
                if (intent.getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, false))
                    goToHouseInfoActivityThenClearlyToMyAir()
                else
                    goToMyAir()
            }
            RC_HOUSE_INFO -> {
                goToMyAir()
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        /**
         * These request codes tell apart the two screens this activity starts for a result.
         */
        private const val RC_AMAZON_DRS = 24
        private const val RC_HOUSE_INFO = 27

        private const val EXTRA_IS_REPLACEMENT = "EXTRA_IS_REPLACEMENT"
        private const val EXTRA_FILTER_RESPONSE = "EXTRA_FILTER_RESPONSE"
        private const val EXTRA_NEW_FILTER = "EXTRA_NEW_FILTER"
        private const val EXTRA_IS_FROM_BARCODE = "EXTRA_IS_FROM_BARCODE"
        private const val EXTRA_FIRST_TIME_IN_APP = "EXTRA_FIRST_TIME_IN_APP"
        private const val EXTRA_FILTER_ID = "EXTRA_FILTER_ID"
        private const val EXTRA_OLD_FILTER_PERCENTAGE = "EXTRA_OLD_FILTER_PERCENTAGE"
        private const val EXTRA_SHOULD_ASK_FOR_HOUSE_INFO = "EXTRA_SHOULD_ASK_FOR_HOUSE_INFO"

        /**
         * The general entry point, where the caller supplies every flag. The barcode flag is never
         * put, so it reads false.
         */
        fun intent(
            context: Context,
            isFirstTimeInApp: Boolean,
            shouldAksForHouseInfo: Boolean,
            isReplacement: Boolean,
            filterResponse: FilterResponse,
            newFilter: NewFilter,
            oldFilterId: String,
            filterPercentage: Int
        ): Intent {
            val intent = Intent(context, UploadSuccessActivity::class.java)
            intent.putExtra(EXTRA_FIRST_TIME_IN_APP, isFirstTimeInApp)
            intent.putExtra(EXTRA_IS_REPLACEMENT, isReplacement)
            intent.putExtra(EXTRA_FILTER_RESPONSE, filterResponse)
            intent.putExtra(EXTRA_NEW_FILTER, newFilter)
            intent.putExtra(EXTRA_FILTER_ID, oldFilterId)
            intent.putExtra(EXTRA_OLD_FILTER_PERCENTAGE, filterPercentage)
            intent.putExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, shouldAksForHouseInfo)

            return intent
        }

        /**
         * Used when upgrading from a barcode filter: it is always a replacement with the barcode
         * flag set. The replacement path therefore also sends eventFilterReplacedWithSmartFilter.
         */
        fun upgradeToSmartFilterIntent(
            context: Context,
            shouldAksForHouseInfo: Boolean,
            filterResponse: FilterResponse,
            newFilter: NewFilter,
            oldFilterId: String,
            filterPercentage: Int
        ): Intent {
            val intent = Intent(context, UploadSuccessActivity::class.java)
            intent.putExtra(EXTRA_IS_REPLACEMENT, true)
            intent.putExtra(EXTRA_FILTER_RESPONSE, filterResponse)
            intent.putExtra(EXTRA_NEW_FILTER, newFilter)
            intent.putExtra(EXTRA_IS_FROM_BARCODE, true)
            intent.putExtra(EXTRA_FIRST_TIME_IN_APP, false)
            intent.putExtra(EXTRA_FILTER_ID, oldFilterId)
            intent.putExtra(EXTRA_OLD_FILTER_PERCENTAGE, filterPercentage)
            intent.putExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, shouldAksForHouseInfo)

            return intent
        }
    }
}
