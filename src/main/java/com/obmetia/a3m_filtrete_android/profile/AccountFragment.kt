/*
 * Shows the signed-in user's profile screen: account details, notification switches, location
 * status, links to legal, privacy, help and regulatory pages, and logout. Click handlers are wired
 * once in onViewCreated. On each resume the fragment asks AccountPresenter for account data, and
 * bindView fills the views and attaches the switch listeners. Each switch change goes to the
 * presenter and is flipped back if the request fails. Logout runs through LogoutPresenter, which
 * receives the fragment's notification, token, widget and completion steps as callbacks, and time
 * on screen is measured from onResume to onPause and reported to Mixpanel.
 */
package com.obmetia.a3m_filtrete_android.profile

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.core.repository.RepositoryManager
import com.obmetia.a3m_filtrete_android.core.repository.TokenRepository
import com.obmetia.a3m_filtrete_android.links.HelpButtonPresenter
import com.obmetia.a3m_filtrete_android.links.WebViewActivity
import com.obmetia.a3m_filtrete_android.location.LocationHandler
import com.obmetia.a3m_filtrete_android.login.AuthenticationRepository
import com.obmetia.a3m_filtrete_android.login.LoginActivity
import com.obmetia.a3m_filtrete_android.login.LogoutPresenter
import com.obmetia.a3m_filtrete_android.login.LogoutService
import com.obmetia.a3m_filtrete_android.main.BaseHomeFragment
import com.obmetia.a3m_filtrete_android.main.MainActivity
import com.obmetia.a3m_filtrete_android.moduleble.SensorDataCollectionFacade
import com.obmetia.a3m_filtrete_android.feature.authentication.changepassword.ChangePasswordViewFactory
import com.obmetia.a3m_filtrete_android.util.launchActivityClearBackStack
import com.obmetia.a3m_filtrete_android.shared.extensions.milliToSeconds
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.shared.extensions.showSnackbar
import com.obmetia.a3m_filtrete_android.widget.BaseWidgetProvider

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_my_profile.view.*

class AccountFragment : BaseHomeFragment() {

    // Set in onCreateView and read by every web page intent and by the help presenter, so it must
    // be assigned before any click handler can fire.
    private lateinit var accountRegion: SupportedLocales.Region
    private lateinit var helpButtonPresenter: HelpButtonPresenter
    // Holds the onResume time in milliseconds until onPause overwrites it with the result of
    // milliToSeconds before reporting it.
    private var durationOnScreen: Long = 0L

    // The lazy values here and below are built on first access from the host activity's
    // FiltreteApplication; with no activity attached they are null and every call made through
    // them is skipped.
    private val mixpanelManager: MixpanelManager? by lazy {
        activity?.let { (it.applicationContext as FiltreteApplication).mixPanelManager }
    }

    private val locationHandler by lazy { activity?.let { LocationHandler(it) } }

    private val presenter by lazy {
        activity?.let { mainActivity ->
            val app = mainActivity.applicationContext as FiltreteApplication
            AccountPresenter(AccountService(app.mixPanelManager))
        }
    }

    // Uses a nullable cast, so a missing activity gives null instead of a cast failure.
    private val logoutPresenter by lazy {
        (activity?.applicationContext as FiltreteApplication?)?.let { app ->
            LogoutPresenter(LogoutService(), app.mixPanelManager)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The region and help presenter are built here, before the view exists, because
        // initializeViews reads both.
        accountRegion = SupportedLocales.retrieveUserRegion()
        helpButtonPresenter = HelpButtonPresenter(
                RepositoryManager.linkRepository,
                SupportedLocales.retrieveUserLanguage(),
                accountRegion
        )
        updateToolbar(R.string.bottom_bar_my_profile, true)
        return inflater.inflate(R.layout.fragment_my_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let { initializeViews(it) }
    }

    override fun onPause() {
        // Passes the start time saved in onResume, together with the current time, to
        // milliToSeconds; the field then carries the value sent as the "Profile" screen view.
        durationOnScreen = System.currentTimeMillis().milliToSeconds(durationOnScreen)
        mixpanelManager?.eventScreenView("Profile",
                durationOnScreen)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        durationOnScreen = System.currentTimeMillis()

        // Runs on every resume, so each return to this screen reloads the account; bindView gets
        // the result and hideProgressIndicator is passed as the second callback.
        presenter?.getAccountInfo(::bindView, ::hideProgressIndicator)
    }

    private fun initializeViews(activity: Activity) {
        // Called only from onViewCreated, so view is non-null here.
        view!!.socialProfileHeader.setVisible(false)
        // INVISIBLE rather than GONE keeps the row's space in the layout for social-login
        // accounts.
        view!!.changePassword.setVisibility(if (presenter?.isAccountFromSocialLogin() == true) View.INVISIBLE else View.VISIBLE)
        view!!.legalButton.setOnClickListener {
            startActivity(WebViewActivity.legalIntent(activity, accountRegion))
        }
        view!!.privacyButton.setOnClickListener {
            startActivity(WebViewActivity.privacyIntent(activity, accountRegion))
        }
        view!!.helpButton.setOnClickListener {
            mixpanelManager?.eventHelp()
            // loadHelpLink receives the resolved link; the second lambda is left empty.
            helpButtonPresenter.onClick(::loadHelpLink) { }
        }
        view!!.regulatoryButton.setOnClickListener {
            startActivity(WebViewActivity.regulatoryIntent(activity, accountRegion))
        }

        view!!.logoutButton.setOnClickListener {
            showLogOutDialog(activity)
        }
        view!!.changePassword.setOnClickListener {
            startActivity(ChangePasswordViewFactory().intent(activity, true))
        }
        view!!.grantPermission.setOnClickListener {
            locationHandler?.requestPermission()
        }
        view!!.openPhoneSettings.setOnClickListener {
            locationHandler?.openLocationSettings()
        }
    }

    // Fills every field from one AccountViewModel; the edit button and switch listeners are
    // attached here, so they exist only after the first successful load.
    private fun bindView(accountViewModel: AccountViewModel) {
        view!!.socialProfileHeader.setVisible(false)
        view!!.emailProfileHeader.setVisible(true)
        view!!.profileEmail.text = accountViewModel.email
        view!!.numberOfFiltersValue.text = accountViewModel.numberOfFilters
        view!!.catsValue.setText(accountViewModel.hasCatsStringRes)
        view!!.dogsValue.setText(accountViewModel.hasDogsStringRes)
        view!!.smokersValue.setText(accountViewModel.hasSmokersStringRes)
        view!!.allergiesValue.setText(accountViewModel.hasAllergiesStringRes)
        view!!.respiratoryValue.setText(accountViewModel.hasRespiratoryConditionsStringRes)
        view!!.filterLifeValue.isChecked = accountViewModel.filterLifeNotificationEnabled
        view!!.airQualityValue.isChecked = accountViewModel.airQualityNotificationEnabled
        view!!.monthlyReportSwitchValue.isChecked = accountViewModel.emailMonthlyReportEnabled
        view!!.filtreteBrandUpdatesSwitchValue.isChecked = accountViewModel.filtreteBrandUpdateEnabled
        // The cast requires the host to be MainActivity; the edit screen gets the same view model
        // that filled this screen.
        activity?.let { mainActivity ->
            view!!.editProfileButton.setOnClickListener {
                (mainActivity as MainActivity).setFragmentByClick(EditAccountFragment.newInstance(accountViewModel))
            }
        }

        // Shows yes only when LocationHandler reports location available; a null handler reads as
        // no.
        view!!.shareLocationValue.text = getString(if (locationHandler?.isLocationAvailable() == true) R.string.yes else R.string.no)
        // The location-off section shows when there is no handler or when location is disabled.
        view!!.locationOffSection.setVisible(locationHandler == null || !locationHandler!!.isLocationEnabled())
        // A null handler hides the grant button.
        view!!.grantPermission.setVisible(locationHandler?.isFineLocationDisable() ?: false)

        // Switch types: 1 filter life, 2 air quality, 3 monthly report, 4 brand updates
        configureSwitchListener(view!!.filterLifeValue, AccountPresenter.SWITCH_TYPE_FILTER_LIFE)
        configureSwitchListener(view!!.airQualityValue, AccountPresenter.SWITCH_TYPE_AIR_QUALITY)
        configureSwitchListener(view!!.monthlyReportSwitchValue, AccountPresenter.SWITCH_TYPE_MONTHLY_REPORT)
        configureSwitchListener(view!!.filtreteBrandUpdatesSwitchValue, AccountPresenter.SWITCH_TYPE_FILTRETE_UPDATE)
    }

    internal fun showConnectionErrorSnackbar() {
        view?.let {
            val snackbarText = getString(R.string.no_internet_snackbar_text)
            val snackbarTextColor = ResourcesCompat.getColor(resources, R.color.red_error, null)
            it.showSnackbar(messageText = snackbarText, color = snackbarTextColor)
        }
    }

    private fun hideProgressIndicator() {
        view!!.progressIndicator.setVisible(false)
    }

    override fun onDetach() {
        // Releases the presenter when the fragment leaves its activity.
        presenter?.destroy()
        super.onDetach()
    }

    // The dialog title is inflated without a parent view, which is what the lint suppression
    // covers.
    @SuppressLint("InflateParams")
    private fun showLogOutDialog(activity: Activity) {
        AlertDialog.Builder(activity, R.style.InfoChartDialogTheme)
                .setCustomTitle(activity.layoutInflater.inflate(R.layout.view_dialog_title, null))
                .setMessage(R.string.logout_message)
                .setPositiveButton(R.string.yes) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    // The progress indicator is not hidden again here; onLogoutCompleted leaves
                    // the screen instead.
                    view!!.progressIndicator.setVisible(true)
                    // Hands over the four cleanup steps defined below as callbacks;
                    // LogoutPresenter decides when each one runs.
                    logoutPresenter?.onLogoutRequested(::removeNotifications, ::clearTokens, ::refreshWidget, ::onLogoutCompleted)
                }
                .setNegativeButton(R.string.zip_code_cancel) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .create()
                .show()
    }

    // Each change sends the switch's new state with its type and shows the progress indicator
    // while the request runs.
    internal fun configureSwitchListener(switchView: SwitchCompat, switchType: Int) {
        switchView.setOnCheckedChangeListener { _, _ ->
            view!!.progressIndicator.setVisible(true)
            presenter?.setToggleState(switchType, switchView.isChecked,
                    onError = {
                        // Revert the toggle without triggering the listener again
                        with(switchView) {
                            setOnCheckedChangeListener(null)
                            isChecked = !isChecked
                            // Calling this method again re-attaches the listener, so later taps
                            // still reach the presenter.
                            configureSwitchListener(this, switchType)
                        }
                        showConnectionErrorSnackbar()
                    },
                    onFinally = {
                        Completable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                                .subscribe { view?.progressIndicator?.setVisible(false) }
                    })
        }
    }

    internal fun loadHelpLink(url: Uri) {
        startActivity(Intent(Intent.ACTION_VIEW, url))
    }

    internal fun removeNotifications() {
        // cancelAll removes every notification this app has shown, so none remain after logout.
        val notificationManager = activity?.applicationContext?.getSystemService(Activity.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.cancelAll()
    }

    internal fun clearTokens() {
        // Clears both the TokenRepository store, when a context exists, and the tokens held by
        // AuthenticationRepository.
        context?.let { TokenRepository.create(it).clearRepository() }
        AuthenticationRepository.clearTokens()
    }

    internal fun refreshWidget() {
        context?.let {
            // Requests a widget update only when a widget is enabled.
            if (BaseWidgetProvider.isWidgetEnabled(it)) {
                BaseWidgetProvider.requestUpdate(it)
            }
        }

    }

    internal fun onLogoutCompleted() {
        activity?.let {
            // Stops the sensor data service before switching to LoginActivity.
            SensorDataCollectionFacade().cancelService(it)
            it.launchActivityClearBackStack(LoginActivity::class.java, true)
        }
    }
}
