/*
 * Screen where the user types a postal code for their region and then moves on. A lazily built
 * presenter, wrapping a geocoder for that region's locale, supplies the input's hint and filters,
 * may insert separators as text changes, and checks the code when Next is pressed. Its success
 * callback does one of two things. If the screen was opened to correct an invalid territory, it
 * returns the presenter's location and the typed code to the caller at once. Otherwise it opens
 * the room-name step and returns them when that step reports back. Either path only logs an error
 * if the presenter has no location.
 */
package com.obmetia.a3m_filtrete_android.feature.add.speck.property.location

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.FilterLocation
import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.data.model.enums.FlowType
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.GeocoderAddressResolver
import com.obmetia.a3m_filtrete_android.feature.add.speck.property.RoomNameActivity
import com.obmetia.a3m_filtrete_android.shared.base.RequiresInternetActivity
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FLOW_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_INVALID_TERRITORY
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_LOCATION
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_NEW_FILTER
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_ZIPCODE
import com.obmetia.a3m_filtrete_android.shared.extensions.finishWithSlideTransition
import com.obmetia.a3m_filtrete_android.shared.extensions.launchActivityForResult
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.obmetia.lib.utils.extensions.logError
import kotlinx.android.synthetic.main.activity_location_from_zip_code.*

class LocationFromZipCodeActivity : RequiresInternetActivity() {

	// Built on first access in onCreate, when applicationContext is available. The region is read
	// once here, so the geocoder keeps that locale for the life of the activity.
	private val presenter: LocationPresenter by lazy {
		LocationPresenter(
			GeocoderAddressResolver(
				Geocoder(applicationContext, SupportedLocales.retrieveUserRegion().javaLocale)
			)
		)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_location_from_zip_code)

		initializeView()
	}

	override fun onBackPressed() = finishWithSlideTransition()

	// The room-name result is answered by adding the location and code to the intent that screen
	// returned. If that intent is null, nothing is set and this activity stays open.
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		when (requestCode) {
			REQUEST_CODE_ROOM_NAME -> presenter.location?.let { location ->
				finishWithLocationResult(data, location, zipCodeInput.text.toString())
			} ?: logError("FilterLocation instance is null in ${javaClass}")
			else -> super.onActivityResult(requestCode, resultCode, data)
		}
	}

	override fun onDestroy() {
		presenter.destroy()
		super.onDestroy()
	}

	private fun initializeView() {
		presenter.initializeZipCodeInput(::initializeZipCodeInput)

		zipCodeInput.addTextChangedListener(object: TextWatcher {
			override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}

			override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}

			override fun afterTextChanged(editable: Editable) {
				// Any character, even a space, enables Next. The real check happens on press.
				nextButton.isEnabled = editable.toString().isNotEmpty()

				// The lambda trims surrounding whitespace in place. The length check matters
				// because replace fires this watcher again: " 12345 " (7 chars) becomes "12345"
				// (5), and the second pass sees equal lengths and stops.
				presenter.afterTextChanged(editable, ::insertSeparator) {
					val mutableEditText = zipCodeInput.editableText
					val trimmedText = mutableEditText.trim()
					if (trimmedText.length != mutableEditText.length) {
						mutableEditText.replace(0, mutableEditText.length, trimmedText.toString())
					}
				}
			}
		})
		backArrow.setOnClickListener {onBackPressed()}
		nextButton.setOnClickListener {onNextPressed()}

		// Starts disabled because the field is empty and the watcher has not run yet.
		nextButton.isEnabled = false
	}

	@VisibleForTesting
	internal fun insertSeparator(position: Int, separator: String) {
		zipCodeInput.editableText.insert(position, separator)
	}

	// Called back by the presenter. These filters replace any set on the view before.
	private fun initializeZipCodeInput(hint: Int, filters: Array<InputFilter>){
		zipCodeInput.filters = filters
		zipCodeInput.hint  = getString(hint)
	}

	private fun showWarning(@StringRes zipCodeWarningMessage: Int) {
		val textView = zipCodeWarning.findViewById<TextView>(R.id.textViewZipCodeErrorMessage)
		// The region's full name is the message's format argument.
		textView.text = resources.getString(zipCodeWarningMessage, SupportedLocales.retrieveUserRegion().retrieveFullName(this))
		zipCodeWarning.setVisible(true)
	}

	private fun onNextPressed() {
		presenter.checkZipCodeValidity(zipCodeInput.text.toString(), ::onValidZipCode, ::showWarning, SupportedLocales.retrieveUserRegion())
	}

	private fun onValidZipCode() {
		// When correcting an invalid territory, hand the location back to the caller instead of continuing the flow
		if (intent.getBooleanExtra(EXTRA_INVALID_TERRITORY, false)) {
			presenter.location?.let { location ->
				finishWithLocationResult(intent, location, zipCodeInput.text.toString())
			} ?: logError("FilterLocation instance is null in ${javaClass}")
		} else {
			launchNextActivity()
		}
	}

	private fun launchNextActivity() {
		// Both factory methods put this extra. An intent without it makes this cast throw.
		val flowType = intent.getSerializableExtra(EXTRA_FLOW_TYPE) as FlowType
		val nextActivityIntent = RoomNameActivity.intent(this, flowType = flowType)

		launchActivityForResult(nextActivityIntent, REQUEST_CODE_ROOM_NAME, true)
	}

	// Changes the intent it is given. On the invalid-territory path this is the launch intent, so
	// the result also carries the flow type, the flag and the filter put there.
	private fun finishWithLocationResult(intent: Intent?, location: FilterLocation, zipCode: String) {
		intent?.apply {
			putExtra(EXTRA_LOCATION, location)
			putExtra(EXTRA_ZIPCODE, zipCode)
			setResult(Activity.RESULT_OK, intent)
			finish()
		}
	}

	companion object {

		/**
		 * Lets onActivityResult tell the room-name result apart from other requests.
		 */
		private const val REQUEST_CODE_ROOM_NAME = 20

		fun intent(context: Context, flowType: FlowType): Intent {
			return Intent(context, LocationFromZipCodeActivity::class.java).apply {
				putExtra(EXTRA_FLOW_TYPE, flowType)
			}
		}

		/**
		 * The flag makes onValidZipCode return the result instead of continuing. This class never
		 * reads the filter extra itself, but it goes back inside the result intent.
		 */
		fun invalidTerritoryIntent(
			context: Context,
			flowType: FlowType,
			filterWithInvalidTerritory: NewFilter)
		: Intent {
			return Intent(context, LocationFromZipCodeActivity::class.java).apply {
				putExtra(EXTRA_FLOW_TYPE, flowType)
				putExtra(EXTRA_INVALID_TERRITORY, true)
				putExtra(EXTRA_NEW_FILTER, filterWithInvalidTerritory)
			}
		}

	}

}
