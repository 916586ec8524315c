/*
 * Tracks how many activities exist and how many are started, and uses the moment the started count
 * leaves zero to tell a cold start from a return to the foreground. At that moment it may refresh
 * an expired access token, and for a logged-in user it sends an app-opened analytics event, checks
 * social tokens and enqueues background jobs. The counters and the open flag live in the companion
 * object. A ClearViewModel is attached to each stopped activity, and its onCleared marks the app
 * closed once no activity is started.
 */
package com.obmetia.a3m_filtrete_android

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.obmetia.a3m_filtrete_android.analytic.SensorDataCollectionInfoAnalyticsTracker
import com.obmetia.a3m_filtrete_android.data.api.base.RefreshException
import com.obmetia.a3m_filtrete_android.data.handler.RefreshTokenHandler
import com.obmetia.a3m_filtrete_android.data.job.RegistrationIntentService
import com.obmetia.a3m_filtrete_android.data.job.UpdateUserInfoJobService
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials.CredentialsManager
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.handler.AppleTokenHandler
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.handler.FacebookTokenHandler
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.handler.GoogleTokenHandler
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.trigger.RemoteTroubleshootingTrigger
import com.obmetia.a3m_filtrete_android.feature.splash.SplashActivity
import com.obmetia.a3m_filtrete_android.feature.useragreement.UpdateUserLinksJobService
import com.obmetia.a3m_filtrete_android.shared.extensions.hasLocationBackgroundPermission
import com.obmetia.a3m_filtrete_android.shared.extensions.hasLocationPermission
import com.obmetia.a3m_filtrete_android.shared.extensions.isAccessibilityAvailable
import com.obmetia.a3m_filtrete_android.shared.extensions.isLocationModeOn
import com.obmetia.a3m_filtrete_android.shared.utils.isBluetoothEnabled
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError
import com.obmetia.lib.utils.extensions.logTerribleError

import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Receives Application lifecycle callbacks (such as when the app is sent to foreground or
 * background).- Tracks background/foreground state- On app opened, refreshes login token- On app
 * opened with a logged in user, calls some needed endpoints (for notifications, terms, etc)
 */
class AppBackgroundTracker(
    private val userPreferences: UserPreferences,
    private val refreshTokenHandler: RefreshTokenHandler,
    private val credentialsManager: CredentialsManager
) : Application.ActivityLifecycleCallbacks, KoinComponent {

  /**
   * Holds only the latest refresh subscription; a new refresh replaces it, and it is disposed once
   * the last created activity is destroyed.
   */
  private var refreshTokenDisposable: Disposable? = null
  private val analyticsTrigger: AnalyticsTrigger by inject()
  private val googleTokenHandler: GoogleTokenHandler by inject()
  private val facebookTokenHandler: FacebookTokenHandler by inject()
  private val appleTokenHandler: AppleTokenHandler by inject()
  private val sensorDataCollectionInfoAnalyticsTracker: SensorDataCollectionInfoAnalyticsTracker by
      inject()

  /**
   * Starts true so the first start from zero is reported as a cold start.
   */
  private var isColdStart: Boolean = true

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    // Set on every creation; only ClearViewModel sets it back to false.
    isAppOpen = true
    createdActivities++
  }

  override fun onActivityStarted(activity: Activity) {
    // Android starts a new activity before stopping the old one, so moving between activities
    // keeps this count above zero. For example, with A started (count 1), opening B sees 1 and
    // skips this block.
    if (startedActivities == 0) {
      // Called whether or not a user is logged in; refreshLoginToken checks that itself.
      refreshLoginToken(activity)

      if (credentialsManager.isUserLoggedIn) {
        if (isColdStart) {
          log("App cold started")
          onAppStartedFromCold(activity)
        } else {
          onAppForegrounded(activity)
        }
        onUserIsLoggedIn(activity)
      }

      // Cleared after the first start from zero, so later returns go to onAppForegrounded.
      isColdStart = false
    }
    // Incremented after the zero check, so the check sees the count before this activity.
    startedActivities++
  }

  override fun onActivityResumed(activity: Activity) {}

  override fun onActivityPaused(activity: Activity) {}

  override fun onActivityStopped(activity: Activity) {
    startedActivities--
    isColdStart = startedActivities != 0

    try {
      if (activity is ViewModelStoreOwner) {
        // get creates the ViewModel or returns the existing one scoped to this activity. Its
        // onCleared then runs when the activity is finished for good.
        ViewModelProvider(activity).get(ClearViewModel::class.java)
      }
    } catch (e: Exception) {
      // A failure to create the ViewModel is only logged and does not break the stop callback.
      logError(e)
    }
  }

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

  override fun onActivityDestroyed(activity: Activity) {
    createdActivities--
    if (createdActivities == 0) {
      // A refresh still in flight is dropped, and its success or error callbacks do not run.
      refreshTokenDisposable?.dispose()
    }
  }

  /**
   * Calls token refresh endpoint if user is logged in AND has an expired access token
   */
  private fun refreshLoginToken(activity: Activity) {
    // False for a logged-out user, so no refresh is attempted without credentials.
    val isAccessTokenInvalid =
        credentialsManager.isUserLoggedIn && !credentialsManager.isAccessTokenValid

    // Just refreshes the token if activity requires sign in and it has expired
    if (activity.requiresLogin() && isAccessTokenInvalid) {
      // Runs on the IO scheduler, and with no observeOn the callbacks also run there.
      refreshTokenDisposable =
          Single.fromCallable { refreshTokenHandler.refreshToken(null, true) }
              .subscribeOn(Schedulers.io())
              .subscribe(
                  {
                    log("Token refreshed on resume app")
                  },
                  // Refresh failures are forwarded to the global Rx error handler
                  {
                    log("Token expired. Showing Login screen")
                    // Only RefreshException reaches the global handler; any other error is just
                    // logged.
                    if (it is RefreshException) {
                      RxJavaPlugins.getErrorHandler()?.accept(it)
                    }
                  })
    }
  }

  /**
   * SplashActivity is the only activity that does not trigger a refresh.
   */
  private fun Activity.requiresLogin() = this !is SplashActivity

  private fun onAppStartedFromCold(activity: Activity) {
    // Sends the same event as onAppForegrounded, except that the cold-start flag is true.
    analyticsTrigger.eventAppOpened(
        activity.hasLocationPermission(),
        isBluetoothEnabled,
        isColdStart = true,
        activity.isAccessibilityAvailable())
  }

  private fun onAppForegrounded(activity: Activity) {
    analyticsTrigger.eventAppOpened(
        activity.hasLocationPermission(),
        isBluetoothEnabled,
        isColdStart = false,
        activity.isAccessibilityAvailable())
  }

  private fun onUserIsLoggedIn(context: Context) {
    // Picks the token handler by the stored login type. An unrecognised type is logged as a severe
    // error, and no handler runs.
    if (credentialsManager.isSocialLogin) {
      when (userPreferences.loginType) {
        UserPreferences.LoginType.FACEBOOK ->
            facebookTokenHandler.logoutIfTokenExpired(context)
        UserPreferences.LoginType.GOOGLE ->
            googleTokenHandler.logoutIfTokenExpired(context)
        UserPreferences.LoginType.APPLE ->
            appleTokenHandler.logoutIfTokenExpired(context)
        else -> logTerribleError("Invalid social login!")
      }
    }

    // These jobs are enqueued on every cold start or foregrounding while a user is logged in.
    UpdateUserLinksJobService.enqueueUpdateLinks(context)
    UpdateUserInfoJobService.enqueueWork(
            context,
            context.hasLocationBackgroundPermission(),
            context.isLocationModeOn())

    RegistrationIntentService.enqueuePushNotificationWork(context)
    sensorDataCollectionInfoAnalyticsTracker.triggerSensorsCollectionEvent()
  }

  companion object {
    /**
     * Counts all instances of this class together. Created counts live activities, and started
     * counts visible ones.
     */
    private var createdActivities = 0
    private var startedActivities = 0

    private var isAppOpen = false

    private fun setAppOpen(value: Boolean) {
      isAppOpen = value
    }

    /**
     * Reports true from the first activity creation until a ClearViewModel finds no started
     * activity.
     */
    fun isAppOpen() = isAppOpen
  }

  /**
   * The ClearViewModel class is created to take advantage of the ViewModel's onCleared() method,
   * which is called when its Activity is destroyed for good. This is done instead of implementing
   * the onDestroy() method in every Activity. When no activity is started anymore, the app is
   * marked as closed.
   */
  class ClearViewModel(application: Application) :
      AndroidViewModel(application), KoinComponent {
    private val remoteTroubleshootingTrigger: RemoteTroubleshootingTrigger by inject()

    override fun onCleared() {
      // Runs for each activity that is finished for good. When the last activity finishes, its
      // onStop has already brought the count to 0, so the app is marked closed. When an activity
      // finishes back to another one, the other activity is already started, so the app stays
      // open.
      if (startedActivities == 0) {
        log("App closed")

        setAppOpen(false)
        remoteTroubleshootingTrigger.appClose()
      }
      super.onCleared()
    }
  }
}
