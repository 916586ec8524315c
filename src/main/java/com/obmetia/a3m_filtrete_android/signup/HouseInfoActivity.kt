/*
 * Collects a household profile (filter count, cats, dogs, smokers, allergies, respiratory issues)
 * and sends it through an AccountPresenter built in onCreate, which must exist before the save and
 * skip listeners can fire. Saving reports the answers to the analytics manager, then submits an
 * AccountInfo and navigates only on success; a failure swaps the form for the no-internet view.
 * Skipping reports the skip, informs the presenter and navigates at once. The intent extra set by
 * the companion factories decides whether navigation finishes this screen with a result or opens
 * MainActivity with a cleared back stack.
 */
package com.obmetia.a3m_filtrete_android.signup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.error.RequiresInternetActivity
import com.obmetia.a3m_filtrete_android.main.MainActivity
import com.obmetia.a3m_filtrete_android.profile.AccountInfo
import com.obmetia.a3m_filtrete_android.profile.AccountPresenter
import com.obmetia.a3m_filtrete_android.profile.AccountService
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.util.getColorCompat
import com.obmetia.a3m_filtrete_android.util.launchActivityClearBackStack
import com.obmetia.a3m_filtrete_android.util.log
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import kotlinx.android.synthetic.main.activity_house_info.*

class HouseInfoActivity : RequiresInternetActivity() {

	private lateinit var presenter: AccountPresenter
	// Lazy, so the application context is read only on first use, after the activity is attached.
	val mixpanelManager by lazy { applicationContext.mixPanelManager }

	companion object {
		private const val EXTRA_SHOULD_FINISH_AFTERWARDS = "EXTRA_SHOULD_FINISH_AFTERWARDS"

		fun shouldFinishAfterwardsIntent(context: Context): Intent {
			return Intent(context, HouseInfoActivity::class.java).apply {
				putExtra(EXTRA_SHOULD_FINISH_AFTERWARDS, true)
			}
		}

		fun shouldGoToMyAirAfterwards(context: Context): Intent {
			return Intent(context, HouseInfoActivity::class.java).apply {
				putExtra(EXTRA_SHOULD_FINISH_AFTERWARDS, false)
			}
		}
	}

	// Narrows the return type so that mixPanelManager can be reached; the cast throws
	// ClassCastException if the application is not a FiltreteApplication.
	override fun getApplicationContext(): FiltreteApplication = super.getApplicationContext() as FiltreteApplication

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		presenter = AccountPresenter(AccountService(applicationContext.mixPanelManager))
		setContentView(R.layout.activity_house_info)
		presenter.getAccountInfo(
			{},
			{ hideProgress() }
		)
		initializeViews()
		initializeListener()
	}

	private fun initializeListener() {
		// The retry button only restores the form view; the user must press save again to resend.
		findViewById<View>(R.id.noInternetConnection)
			.findViewById<Button>(R.id.try_again_button)
			.setOnClickListener {
				showNoInternetConnectionView(false)
			}
	}

	private fun initializeViews() {
		toolbar.setTitleTextColor(getColorCompat(R.color.default_white))
		title = getString(R.string.my_home)
		saveButton.setVisible(false)
		setSupportActionBar(toolbar)
		// Seeds the count with "1" so that the toInt() call in the save listener has a number to
		// parse before any pick is made.
		numberOfFiltersValue.text = 1.toString()
		numberOfFiltersValue.setOnClickListener(FilterPickerListener(this))

		save.setOnClickListener {
			showProgress()
			val numberOfFilters = numberOfFiltersValue.text.toString().toInt()
			// Pets and smoking become 0/1 ints for AccountInfo, while allergies and respiratory
			// issues stay Booleans; the analytics call turns the ints back, so a checked cats box
			// gives hasCats 1, reported as true.
			val hasCats = if (catsValue.isChecked) 1 else 0
			val hasDogs = if (dogsValue.isChecked) 1 else 0
			val doesSmoke = if (smokersValue.isChecked) 1 else 0
			val hasAllergies = allergiesValue.isChecked
			val hasRespiratoryIssues = respiratoryValue.isChecked
			mixpanelManager.eventHomeProfile(true)
			mixpanelManager.peoplePropertiesHomeProfile(
				numberOfFilters,
				hasCats == 1,
				hasDogs == 1,
				doesSmoke == 1,
				hasAllergies,
				hasRespiratoryIssues
			)
			presenter.setAccountInfo(
				AccountInfo(numberOfFilters, hasCats, hasDogs, doesSmoke, hasAllergies, hasRespiratoryIssues),
				{ launchNextActivity() },
				{
					log("Error setting account info")
					showNoInternetConnectionView(true)
				},
				{ hideProgress() }
			)
		}

		skip.setOnClickListener {
			showProgress()
			mixpanelManager.eventHomeProfile(false)
			presenter.informHouseInfoWasSet(
				{},
				{},
				{ hideProgress() }
			)
			// Navigation happens right after the request is issued, without waiting for any of its
			// callbacks.
			launchNextActivity()
		}
	}

	private fun launchNextActivity() {
		// A missing extra reads as false, so an intent without it behaves like
		// shouldGoToMyAirAfterwards and opens MainActivity.
		if (intent.getBooleanExtra(EXTRA_SHOULD_FINISH_AFTERWARDS, false)) {
			finishWithSlideTransitionAndResultData("RESULT_DATA", 5)
		} else {
			launchActivityClearBackStack(MainActivity::class.java, true)
		}
	}

	private fun showNoInternetConnectionView(showNoInternetView: Boolean) {
		if (showNoInternetView) {
			myHouseInfo.setVisible(false)
			findViewById<View>(R.id.noInternetConnection).setVisible(true)
		} else {
			myHouseInfo.setVisible(true)
			findViewById<View>(R.id.noInternetConnection).setVisible(false)
		}
	}

	private fun showProgress() {
		houseInfoProgressIndicator.setVisible(true)
	}

	private fun hideProgress() {
		houseInfoProgressIndicator.setVisible(false)
	}
}
