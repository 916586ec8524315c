/*
 * Drives the profile screen: it fetches the user's profile, pushes its settings and sign-in
 * details into the view, and sends each setting change to the repository as a partial
 * UserInfoRequest. The userProfile field is the shared state, and loadUserProfile must succeed
 * before settings changes or logout can read it. Account info decides whether a separate HVAC Pro
 * lookup runs. Pausing the screen arms a one-shot refresh for the next resume, and the assistant
 * links show only when the SRAP feature flag is on. Every Rx subscription is added to the
 * presenter's disposables.
 */
package com.obmetia.a3m_filtrete_android.feature.myprofile

import com.obmetia.a3m_filtrete_android.data.api.UserInfoRepository
import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.model.FeatureFlag
import com.obmetia.a3m_filtrete_android.data.model.UserProfile
import com.obmetia.a3m_filtrete_android.data.model.network.UserInfoRequest
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences
import com.obmetia.a3m_filtrete_android.feature.assistant.AssistantType
import com.obmetia.a3m_filtrete_android.feature.hvacpro.data.repository.HvacProRepository
import com.obmetia.a3m_filtrete_android.feature.myprofile.data.AccountInfoRepository
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.extensions.diffInSecondsFromNow
import com.obmetia.a3m_filtrete_android.shared.extensions.wasPermissionGranted
import com.obmetia.a3m_filtrete_android.shared.extensions.wasPermissionGrantedOnlyWhileUsing
import com.obmetia.a3m_filtrete_android.shared.utils.LocationPermissionUtils
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.logError

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.atomic.AtomicBoolean

class MyProfilePresenter(
    private val view: MyProfileContract.View,
    private val repository: UserInfoRepository,
    private val accountRepository: AccountInfoRepository,
    private val userPreferences: UserPreferences,
    private val hvacProRepository: HvacProRepository,
    private val appPropertiesManager: AppPropertiesManager,
    private val analyticsTrigger: AnalyticsTrigger
) : DisposablePresenter(),
    MyProfileContract.Presenter {

    /**
     * Assigned only after the first successful fetch in loadUserProfile. Logout and settings changes
     * read it, and throw if they run before that fetch; refresh checks it first.
     */
    private lateinit var userProfile: UserProfile
    /**
     * Start of the current visible period in epoch milliseconds. It is set at construction and
     * reset on every resume, so the duration logged on pause covers only the latest
     * resume-to-pause span.
     */
    private var screenDurationTime: Long = System.currentTimeMillis()
    /**
     * Set on pause and cleared in handleRefreshUserInfo, so each pause causes at most one refresh
     * on the next resume. A resume with no pause before it fetches nothing.
     */
    private val shouldRefreshUserInfo = AtomicBoolean(false)

    override fun loadUserProfile(
        isLocationServiceEnabled: Boolean,
        assistantType: AssistantType?,
        authCode: String?,
        isDeepLinkError: Boolean?
    ) {
        // The spinner appears only when nothing is cached, but doFinally still calls
        // hideLoadingState in both cases.
        if (!repository.hasDataLocally()) {
            view.showLoadingState()
        }
        // Side effects live in doOnSuccess and doOnError. The subscribe call with an empty error
        // callback only consumes the result, so RxJava does not report the error as unhandled.
        repository.getUserInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { view.hideLoadingState() }
            .doOnSuccess {
                // Must run first, because it assigns userProfile, which updateUserProfile reads
                // below.
                updateCurrentUserProfileAndShow(it)
                handleAccountInfoAndHvacPro()
                // Both assistantType and isDeepLinkError must be non-null for the Amazon screen to
                // show; authCode may still be null.
                if (assistantType != null && isDeepLinkError != null) {
                    view.showWorksWithAmazonScreen(authCode, isDeepLinkError)
                }
                // If the fetched profile already has this location flag, updateUserProfile sends
                // nothing.
                updateUserProfile(
                    UserInfoRequest(locationServiceAlwaysEnabledFlag = isLocationServiceEnabled)
                )
                handleAssistantLink(
                    it.amazonSmartHomeLinked,
                    it.googleSmartHomeLinked
                )
            }
            .doOnError { e ->
                logError(e)
                // On failure userProfile stays unassigned.
                view.showConnectionErrorMessage()
                view.disableItems()
            }
            .subscribe({ }, { })
            .let { addToDisposables(it) }
    }

    override fun handleAccountInfoAndHvacPro() {
        // The beta icon is updated from every account result. If beta is off, filter leaves the
        // chain empty, so HVAC Pro is not fetched and neither the locked nor the unlocked state is
        // shown. Errors from either call are only logged.
        accountRepository.getAccountInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                view.handleBetaProgramIcon(it.hvacProBetaEnabled)
            }
            .filter { it.hvacProBetaEnabled }
            .observeOn(Schedulers.io())
            .flatMapSingleElement {
                hvacProRepository.getHvacPro()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                // Any value other than true shows the locked state.
                when (it.isEnrolled()) {
                    true -> view.showHvacProUnlockedState()
                    else -> view.showHvacProLockedState()
                }
            }
            .doOnError {
                logError(it, "Error getting HVAC Pro info")
            }
            .subscribe({ }, { })
            .let { addToDisposables(it) }
    }

    /**
     * Stores the fetched profile as the baseline that updateUserProfile compares against, then
     * renders it.
     */
    private fun updateCurrentUserProfileAndShow(userProfile: UserProfile) {
        this.userProfile = userProfile
        showUpdatedProfile(userProfile)
    }

    override fun onEmailCommunicationPermissionChange(enable: Boolean) {
        updateUserProfile(UserInfoRequest(emailMonthlyReport = enable))
    }

    override fun onFiltreteUpdatePermissionChange(enable: Boolean) {
        updateUserProfile(UserInfoRequest(emailBrandUpdates = enable))
    }

    override fun onCelsiusTemperatureAction() {
        // Only "C" and "F" are sent; showUpdatedProfile shows "F" when the stored unit is null.
        updateUserProfile(UserInfoRequest(temperatureUnit = "C"))
    }

    override fun onFahrenheitTemperatureAction() {
        updateUserProfile(UserInfoRequest(temperatureUnit = "F"))
    }

    override fun onFilterLifeNotificationPermissionChange(enable: Boolean) {
        updateUserProfile(UserInfoRequest(filterLifeNotificationEnabled = enable))
    }

    override fun onOutdoorNotificationPermissionChange(enable: Boolean) {
        updateUserProfile(UserInfoRequest(outdoorAirQualityNotificationEnabled = enable))
    }

    override fun onIndoorNotificationPermissionChange(enable: Boolean) {
        updateUserProfile(UserInfoRequest(indoorAirQualityNotificationEnabled = enable))
    }

    override fun onShareMyLocationPermissionChange(enable: Boolean) {
        // Turning the switch off sends nothing. Turning it on only opens the dialog, and its
        // result comes back through onLocationPermissionChange.
        if (enable) view.showLocationPermissionDialog()
    }

    override fun onLocationPermissionChange(
        isLocationServiceEnabled: Boolean,
        grantResults: IntArray?
    ) {
        // With null results the method returns early: no request is recorded, no update is sent
        // and no analytics fire.
        val grantResults = grantResults ?: return
        // A grant limited to while-using counts as not granted, so a foreground-only grant sends
        // false.
        val isPermissionGranted = grantResults.wasPermissionGranted() &&
                !grantResults.wasPermissionGrantedOnlyWhileUsing()
        userPreferences.registerRequestedPermission(UserPreferences.PermissionRequest.LOCATION)
        // Both conditions are needed: for example, a full grant with location services off still
        // sends false.
        updateUserProfile(
            UserInfoRequest(
                locationServiceAlwaysEnabledFlag = isPermissionGranted && isLocationServiceEnabled
            )
        )
        LocationPermissionUtils.sendLocationEventAnalytics(grantResults, analyticsTrigger)
    }

    override fun onOpenPhoneSettingsAction() {
        view.showAppSettingsScreen()
    }

    override fun onLegalAction() {
        view.showLegalScreen()
    }

    override fun onPrivacyAction() {
        view.showPrivacyScreen()
    }

    override fun onRegulatoryAction() {
        view.showRegulatoryScreen()
    }

    override fun onHelpAction() {
        analyticsTrigger.eventHelpAction()
        view.showHelpLink()
    }

    override fun onLogoutAction() {
        if (userPreferences.loginType == UserPreferences.LoginType.EMAIL) {
            // Only this email branch reads userProfile, so other login types can reach the logout
            // state even before a profile has loaded.
            view.showLogoutState(userProfile.userDetails.email)
        } else {
            view.showLogoutState()
        }
    }

    override fun onChangePasswordAction() {
        view.showChangePasswordScreen()
    }

    override fun onScreenResumed() {
        handleRefreshUserInfo()
        // Reset after the refresh starts, so the next pause measures from this resume.
        screenDurationTime = System.currentTimeMillis()
    }

    override fun onScreenPaused() {
        shouldRefreshUserInfo.set(true)
        // Seconds since the last resume, or since construction if no resume has happened yet.
        analyticsTrigger.eventScreenViewDuration(
            "Profile",
            screenDurationTime.diffInSecondsFromNow()
        )
    }

    private fun updateUserProfile(userInfoRequest: UserInfoRequest) {
        // Applies the request to the current profile and compares the result with ==. For example,
        // tapping Celsius when the unit is already "C" yields an equal profile, and no request is
        // sent.
        val updated = userProfile.updateWith(userInfoRequest)
        if (updated == userProfile) {
            return
        }

        // userProfile is replaced only in doOnComplete, after the server accepts the change. On
        // error the view is re-rendered from the unchanged profile, which restores the previous
        // values.
        repository.setUserInfo(userInfoRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view.showLoadingState() }
            .doFinally { view.hideLoadingState() }
            .doOnComplete { userProfile = userProfile.updateWith(userInfoRequest) }
            .doOnError { e ->
                logError(e)
                showUpdatedProfile(userProfile)
            }
            .subscribe({ }, { })
            .let { addToDisposables(it) }
    }

    private fun showUpdatedProfile(updatedUserProfile: UserProfile) {
        with(updatedUserProfile) {
            // A null temperature unit is shown as "F".
            view.fillProfileItems(
                emailPermissions.monthlyReport,
                emailPermissions.filtreteBrandUpdates,
                userDetails.temperatureUnit ?: "F"
            )
            view.fillNotificationItems(
                notificationPermissions.enabledForFilterLife,
                notificationPermissions.enabledForOutdoorAirQuality,
                notificationPermissions.enabledForIndoorAirQuality
            )
        }
        // Every login type except email hides change-password. Apple omits the email, and any
        // other login type shows no user info.
        when (userPreferences.loginType) {
            UserPreferences.LoginType.EMAIL -> {
                view.showUserInfo(
                    updatedUserProfile.userDetails.email ?: "",
                    updatedUserProfile.region
                )
            }
            UserPreferences.LoginType.GOOGLE -> {
                view.hideChangePasswordButton()
                view.showGoogleUserInfo(
                    updatedUserProfile.userDetails.firstName ?: "",
                    updatedUserProfile.userDetails.lastName ?: "",
                    updatedUserProfile.userDetails.email ?: "",
                    updatedUserProfile.region
                )
            }
            UserPreferences.LoginType.FACEBOOK -> {
                view.hideChangePasswordButton()
                view.showFacebookUserInfo(
                    updatedUserProfile.userDetails.firstName ?: "",
                    updatedUserProfile.userDetails.lastName ?: "",
                    updatedUserProfile.userDetails.email ?: "",
                    updatedUserProfile.region
                )
            }
            UserPreferences.LoginType.APPLE -> {
                view.hideChangePasswordButton()
                view.showAppleUserInfo(
                    updatedUserProfile.userDetails.firstName ?: "",
                    updatedUserProfile.userDetails.lastName ?: "",
                    updatedUserProfile.region
                )
            }
            else -> {
            }
        }
    }

    override fun hasAlreadyRequestedLocationPermission() =
        userPreferences.hasRequestedPermission(UserPreferences.PermissionRequest.LOCATION)

    override fun onEmailChangeAction(email: String) {
        view.showChangeEmailScreen(email)
    }

    private fun handleRefreshUserInfo() {
        // getAndSet reads and clears the flag in one step, so two resumes cannot both consume the
        // same pause.
        if (shouldRefreshUserInfo.getAndSet(false).not()) return

        // With an assistant linked, fetch from the server instead of the local data
        val userInfoRemotely: Single<UserProfile> =
            when (::userProfile.isInitialized &&
                    (userProfile.amazonSmartHomeLinked || userProfile.googleSmartHomeLinked)) {
                // Loading state is shown only for the remote fetch, while doFinally hides it on
                // both paths. If no profile has loaded yet, the cached path is used.
                true -> {
                    view.showLoadingState()
                    repository.getUserInfoRemotely()
                }
                else -> repository.getUserInfo()
            }

        userInfoRemotely
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { view.hideLoadingState() }
            .subscribe(
                {
                    // Replaces the profile without re-rendering the settings; only the assistant
                    // link views are updated.
                    userProfile = it
                    handleAssistantLink(
                        it.amazonSmartHomeLinked,
                        it.googleSmartHomeLinked
                    )
                },
                { logError(it) }
            )
            .let { addToDisposables(it) }
    }

    private fun handleAssistantLink(
        amazonSmartHomeLinked: Boolean,
        googleSmartHomeLinked: Boolean
    ) {
        // When SRAP is off, both links are hidden no matter what their linked state is.
        when (appPropertiesManager.isFeatureAvailable(FeatureFlag.Feature.SRAP)) {
            true -> {
                view.handleAmazonSmartHomeLinked(amazonSmartHomeLinked)
                view.handleGoogleAssistantLinked(googleSmartHomeLinked)
            }

            else -> {
                view.hideAmazonSmartHomeLink()
                view.hideGoogleAssistantLink()
            }
        }
    }
}
