/*
 * Profile screen fragment that acts as the passive view of the MyProfileContract pair. It inflates
 * the layout, wires each control to a presenter call, and renders whatever the presenter pushes
 * back through the View methods. The host activity must implement ProfileRouter, which carries
 * navigation to other screens. On view creation it reads and clears any assistant deep-link
 * arguments and asks the presenter to load the profile. Resume and pause are forwarded to the
 * presenter, and the presenter is disposed when the view is destroyed. Location permission results
 * are turned into a shared or not-shared label plus an optional phone-settings block.
 */
package com.obmetia.a3m_filtrete_android.feature.myprofile

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.obmetia.a3m_filtrete_android.BuildConfig
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.LinkType
import com.obmetia.a3m_filtrete_android.feature.assistant.AssistantType
import com.obmetia.a3m_filtrete_android.feature.authentication.changepassword.ChangePasswordViewFactory
import com.obmetia.a3m_filtrete_android.feature.authentication.logout.LogoutHelperActivity
import com.obmetia.a3m_filtrete_android.feature.hvacpro.enroll.EnrollHVACProActivity
import com.obmetia.a3m_filtrete_android.feature.hvacpro.enroll.EnrollHVACProViewFactory
import com.obmetia.a3m_filtrete_android.feature.main.MainFragment
import com.obmetia.a3m_filtrete_android.feature.main.ProfileRouter
import com.obmetia.a3m_filtrete_android.feature.myprofile.changeemail.ChangeEmailViewFactory
import com.obmetia.a3m_filtrete_android.feature.nointernet.RetryRequestListener
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_ASSISTANT_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_AUTH_CODE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_LINKING_ERROR
import com.obmetia.a3m_filtrete_android.shared.extensions.*
import androidx.core.view.isVisible
import com.obmetia.a3m_filtrete_android.shared.utils.LocationPermissionUtils
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales.Region
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedTemperatureUnits
import com.obmetia.a3m_filtrete_android.shared.views.TouchInterceptorConstraintLayout
import com.obmetia.a3m_filtrete_android.shared.views.TwoFingerHoldGestureDetector
import com.obmetia.a3m_filtrete_android.shared.webview.Dv3WebViewActivity
import com.obmetia.lib.analytics.properties.AnalyticsLogoutTriggerProperties
import com.google.android.material.snackbar.Snackbar
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Used as the PendingIntent request code when starting the logout flow in showLogoutState.
 */
private const val REQUEST_CODE_LOGOUT = 1
/**
 * onActivityResult reloads the profile only when this code comes back together with RESULT_OK.
 */
private const val REQUEST_CODE_CHANGE_EMAIL_SUCCESS = 2

class MyProfileFragment : MainFragment<MyProfileContract.Presenter>(), MyProfileContract.View,
	RetryRequestListener {
	
	companion object {
		const val FRAGMENT_TAG = "my_profile"
	}
	
	override var isUpNavigatable = false
	override val accessibilityScreenTitle: String
		get() = getString(R.string.screen_my_profile_title)
	
	/**
	 * A getter, so every read re-checks the current state. It is true only when the app holds
	 * location permission and the device location mode is on. It needs an attached context,
	 * because requireContext throws otherwise.
	 */
	private val isLocationServiceEnabled: Boolean
		get() = requireContext().hasLocationPermission() && requireContext().isLocationModeOn()
	
	/**
	 * A single factory instance is reused to build the change-password intent each time that
	 * screen is opened.
	 */
	private val changePasswordViewFactory = ChangePasswordViewFactory()
	/**
	 * Assigned in onAttach. Any access before attachment throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var profileRouter: ProfileRouter
	
	//region lifecycle
	
	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Throws ClassCastException if the host activity does not implement ProfileRouter.
		profileRouter = context as ProfileRouter
	}
	
	/**
	 * initViews receives the freshly inflated view directly, because requireView() throws until
	 * onCreateView has returned.
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.fragment_my_profile, container, false)
		initViews(view)
		return view
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
		super.onViewCreated(view, savedInstanceState, context)
		// When the fragment has no arguments, checkFromDeepLink returns null, so all three
		// deep-link parameters arrive as null. When it has arguments, a missing error flag arrives
		// as false rather than null.
		checkFromDeepLink().let {
			presenter.loadUserProfile(
				isLocationServiceEnabled = isLocationServiceEnabled,
				assistantType = it?.first,
				authCode = it?.second,
				isDeepLinkError = it?.third,
			)
		}
	}
	
	override fun onResume() {
		super.onResume()
		// The presenter hears about the resume before the permission check below is queued.
		presenter.onScreenResumed()
		
		// Posting to the root view delays the permission check until the view's message queue runs
		// it, after onResume has returned.
		requireView().findViewById<TouchInterceptorConstraintLayout>(R.id.layoutRoot).post {
			// The fragment may have been detached before the posted check runs
			if (isAdded) {
				checkLocationPermissionStatus(LocationPermissionUtils.hasAllLocationPermissions(requireActivity()))
			}
		}
	}
	
	override fun onPause() {
		// The presenter is told about the pause before the fragment's own pause handling runs.
		presenter.onScreenPaused()
		super.onPause()
	}
	
	override fun onDestroyView() {
		// Disposal is tied to the view rather than to the fragment, because the View methods the
		// presenter calls all go through requireView(), which throws once the view is gone.
		presenter.dispose()
		super.onDestroyView()
	}
	
	/**
	 * Branches are tried in order. A change-email result that is not RESULT_OK falls through to
	 * the HVAC check and then to super. The HVAC branch matches on the result code alone, whatever
	 * request code the enrollment screen was launched with.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		when {
			// Returning from the change email screen
			requestCode == REQUEST_CODE_CHANGE_EMAIL_SUCCESS && resultCode == Activity.RESULT_OK -> {
				presenter.loadUserProfile(isLocationServiceEnabled = isLocationServiceEnabled)
			}
			
			resultCode == EnrollHVACProActivity.RESULT_CODE -> {
				presenter.handleAccountInfoAndHvacPro()
			}
			
			else -> {
				super.onActivityResult(requestCode, resultCode, data)
			}
		}
	}
	
	/**
	 * Moves accessibility focus to the toolbar so screen readers announce this screen's title.
	 */
	override fun announceScreenTitle() {
		(requireActivity() as AppCompatActivity).requestAccessibilityFocusOn(requireView().findViewById<Toolbar>(R.id.toolbar))
	}
	
	//endregion
	
	//region RetryRequestListener
	
	override fun onRetryAction() {
		// A retry reloads without deep-link data, so any assistant link result has already been
		// consumed by this point.
		presenter.loadUserProfile(isLocationServiceEnabled = isLocationServiceEnabled)
	}
	
	//endregion
	
	//region Location Permission
	
	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		// Only the location request code is handled here. Other codes are left to the base
		// implementation.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		
		when (requestCode) {
			LocationPermissionUtils.REQUEST_CODE_LOCATION_PERMISSION -> {
				presenter.onLocationPermissionChange(isLocationServiceEnabled = LocationPermissionUtils.isLocationServiceEnabled(requireContext()), grantResults = grantResults)
				checkLocationPermissionStatus(isLocationPermissionGranted = LocationPermissionUtils.isAllLocationPermissionsGranted(grantResults))
			}
		}
	}
	
	/**
	 * Decides between three layouts. If permission is granted, the label reads "yes" and the
	 * settings block is hidden. If permission was requested before, foreground-only access shows
	 * "app only" with settings, and a permanent denial shows "no" with settings; foreground access
	 * is checked first. If neither applies, the views are left untouched. If permission was never
	 * requested, the tappable prompt is shown instead of the label.
	 */
	private fun checkLocationPermissionStatus(isLocationPermissionGranted: Boolean) {
		when {
			isLocationPermissionGranted -> {
				showShareLocationBlockedState(LocationPermissionUtils.PermissionStatus.ALLOWED)
				hideLocationSettingsLayout()
			}
			presenter.hasAlreadyRequestedLocationPermission() -> {
				when {
					LocationPermissionUtils.isForegroundLocationPermissionsGranted(requireActivity() as AppCompatActivity) -> {
						showShareLocationBlockedState(LocationPermissionUtils.PermissionStatus.ALLOWED_ONLY_IN_USE)
						showLocationSettingsLayout()
					}
					LocationPermissionUtils.isLocationPermissionDeniedPermanently(this) -> {
						showShareLocationBlockedState(LocationPermissionUtils.PermissionStatus.DENIED)
						showLocationSettingsLayout()
					}
				}
			}
			else -> hideShareLocationBlockedState()
		}
	}
	
	/**
	 * The prompt is set to INVISIBLE rather than GONE, so it keeps its space and the label can
	 * take its place without the layout shifting. DENIED and any other unlisted status both show
	 * the "no" text.
	 */
	private fun showShareLocationBlockedState(locationPermissionStatus: LocationPermissionUtils.PermissionStatus) {
		requireView().findViewById<TextView>(R.id.textViewLocationPermission).visibility = View.INVISIBLE
		requireView().findViewById<TextView>(R.id.textViewIsLocationShared).visibility = View.VISIBLE
		requireView().findViewById<TextView>(R.id.textViewIsLocationShared).text = getString(
			when (locationPermissionStatus) {
				LocationPermissionUtils.PermissionStatus.ALLOWED -> R.string.my_profile_location_shared_yes_text
				LocationPermissionUtils.PermissionStatus.ALLOWED_ONLY_IN_USE -> R.string.my_profile_location_shared_app_only_text
				else -> R.string.my_profile_location_shared_no_text
			},
		)
	}
	
	/**
	 * This is the reverse swap, used while permission has never been requested: the tappable
	 * prompt shows and the status label is hidden.
	 */
	private fun hideShareLocationBlockedState() {
		requireView().findViewById<TextView>(R.id.textViewLocationPermission).visibility = View.VISIBLE
		requireView().findViewById<TextView>(R.id.textViewIsLocationShared).visibility = View.INVISIBLE
	}
	
	/**
	 * Shows the explanation and the button that opens the phone settings. The button's click is
	 * routed to the presenter in initViewActions.
	 */
	private fun showLocationSettingsLayout() {
		requireView().findViewById<TextView>(R.id.textViewLocationSettings).visibility = View.VISIBLE
		requireView().findViewById<Button>(R.id.buttonPhoneSettings).visibility = View.VISIBLE
	}
	
	/**
	 * Uses GONE, unlike the label swap, so the block collapses completely once permission is
	 * granted.
	 */
	private fun hideLocationSettingsLayout() {
		requireView().findViewById<TextView>(R.id.textViewLocationSettings).visibility = View.GONE
		requireView().findViewById<Button>(R.id.buttonPhoneSettings).visibility = View.GONE
	}
	
	//endregion
	
	//region View
	
	override fun showConnectionErrorMessage() {
		requireView().findViewById<TouchInterceptorConstraintLayout>(R.id.layoutRoot).showSnackbar(
			messageText = getString(R.string.no_internet_snackbar_text),
			color = ResourcesCompat.getColor(resources, R.color.red_error, null),
		)
	}
	
	/**
	 * Disables the whole screen, including nested rows, by walking the tree from the root layout.
	 */
	override fun disableItems() {
		val rootView = requireView().findViewById<TouchInterceptorConstraintLayout>(R.id.layoutRoot)
		rootView.disableChildViews()
	}
	
	/**
	 * Descends depth-first into every nested ViewGroup, so controls at any depth end up disabled.
	 */
	private fun ViewGroup.disableChildViews() {
		val childCount = childCount
		for (i in 0 until childCount) {
			val childView = getChildAt(i)
			childView.isEnabled = false
			if (childView is ViewGroup) {
				childView.disableChildViews()
			}
		}
	}
	
	/**
	 * Setting isChecked here fires the checked-change listeners. setOnUserCheckedChangeListener
	 * drops calls where the button is neither pressed nor accessibility-focused, which keeps this
	 * fill from being sent back to the presenter as a user action. Any unit string that CELSIUS
	 * does not recognise selects Fahrenheit.
	 */
	override fun fillProfileItems(emailCommunication: Boolean, filtreteBrandUpdates: Boolean, temperatureUnit: String) {
		requireView().findViewById<SwitchCompat>(R.id.switchEmailCommunication).isChecked = emailCommunication
		requireView().findViewById<SwitchCompat>(R.id.switchBrandUpdates).isChecked = filtreteBrandUpdates
		
		if (SupportedTemperatureUnits.CELSIUS.isThisTemperatureUnit(temperatureUnit)) {
			requireView().findViewById<RadioButton>(R.id.radioButtonCelsiusScale).isChecked = true
		} else {
			requireView().findViewById<RadioButton>(R.id.radioButtonFahrenheitScale).isChecked = true
		}
	}
	
	/**
	 * The same programmatic-fill filtering described for fillProfileItems applies to these three
	 * switches.
	 */
	override fun fillNotificationItems(filterLife: Boolean, outdoor: Boolean, indoor: Boolean) {
		requireView().findViewById<SwitchCompat>(R.id.switchFilterLife).isChecked = filterLife
		requireView().findViewById<SwitchCompat>(R.id.switchOutdoor).isChecked = outdoor
		requireView().findViewById<SwitchCompat>(R.id.switchIndoor).isChecked = indoor
	}
	
	/**
	 * This is the layout for email/password accounts: the name and social-login blocks are hidden.
	 * The click listener captures this email, so the most recent call decides which address
	 * onEmailChangeAction receives.
	 */
	override fun showUserInfo(email: String, region: Region) {
		requireView().findViewById<TextView>(R.id.textViewUserEmail).text = email
		requireView().findViewById<TextView>(R.id.textViewUserCountry).text = toFullNameString(region)
		requireView().findViewById<FrameLayout>(R.id.layoutName).gone()
		requireView().findViewById<FrameLayout>(R.id.layoutSocialLogin).gone()
		requireView().findViewById<TextView>(R.id.textViewEmail).setOnClickListener {
			presenter.onEmailChangeAction(email)
		}
	}
	
	/**
	 * The full name is built from a formatted string resource holding the first and last name.
	 * Google and Facebook differ only in the social label text.
	 */
	override fun showGoogleUserInfo(firstName: String, lastName: String, email: String, region: Region) {
		val name = getString(R.string.my_profile_user_full_name_text, firstName, lastName)
		val social = getString(R.string.my_profile_google_text)
		showSocialUserInfo(name, email, social, toFullNameString(region))
	}
	
	override fun showFacebookUserInfo(firstName: String, lastName: String, email: String, region: Region) {
		val name = getString(R.string.my_profile_user_full_name_text, firstName, lastName)
		val social = getString(R.string.my_profile_facebook_text)
		showSocialUserInfo(name, email, social, toFullNameString(region))
	}
	
	/**
	 * Passing a null email makes showSocialUserInfo hide the change-email row.
	 */
	override fun showAppleUserInfo(firstName: String, lastName: String, region: Region) {
		val name = getString(R.string.my_profile_user_full_name_text, firstName, lastName)
		val social = getString(R.string.my_profile_apple_text)
		showSocialUserInfo(fullName = name, email = null, social = social, country = toFullNameString(region))
	}
	
	/**
	 * Show legal screen
	 */
	override fun showLegalScreen() {
		Dv3WebViewActivity.startActivity(context = requireContext(), linkType = LinkType.Legal)
	}
	
	/**
	 * Show privacy screen
	 */
	override fun showPrivacyScreen() {
		Dv3WebViewActivity.startActivity(context = requireContext(), linkType = LinkType.Privacy)
	}
	
	/**
	 * Show regulatory screen
	 */
	override fun showRegulatoryScreen() {
		Dv3WebViewActivity.startActivity(context = requireContext(), linkType = LinkType.Regulatory)
	}
	
	/**
	 * Show help screen
	 */
	override fun showHelpLink() {
		Dv3WebViewActivity.startActivity(context = requireContext(), linkType = LinkType.Faq())
	}
	
	/**
	 * Requests location permissions through this fragment. The outcome is handled in
	 * onRequestPermissionsResult.
	 */
	override fun showLocationPermissionDialog() {
		LocationPermissionUtils.requestAllLocationPermissions(this)
	}
	
	override fun showAppSettingsScreen() {
		(requireActivity() as AppCompatActivity).goToAppSettingsScreen()
	}
	
	override fun showLocationSettingsScreen() {
		(requireActivity() as AppCompatActivity).goToLocationSettings()
	}
	
	/**
	 * The logout screen starts by building a PendingIntent with request code 1, updating the extras
	 * of any existing one, then sending it at once.
	 */
	override fun showLogoutState(email: String?) =
		PendingIntent.getActivity(context, REQUEST_CODE_LOGOUT, LogoutHelperActivity.intent(requireActivity() as AppCompatActivity, AnalyticsLogoutTriggerProperties.MANUAL, email), PendingIntent.FLAG_UPDATE_CURRENT).send()
	
	/**
	 * The intent is launched from the host activity with a slide transition.
	 */
	override fun showChangePasswordScreen() {
		(requireActivity() as AppCompatActivity).launchActivity(intent = changePasswordViewFactory.intent(requireActivity() as AppCompatActivity, true), withSlideTransition = true)
	}
	
	/**
	 * The Alexa row's click listener calls this with its defaults, that is no auth code and no
	 * error.
	 */
	override fun showWorksWithAmazonScreen(authCode: String?, error: Boolean) =
		profileRouter.showWorksWithAssistantScreen(AssistantType.AMAZON, authCode, error)
	
	override fun showLoadingState() {
		// Does nothing when no loading listener is set.
		loadingStateListener?.showLoadingState()
	}
	
	override fun hideLoadingState() {
		loadingStateListener?.hideLoadingState()
	}
	
	override fun hideChangePasswordButton() {
		requireView().findViewById<FrameLayout>(R.id.layoutChangePassword).visibility = View.GONE
	}
	
	override fun handleBetaProgramIcon(shouldShowIcon: Boolean) {
		// The isVisible setter uses GONE, so a hidden icon takes no space.
		requireView().findViewById<View>(R.id.profileFiltretePro).isVisible = shouldShowIcon
	}
	
	/**
	 * The row is made visible first in both branches, which undoes hideAmazonSmartHomeLink. When
	 * linked, the chevron is removed, the "connected" label is shown, and taps are disabled. When
	 * not linked, setCompoundDrawablesWithIntrinsicBounds is needed for the chevron because
	 * setCompoundDrawables expects the drawable's bounds to be set already. Setting a click
	 * listener also makes the row clickable again.
	 */
	override fun handleAmazonSmartHomeLinked(isAmazonSmartHomeLinked: Boolean) {
		requireView().findViewById<TextView>(R.id.textViewAmazonAlexaItem).visible()
		
		if (isAmazonSmartHomeLinked) {
			val rightDrawable = null
			requireView().findViewById<TextView>(R.id.textViewAmazonAlexaItem).setCompoundDrawables(null, null, rightDrawable, null)
			
			requireView().findViewById<TextView>(R.id.textViewAmazonAlexaConnected).visible()
			
			requireView().findViewById<TextView>(R.id.textViewAmazonAlexaItem).setOnClickListener(null)
			requireView().findViewById<TextView>(R.id.textViewAmazonAlexaItem).isClickable = false
		} else {
			val rightDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_chevron_right)
			requireView().findViewById<TextView>(R.id.textViewAmazonAlexaItem).setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null)
			
			requireView().findViewById<TextView>(R.id.textViewAmazonAlexaConnected).gone()
			
			requireView().findViewById<TextView>(R.id.textViewAmazonAlexaItem).setOnClickListener {
				showWorksWithAmazonScreen()
			}
		}
	}
	
	/**
	 * Both the row and its "connected" label are hidden. A later handleAmazonSmartHomeLinked call
	 * shows them again.
	 */
	override fun hideAmazonSmartHomeLink() {
		requireView().findViewById<TextView>(R.id.textViewAmazonAlexaItem).gone()
		requireView().findViewById<TextView>(R.id.textViewAmazonAlexaConnected).gone()
	}
	
	/**
	 * Mirrors the Amazon row. When not linked, a tap opens the Google assistant screen with the
	 * router's default arguments.
	 */
	override fun handleGoogleAssistantLinked(isGoogleSmartHomeLinked: Boolean) {
		requireView().findViewById<TextView>(R.id.textViewGoogleAssistantItem).visible()
		
		if (isGoogleSmartHomeLinked) {
			val rightDrawable = null
			requireView().findViewById<TextView>(R.id.textViewGoogleAssistantItem).setCompoundDrawables(null, null, rightDrawable, null)
			
			requireView().findViewById<TextView>(R.id.textViewGoogleAssistantConnected).visible()
			
			requireView().findViewById<TextView>(R.id.textViewGoogleAssistantItem).setOnClickListener(null)
			requireView().findViewById<TextView>(R.id.textViewGoogleAssistantItem).isClickable = false
		} else {
			val rightDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_chevron_right)
			requireView().findViewById<TextView>(R.id.textViewGoogleAssistantItem).setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null)
			
			requireView().findViewById<TextView>(R.id.textViewGoogleAssistantConnected).gone()
			
			requireView().findViewById<TextView>(R.id.textViewGoogleAssistantItem).setOnClickListener {
				profileRouter.showWorksWithAssistantScreen(AssistantType.GOOGLE)
			}
		}
	}
	
	override fun hideGoogleAssistantLink() {
		requireView().findViewById<TextView>(R.id.textViewGoogleAssistantItem).gone()
		requireView().findViewById<TextView>(R.id.textViewGoogleAssistantConnected).gone()
	}
	
	/**
	 * Each call replaces the previous click listener, so the most recent lock state decides
	 * whether a tap enrolls or opens the details screen.
	 */
	override fun showHvacProLockedState() {
		requireView().findViewById<TextView>(R.id.filtreteProLockStatus).visibility = View.VISIBLE
		requireView().findViewById<View>(R.id.profileFiltretePro).setOnClickListener { enrollFiltretePro() }
	}
	
	override fun showHvacProUnlockedState() {
		requireView().findViewById<TextView>(R.id.filtreteProLockStatus).visibility = View.GONE
		requireView().findViewById<View>(R.id.profileFiltretePro).setOnClickListener { showFiltreteProDetails() }
	}
	
	override fun showActivateRemoteTroubleshooting() {
		Snackbar.make(requireView(), "Show activate remote troubleshooting screen", Snackbar.LENGTH_LONG).show()
	}
	
	//endregion
	
	//region View Listeners
	
	private fun enrollFiltretePro() = launchActivityForResult(EnrollHVACProViewFactory().intent(requireActivity() as AppCompatActivity), 1)
	
	private fun showFiltreteProDetails() = profileRouter.showHvacProDetailsScreen()
	
	/**
	 * The change-email screen is launched for a result. RESULT_OK with this request code reloads
	 * the profile in onActivityResult.
	 */
	override fun showChangeEmailScreen(email: String) = launchActivityForResult(ChangeEmailViewFactory().intent(requireActivity() as AppCompatActivity), REQUEST_CODE_CHANGE_EMAIL_SUCCESS, withSlideTransition = true)
	
	/**
	 * Runs inside onCreateView. The settings block is shown early only when permission is
	 * permanently denied and was requested before. The permanent-denial check is evaluated first
	 * and short-circuits.
	 */
	private fun initViews(view: View) {
		if (LocationPermissionUtils.isLocationPermissionDeniedPermanently(this) &&
			presenter.hasAlreadyRequestedLocationPermission()
		) {
			view.findViewById<TextView>(R.id.textViewLocationSettings).visibility = View.VISIBLE
			view.findViewById<Button>(R.id.buttonPhoneSettings).visibility = View.VISIBLE
		}
		
		// The same version string is reused inside the content description, so screen readers read
		// the full version text.
		val versionText = getString(R.string.my_profile_version_text, BuildConfig.VERSION_NAME)
		view.findViewById<TextView>(R.id.textViewVersionNumber).text = versionText
		view.findViewById<TextView>(R.id.textViewVersionNumber).contentDescription = getString(R.string.my_profile_item_version_description_text, versionText)
		
		initViewActions(view)
	}
	
	/**
	 * Every switch and radio button goes through setOnUserCheckedChangeListener, so only changes
	 * made by the user reach the presenter. The radio lambdas ignore the checked value and call a
	 * separate action for each unit.
	 */
	private fun initViewActions(view: View) {
		view.findViewById<TextView>(R.id.textViewPassword).setOnClickListener {
			presenter.onChangePasswordAction()
		}
		
		view.findViewById<TextView>(R.id.textViewMyHome).setOnClickListener {
			profileRouter.showMyHomeScreen()
		}
		
		view.findViewById<SwitchCompat>(R.id.switchEmailCommunication)
			.setOnUserCheckedChangeListener(presenter::onEmailCommunicationPermissionChange)
		
		view.findViewById<SwitchCompat>(R.id.switchBrandUpdates)
			.setOnUserCheckedChangeListener(presenter::onFiltreteUpdatePermissionChange)
		
		view.findViewById<RadioButton>(R.id.radioButtonCelsiusScale)
			.setOnUserCheckedChangeListener {
				presenter.onCelsiusTemperatureAction()
			}
		
		view.findViewById<RadioButton>(R.id.radioButtonFahrenheitScale)
			.setOnUserCheckedChangeListener {
				presenter.onFahrenheitTemperatureAction()
			}
		
		view.findViewById<SwitchCompat>(R.id.switchFilterLife)
			.setOnUserCheckedChangeListener(presenter::onFilterLifeNotificationPermissionChange)
		
		view.findViewById<SwitchCompat>(R.id.switchOutdoor)
			.setOnUserCheckedChangeListener(presenter::onOutdoorNotificationPermissionChange)
		
		view.findViewById<SwitchCompat>(R.id.switchIndoor)
			.setOnUserCheckedChangeListener(presenter::onIndoorNotificationPermissionChange)
		
		// Tapping the prompt always asks the presenter to enable sharing. The prompt is visible
		// only while permission has never been requested.
		view.findViewById<TextView>(R.id.textViewLocationPermission).setOnClickListener {
			presenter.onShareMyLocationPermissionChange(enable = true)
		}
		
		view.findViewById<Button>(R.id.buttonPhoneSettings).setOnClickListener {
			presenter.onOpenPhoneSettingsAction()
		}
		
		view.findViewById<TextView>(R.id.textViewLegal).setOnClickListener {
			presenter.onLegalAction()
		}
		
		view.findViewById<TextView>(R.id.textViewPrivacy).setOnClickListener {
			presenter.onPrivacyAction()
		}
		
		view.findViewById<TextView>(R.id.textViewRegulatory).setOnClickListener {
			presenter.onRegulatoryAction()
		}
		
		view.findViewById<TextView>(R.id.textViewHelp).setOnClickListener {
			presenter.onHelpAction()
		}
		
		view.findViewById<Button>(R.id.buttonLogout).setOnClickListener {
			presenter.onLogoutAction()
		}
		
		// Two-finger hold on the root layout opens the remote troubleshooting soft ask
		val rootLayout = view as TouchInterceptorConstraintLayout
		// This cast requires the layout's root element to be a TouchInterceptorConstraintLayout.
		// Any other root type throws ClassCastException.
		rootLayout.gestureDetector = (
			TwoFingerHoldGestureDetector(
				context = requireContext(),
				callback = profileRouter::showRemoteTroubleshootingSoftAsk,
			)
		)
		
		view.findViewById<TextView>(R.id.textViewIfttt).setOnClickListener {
			profileRouter.showWorksWithAssistantScreen(AssistantType.IFTTT)
		}
	}
	
	//endregion
	
	//region Extensions
	
	private fun showSocialUserInfo(fullName: String, email: String?, social: String, country: String) {
		// Social accounts never show the change-password row, and their email, when present, is
		// greyed and has no click action.
		requireView().findViewById<TextView>(R.id.textViewUserSocialLogin).text = social
		requireView().findViewById<TextView>(R.id.textViewUserCountry).text = country
		requireView().findViewById<FrameLayout>(R.id.layoutChangePassword).gone()
		
		// The name row appears only when the full name is neither empty nor whitespace only.
		if (fullName.isNotBlank()) {
			requireView().findViewById<FrameLayout>(R.id.layoutName).visible()
			requireView().findViewById<TextView>(R.id.textViewUserName).text = fullName
		} else {
			requireView().findViewById<FrameLayout>(R.id.layoutName).gone()
		}
		if (email == null) {
			requireView().findViewById<FrameLayout>(R.id.layoutChangeEmail).gone()
		} else {
			requireView().findViewById<FrameLayout>(R.id.layoutChangeEmail).visible()
			requireView().findViewById<TextView>(R.id.textViewUserEmail).text = email
			requireView().findViewById<TextView>(R.id.textViewUserEmail).setTextColor(
				ContextCompat.getColor(requireActivity() as AppCompatActivity, R.color.dusty_gray),
			)
		}
	}
	
	/**
	 * Reads the assistant type, auth code and linking-error flag from the arguments, then removes
	 * all three keys. Fragment arguments survive view recreation, so without the removal the same
	 * deep link would be handled again on the next onViewCreated. A missing error flag reads as
	 * false.
	 */
	private fun checkFromDeepLink(): Triple<AssistantType?, String?, Boolean>? {
		var data: Triple<AssistantType?, String?, Boolean>? = null
		arguments?.let {
			data = Triple(
				first = it.getSerializable(EXTRA_ASSISTANT_TYPE) as AssistantType?,
				second = it.getString(EXTRA_AUTH_CODE),
				third = it.getBoolean(EXTRA_LINKING_ERROR),
			)
			it.remove(EXTRA_ASSISTANT_TYPE)
			it.remove(EXTRA_AUTH_CODE)
			it.remove(EXTRA_LINKING_ERROR)
		}
		return data
	}
	
	private fun CompoundButton.setOnUserCheckedChangeListener(listener: (Boolean) -> Unit) =
		setOnCheckedChangeListener { compoundButton, isChecked ->
			// Enabling "touch exploration" in accessibility settings will make
			// the user able to focus on a component without actually interacting with it
			if (compoundButton.isPressed || compoundButton.isAccessibilityFocused) {
				// Programmatic isChecked changes, such as those in fillProfileItems, also reach
				// this listener. They are dropped because the button is then neither pressed nor
				// focused.
				listener.invoke(isChecked)
			}
		}
	
	/**
	 * Only two names are possible: US maps to the USA text, and every other region maps to the
	 * Canada text.
	 */
	private fun toFullNameString(region: Region) =
		if (region == Region.US) {
			resources.getString(R.string.my_profile_country_usa_text)
		} else {
			resources.getString(R.string.my_profile_country_canada_text)
		}
	
	//endregion
	
	override val presenter by inject<MyProfileContract.Presenter> {
		// Koin resolves the presenter lazily, passing this fragment as its view. The first access
		// happens in onCreateView, when initViews binds the presenter's method references.
		parametersOf(this)
	}
}
