/*
 * Collects a zip code, has LocationPresenter check it and resolve its location through a Geocoder
 * set to the user's region, and then either returns that location to the caller or moves on to the
 * room name step. Text edits go to the presenter, which calls back into this activity to insert
 * separators, trim the input or set the hint and filters. When Next is pressed and the code is
 * valid, an intent flagged with EXTRA_INVALID_TERRITORY is finished at once with EXTRA_LOCATION
 * and EXTRA_ZIPCODE. Otherwise RoomNameActivity is launched, and a later result with request code
 * 20 is returned with the same extras.
 */
package com.obmetia.a3m_filtrete_android.addfilter.name

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import androidx.annotation.StringRes
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.addfilter.enumerator.FlowType
import com.obmetia.a3m_filtrete_android.core.geocoder.GeocoderHandler
import com.obmetia.a3m_filtrete_android.error.RequiresInternetActivity
import com.obmetia.a3m_filtrete_android.model.FilterLocation
import com.obmetia.a3m_filtrete_android.model.NewFilter
import com.obmetia.a3m_filtrete_android.progressbar.ProgressIndicatorActivity
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransition
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.util.logTerribleFailure
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales
import com.obmetia.a3m_filtrete_android.addfilter.EXTRA_FLOW_TYPE
import com.obmetia.a3m_filtrete_android.core.EXTRA_INVALID_TERRITORY
import com.obmetia.a3m_filtrete_android.core.EXTRA_LOCATION
import com.obmetia.a3m_filtrete_android.core.EXTRA_NEW_FILTER
import com.obmetia.a3m_filtrete_android.core.EXTRA_ZIPCODE
import com.obmetia.a3m_filtrete_android.core.REQUEST_ROOM_NAME
import com.obmetia.a3m_filtrete_android.util.views.ProgressIndicator
import kotlinx.android.synthetic.main.activity_location_from_zip_code.*
import kotlinx.android.synthetic.main.activity_location_from_zip_code.view.*

/**
 * Activity which prompts a user for a zip code, resolves its location and returns this information
 * via an Intent.
 */

class LocationFromZipCodeActivity : RequiresInternetActivity() {

    // Built on first access, which is initializeView during onCreate, so the Geocoder gets a live
    // context and the region's locale.
    private val presenter by lazy {
        val geocoder = Geocoder(this, SupportedLocales.retrieveUserRegion().javaLocale)
        LocationPresenter(GeocoderHandler(geocoder))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_location_from_zip_code)
        initializeView()
    }

    override fun onBackPressed() = finishWithSlideTransition()

    // For request code 20, the intent sent back by the next screen is reused as this activity's
    // result. The presenter's location must already be set, or the failure is only logged.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            20 ->
                presenter.location?.let { finishWithLocationResult(data, it,
                        zipCodeInput.text.toString()) }
                        ?: logTerribleFailure("FilterLocation instance is null in " + javaClass)
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    // The presenter is destroyed before the superclass teardown runs.
    override fun onDestroy() = presenter.destroy().also { super.onDestroy() }

    private fun initializeView() {
        presenter.initializeZipCodeInput(::initializeZipCodeInput)

        zipCodeInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Next is enabled by the raw text, before any trimming, so a field holding only
                // spaces still enables it.
                nextButton.isEnabled = s.toString().isNotEmpty()
                // The trim lambda rewrites the text only when trimming changes its length. For
                // example, " 12345 " (7 chars) becomes "12345". This rewrite fires the watcher
                // again, and on that pass the lengths match, which ends the loop.
                presenter.afterTextChanged(s, ::insertSeparator) {
                    val trimmedText = zipCodeInput.editableText.trim()
                    if (trimmedText.length != s.length) s.replace(0, s.length, trimmedText.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }
        })

        backArrow.setOnClickListener { onBackPressed() }
        nextButton.setOnClickListener { onNextPressed() }
        // The field starts empty, so Next starts disabled until afterTextChanged sees text.
        nextButton.isEnabled = false
    }

    // Editing the text here fires afterTextChanged again.
    private fun insertSeparator(position: Int, separator: String) {
        zipCodeInput.editableText.insert(position, separator)
    }

    // The presenter supplies the region-specific hint and input filters.
    private fun initializeZipCodeInput(@StringRes hint: Int, filters: Array<out InputFilter>) {
        zipCodeInput.filters = filters
        zipCodeInput.hint = getString(hint)
    }

    // The message resource is formatted with the region's full name as its argument.
    private fun showWarning(@StringRes zipCodeWarningMessage: Int) {
        zipCodeWarning.run {
            textViewZipCodeErrorMessage.text = resources.getString(zipCodeWarningMessage,
                    SupportedLocales.retrieveUserRegion().retrieveFullName(this@LocationFromZipCodeActivity))
            setVisible(true)
        }
    }

    // Validation is checked against the user's region as it stands when Next is pressed.
    private fun onNextPressed() =
            presenter.checkZipCodeValidity(zipCodeInput.text.toString(), ::onValidZipCode, ::showWarning,
                    SupportedLocales.retrieveUserRegion())

    // When the territory flag is set, the launching intent itself carries the result back to the
    // caller.
    private fun onValidZipCode() {
        if (intent.getBooleanExtra(EXTRA_INVALID_TERRITORY, false)) {
            presenter.location?.let {
                finishWithLocationResult(intent, it, zipCodeInput.text.toString())
            }
                    ?: logTerribleFailure("FilterLocation instance is null in " + javaClass)
        } else
            launchNextActivity()
    }

    private fun launchNextActivity() {
        val filterProgress = progress
        // Both factory methods put EXTRA_FLOW_TYPE on the intent, and this cast relies on it being
        // there.
        val flowType = intent.getSerializableExtra(EXTRA_FLOW_TYPE) as FlowType
        launchActivityForResult(RoomNameActivity.intent(this, progress = filterProgress,
                flowType = flowType), REQUEST_ROOM_NAME, true)
    }

    // Adds the location and zip code to the given intent, sets RESULT_OK and finishes. When the
    // intent is null, nothing happens.
    private fun finishWithLocationResult(requestIntent: Intent?, location: FilterLocation,
                                         zipCode: String) {
        requestIntent?.let {
            it.putExtra(EXTRA_LOCATION, location)
            it.putExtra(EXTRA_ZIPCODE, zipCode)
            setResult(Activity.RESULT_OK, it)
            finish()
        }
    }

    companion object {

        /**
         * Progress defaults to ProgressIndicator.INDEX_QUARTER.
         */
        fun intent(context: Context, progress: Float = ProgressIndicator.INDEX_QUARTER,
                   flowType: FlowType) =
                ProgressIndicatorActivity.injectProgress(Intent(context, LocationFromZipCodeActivity::class.java)
                        .putExtra(EXTRA_FLOW_TYPE, flowType), progress)

        /**
         * Also sets EXTRA_INVALID_TERRITORY and attaches the filter, so a valid zip code returns
         * the location instead of opening the room name step.
         */
        fun invalidTerritoryIntent(context: Context, progress:
        Float = ProgressIndicator.INDEX_QUARTER, flowType: FlowType,
                                   filterWithInvalidTerritory: NewFilter) =
                ProgressIndicatorActivity.injectProgress(Intent(context, LocationFromZipCodeActivity::class.java)
                        .putExtra(EXTRA_FLOW_TYPE, flowType)
                        .putExtra(EXTRA_INVALID_TERRITORY, true).putExtra(EXTRA_NEW_FILTER, filterWithInvalidTerritory),
                        progress)

    }
}
