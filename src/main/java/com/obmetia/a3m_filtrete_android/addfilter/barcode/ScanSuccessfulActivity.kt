/*
 * Runs one step of the add or replace filter flow. One of two intent builders starts it with a
 * barcode, which onCreate hands to the presenter. OK opens the property-name screen for a result,
 * and the DeviceLocation it returns becomes a NewFilter that goes to upload. Upload is started as
 * a new or a replacement filter depending on the intent extras. Child results marked as filter
 * added or cancelled are passed straight back to the caller, while an upload result carrying a
 * filter loops through the territory-change screen and back to upload.
 */
package com.obmetia.a3m_filtrete_android.addfilter.barcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.widget.Button
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.addfilter.name.PropertyNameActivity
import com.obmetia.a3m_filtrete_android.addfilter.upload.UploadActivity
import com.obmetia.a3m_filtrete_android.main.filter.WhatIsASmartFilterModal
import com.obmetia.a3m_filtrete_android.model.DeviceLocation
import com.obmetia.a3m_filtrete_android.model.FilterLocation
import com.obmetia.a3m_filtrete_android.model.NewFilter
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransition
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_PARCELABLE_DATA
import com.obmetia.a3m_filtrete_android.core.EXTRA_BARCODE
import com.obmetia.a3m_filtrete_android.core.EXTRA_DEVICE_LOCATION
import com.obmetia.a3m_filtrete_android.core.EXTRA_FILTER_ID
import com.obmetia.a3m_filtrete_android.core.EXTRA_FIRST_TIME_IN_APP
import com.obmetia.a3m_filtrete_android.core.EXTRA_IS_REPLACEMENT
import com.obmetia.a3m_filtrete_android.core.EXTRA_NEW_FILTER
import com.obmetia.a3m_filtrete_android.core.EXTRA_OLD_FILTER_PERCENTAGE
import com.obmetia.a3m_filtrete_android.core.EXTRA_SHOULD_ASK_FOR_HOUSE_INFO
import com.obmetia.a3m_filtrete_android.util.views.ProgressIndicator
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_DEFAULT
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_FILTER_ADDED
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_CANCEL_ACTION
import com.obmetia.a3m_filtrete_android.core.REQUEST_NAME_FILTER
import com.obmetia.a3m_filtrete_android.core.REQUEST_UPLOAD
import com.google.android.gms.vision.barcode.Barcode

/**
 * Shown after a successful barcode scan. Leads on to naming the property and uploading the filter.
 */
class ScanSuccessfulActivity : AppCompatActivity() {

    companion object {
        /**
         * Sets no EXTRA_IS_REPLACEMENT, so launchUploadActivity later takes its new-filter branch.
         */
        fun newFilterIntent(context: Context,
                            firstTimeInApp: Boolean,
                            shouldAskForHouseInfo: Boolean,
                            barcode: Barcode): Intent {
            return Intent(context, ScanSuccessfulActivity::class.java).apply {
                putExtra(EXTRA_FIRST_TIME_IN_APP, firstTimeInApp)
                putExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, shouldAskForHouseInfo)
                putExtra(EXTRA_BARCODE, barcode)
            }
        }

        /**
         * Forces the first-time flag to false and adds the old filter id, its percentage and the
         * replacement flag, all of which launchUploadActivity reads back.
         */
        fun replaceFilterIntent(context: Context,
                                shouldAskForHouseInfo: Boolean,
                                barcode: Barcode,
                                oldFilterId: String,
                                filterPercentage: Int): Intent {
            return Intent(context, ScanSuccessfulActivity::class.java).apply {
                putExtra(EXTRA_FIRST_TIME_IN_APP, false)
                putExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, shouldAskForHouseInfo)
                putExtra(EXTRA_BARCODE, barcode)

                putExtra(EXTRA_FILTER_ID, oldFilterId)
                putExtra(EXTRA_OLD_FILTER_PERCENTAGE, filterPercentage)
                putExtra(EXTRA_IS_REPLACEMENT, true)
            }
        }

        /**
         * Matched in onActivityResult next to REQUEST_NAME_FILTER and REQUEST_UPLOAD, so it must
         * differ from both or the earlier branch of the when would take its results.
         */
        private const val REQUEST_LOCATION_CHANGE = 1
    }

    /**
     * Assigned in onCreate before any listener exists; the click handlers and onActivityResult
     * both depend on it.
     */
    private lateinit var presenter: ScanSuccessfulPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_scan_successful)

        // Both builders store EXTRA_BARCODE, and the presenter keeps it as a non-null Barcode for
        // building the filter later.
        val barcode = intent.getParcelableExtra<Barcode>(EXTRA_BARCODE)
        presenter = ScanSuccessfulPresenter(barcode)

        initViews()
    }

    private fun initViews() {
        findViewById<Button>(R.id.okButton).setOnClickListener {
            // The presenter only runs the lambda it is given, so navigation stays here while the
            // decision point sits in the presenter.
            presenter.onOkPressed { launchNamePropertyActivity() }
        }

        findViewById<Button>(R.id.whatIsASmartFilterButton).setOnClickListener {
            presenter.onExplanationRequested { showWhatIsASmartFilterModal() }
        }
    }

    private fun showWhatIsASmartFilterModal() {
        WhatIsASmartFilterModal().also {
            it.show(supportFragmentManager, it.tag)
        }
    }

    private fun launchNamePropertyActivity() {
        val intent = PropertyNameActivity.intent(this)
        // The result comes back under REQUEST_NAME_FILTER, carrying the chosen DeviceLocation in
        // EXTRA_DEVICE_LOCATION.
        launchActivityForResult(intent, REQUEST_NAME_FILTER, true)
    }

    private fun launchUploadActivity(filter: NewFilter) {
        // Only replaceFilterIntent sets EXTRA_IS_REPLACEMENT. On that path a missing id becomes ""
        // and a missing percentage becomes 0, and the house-info flag defaults to false; the
        // new-filter path passes false for first time and defaults house info to true.
        val intent = if (intent.getBooleanExtra(EXTRA_IS_REPLACEMENT, false)) {
            UploadActivity.replaceFilterIntent(
                    this,
                    intent.getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, false),
                    intent.getStringExtra(EXTRA_FILTER_ID) ?: "",
                    intent.getIntExtra(EXTRA_OLD_FILTER_PERCENTAGE, 0),
                    filter
            )
        } else {
            UploadActivity.newFilterIntent(
                    this,
                    filter,
                    false,
                    intent.getBooleanExtra(EXTRA_SHOULD_ASK_FOR_HOUSE_INFO, true)
            )
        }

        launchActivityForResult(intent, REQUEST_UPLOAD)
    }

    override fun onBackPressed() {
        presenter.onBackPressed {
            finishWithSlideTransition()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Without data there is nothing to route on, so the result is left to super.
        if (data == null) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }

        // A finished flow further down is handed straight back to the caller
        when (data.getIntExtra(RESULT_DATA, RESULT_DATA_DEFAULT)) {
            RESULT_DATA_FILTER_ADDED -> {
                finishWithSlideTransitionAndResultData(RESULT_DATA, RESULT_DATA_FILTER_ADDED)
                return
            }
            RESULT_DATA_CANCEL_ACTION -> {
                finishWithSlideTransitionAndResultData(RESULT_DATA, RESULT_DATA_CANCEL_ACTION)
                return
            }
        }

        // RESULT_OK is checked only after the pass-through cases, so a child can report added or
        // cancelled under any result code.
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }

        when (requestCode) {
            REQUEST_NAME_FILTER -> {
                val locationResult =
                        data.getParcelableExtra<DeviceLocation>(EXTRA_DEVICE_LOCATION)

                // The presenter builds the filter from the barcode plus this location's name and
                // location, then calls back to start upload.
                presenter.onNewFilter(locationResult) { launchUploadActivity(it) }
            }
            REQUEST_LOCATION_CHANGE -> {
                val newFilter =
                        data.getParcelableExtra<NewFilter>(EXTRA_NEW_FILTER)
                val locationResult =
                        data.getParcelableExtra<DeviceLocation>(EXTRA_DEVICE_LOCATION)

                val location = locationResult.location
                // Takes id, coordinates, city and zip from the new territory but keeps the
                // filter's own location name; a filter located as "Home" moved to another city
                // stays "Home" with the new city and zip.
                newFilter.location = FilterLocation(
                        location.id,
                        location.latLng,
                        location.cityName,
                        newFilter.location.name,
                        location.zip
                )
                // Upload starts again, so upload, territory change and upload can repeat as often
                // as upload hands back a filter.
                launchUploadActivity(newFilter)
            }
            REQUEST_UPLOAD -> {
                val newFilter =
                        data.getParcelableExtra<NewFilter?>(RESULT_PARCELABLE_DATA)
                // A successful upload with no filter in its result is left to super; a returned
                // filter reopens the name screen in territory-change mode at the three-quarters
                // progress step.
                if (newFilter == null) {
                    super.onActivityResult(requestCode, resultCode, data)
                    return
                }
                launchActivityForResult(
                        PropertyNameActivity.changeTerritoryIntent(newFilter, this, ProgressIndicator.INDEX_THREE_QUARTERS),
                        REQUEST_LOCATION_CHANGE)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
