/*
 * Installs the Play services security provider and, when installation fails with a problem the
 * user can resolve, shows the Play services error dialog. installSecurityProviderIfNeeded first
 * reads a boolean from private shared preferences. If it is clear, ProviderInstaller runs
 * asynchronously, and a failure falls through to recoverGooglePlayServicesIfPossible.
 * saveErrorAlertAlreadyShown writes the same file and key when that dialog is cancelled, so later
 * calls go straight to the completion callback. Every path ends in onProcessCompleted: after a
 * successful install, after the dialog is dismissed, or when no dialog is shown.
 */
package com.obmetia.a3m_filtrete_android.shared.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller

object GooglePlaySecurityProvider {
    private const val PREFERENCES_ALERT_ALREADY_SHOWN_KEY = "GooglePlaySecurityProvider.PREFERENCES_ALERT_SHOWN_KEY"
    private const val PREFERENCES_SECURITY_PROVIDER_KEY = "GooglePlaySecurityProvider.3M_PREFERENCES_KEY"
    /**
     * Request code handed to getErrorDialog for the resolution activity the dialog may start.
     */
    private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000

    fun installSecurityProviderIfNeeded(
        activity: Activity,
        onProcessCompleted: () -> Unit = {},
    ) {
        // After the flag is set, this skips the install and invokes onProcessCompleted at once.
        if (!wasErrorAlertAlreadyShown(activity)) {
            asynchronouslyInstallNetSecurityIfNeeded(
                activity = activity,
                onProcessCompleted = onProcessCompleted
            )
        } else {
            onProcessCompleted()
        }
    }

    private fun asynchronouslyInstallNetSecurityIfNeeded(
        activity: Activity,
        onProcessCompleted: () -> Unit,
    ) {
        ProviderInstaller
            .installIfNeededAsync(
                activity,
                object : ProviderInstaller.ProviderInstallListener {
                    override fun onProviderInstalled() {
                        onProcessCompleted()
                    }

                    // errorCode and recoveryIntent are ignored; whether recovery is possible is
                    // worked out again from isGooglePlayServicesAvailable.
                    override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
                        recoverGooglePlayServicesIfPossible(activity, onProcessCompleted)
                    }
                })
    }

    internal fun recoverGooglePlayServicesIfPossible(activity: Activity, onProcessCompleted: () -> Unit) {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(activity)

        if (shouldInformNeedToUpdateGooglePlayServices(googleAPI, result)) {
            // onProcessCompleted runs from the dismiss listener, which also fires after a cancel.
            // Because show() yields Unit, the elvis branch calls it directly only when
            // getErrorDialog returns null.
            googleAPI.getErrorDialog(
                activity,
                result,
                PLAY_SERVICES_RESOLUTION_REQUEST,
                {
                    // This is the cancel listener, so it runs only when the dialog is cancelled
                    // (back press or outside tap), not on other dismissals; only a cancel sets the
                    // skip flag.
                    saveErrorAlertAlreadyShown(activity)
                }
            )?.apply { setOnDismissListener { onProcessCompleted() } }?.show() ?: onProcessCompleted()
        } else {
            onProcessCompleted()
        }
    }

    private fun shouldInformNeedToUpdateGooglePlayServices(
        googleAPI: GoogleApiAvailability,
        result: Int,
    ): Boolean = result != ConnectionResult.SUCCESS && googleAPI.isUserResolvableError(result)

    internal fun saveErrorAlertAlreadyShown(context: Context) {
        val sharedPreferences = context.getSharedPreferences(PREFERENCES_SECURITY_PROVIDER_KEY, Context.MODE_PRIVATE)
        with(sharedPreferences.edit()) {
            putBoolean(PREFERENCES_ALERT_ALREADY_SHOWN_KEY, true)
            apply()
        }
    }

    private fun wasErrorAlertAlreadyShown(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences(PREFERENCES_SECURITY_PROVIDER_KEY, Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean(PREFERENCES_ALERT_ALREADY_SHOWN_KEY, false)
    }
}
