package com.obmetia.a3m_filtrete_android.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller

/**
 * Keeps a flag in shared preferences so the Play Services error dialog appears at most once,
 * across launches.
 */
object GooglePlaySecurityProvider {

    private const val PREFERENCES_SECURITY_PROVIDER_KEY = "GooglePlaySecurityProvider.3M_PREFERENCES_KEY"
    private const val PREFERENCES_ALERT_ALREADY_SHOWN_KEY = "GooglePlaySecurityProvider.PREFERENCES_ALERT_SHOWN_KEY"
    /**
     * Request code passed to the error dialog. The resolution result returns to the activity's
     * onActivityResult with this code.
     */
    private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000

    /**
     * Installs the Google Play security provider if needed, unless the error alert was already
     * shown in a previous attempt.
     *
     * @param activity: the activity used to install the security provider and to display the
     * update Google Play Services dialog in case the Play Services need to be updated.
     * @param onProcessCompleted: called once the install attempt finishes.
     */
    fun installSecurityProviderIfNeeded(activity: Activity, onProcessCompleted: () -> Unit = {}) {
        // Once the flag is set, no install is attempted and onProcessCompleted is called at once.
        if (!wasErrorAlertAlreadyShown(activity)) {
            asynchronouslyInstallNetSecurityIfNeeded(activity, onProcessCompleted)
        } else {
            onProcessCompleted()
        }
    }

    /**
     * Asynchronously installs the security provider if needed. If the provider is installed, the
     * onProcessCompleted lambda is called.
     *
     * If there was an error trying to install the provider, checks if Google Play Services can be
     * recovered by the user, and if so shows a dialog explaining that so they can initiate the
     * update on their own. Otherwise, doesn't show anything to the user.
     *
     * @param activity: the activity used to install the security provider and to display the
     * update Google Play Services dialog in case the Play Services need to be updated.
     */
    private fun asynchronouslyInstallNetSecurityIfNeeded(activity: Activity,
                                                         onProcessCompleted: () -> Unit) {
        ProviderInstaller.installIfNeededAsync(activity, object :
                ProviderInstaller.ProviderInstallListener {

            override fun onProviderInstalled() {
                onProcessCompleted()
            }

            // errorCode and recoveryIntent are ignored. Availability is queried again instead.
            override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
                recoverGooglePlayServicesIfPossible(activity, onProcessCompleted)
            }
        })
    }

    /**
     * Checks if Google Play Services have a user resolvable error, and if so shows the error dialog.
     * When the dialog is cancelled, saves the fact that the error alert was shown so it is not
     * shown more than once.
     *
     * @param activity: the activity from which the update Google Play Services dialog is displayed
     * in case the Play Services need to be updated.
     */
    internal fun recoverGooglePlayServicesIfPossible(activity: Activity, onProcessCompleted: () -> Unit) {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(activity)
        // SUCCESS is excluded, so a failed install with working Play Services shows no dialog and
        // just completes.
        if (shouldInformNeedToUpdateGooglePlayServices(googleAPI, result)) {
            googleAPI
                    .getErrorDialog(activity,
                            result,
                            PLAY_SERVICES_RESOLUTION_REQUEST,
                            DialogInterface.OnCancelListener {
                                saveErrorAlertAlreadyShown(activity)
                            })?.apply { setOnDismissListener { onProcessCompleted() } }?.show() ?: onProcessCompleted()
        } else {
            onProcessCompleted()
        }
    }

    /**
     * Determines if the Google Play Service Available Result is a recoverable error
     *
     * @param result: the Google Play Service Available Result
     * @return true if the available result is a recoverable error, otherwise false
     */
    private fun shouldInformNeedToUpdateGooglePlayServices(googleAPI: GoogleApiAvailability, result: Int) =
            (result != ConnectionResult.SUCCESS && googleAPI.isUserResolvableError(result))


    /**
     * Saves that the error alert was already shown
     *
     * @param context: the context used to get the application shared preferences in order
     * to save application data
     */
    internal fun saveErrorAlertAlreadyShown(context: Context) {
        // This preferences name and key must match the ones read in wasErrorAlertAlreadyShown.
        val sharedPref = context.getSharedPreferences(PREFERENCES_SECURITY_PROVIDER_KEY,
                Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putBoolean(PREFERENCES_ALERT_ALREADY_SHOWN_KEY, true)
        // apply writes to disk asynchronously, but later reads of these preferences see true
        // immediately.
        editor.apply()
    }

    /**
     * Determines if the error alert was already shown
     *
     * @param context: the context used to get the application shared preferences in order
     * to read application data
     * @return true if the error alert was already shown, otherwise false
     */
    private fun wasErrorAlertAlreadyShown(context: Context): Boolean {
        val sharedPref = context.getSharedPreferences(PREFERENCES_SECURITY_PROVIDER_KEY,
                Context.MODE_PRIVATE)
        // Defaults to false, so a fresh install always attempts the provider install.
        return sharedPref.getBoolean(PREFERENCES_ALERT_ALREADY_SHOWN_KEY, false)
    }
}
