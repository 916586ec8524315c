/*
 * Keeps the location flag in the user's server-side settings in step with the device. enqueueWork
 * packs the permission and location-mode states into intent extras and onHandleWork reads them
 * back. The service then fetches the settings from AccountService and writes them back only when
 * the stored flag differs from the current state.
 */
package com.obmetia.a3m_filtrete_android

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService

import com.obmetia.a3m_filtrete_android.core.JOB_ID_UPDATE_USER_INFO
import com.obmetia.a3m_filtrete_android.profile.AccountService
import com.obmetia.a3m_filtrete_android.profile.UserSettings

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpdateUserInfoJobService : JobIntentService() {

    /**
     * Created lazily because applicationContext is only usable once the service has been attached,
     * after construction.
     */
    private val accountService by lazy { AccountService( (applicationContext as FiltreteApplication).mixPanelManager) }

    companion object {

        private const val LOCATION_ON = "UpdateUserInfoJobService.LOCATION_ON"
        private const val LOCATION_MODE_ON = "UpdateUserInfoJobService.LOCATION_MODE_ON"

        fun enqueueWork(context: Context, isLocationPermissionOn:Boolean, isLocationModeOn:Boolean) {
            val intent = Intent()
            intent.putExtra(LOCATION_ON, isLocationPermissionOn)
            intent.putExtra(LOCATION_MODE_ON, isLocationModeOn)
            enqueueWork(context, UpdateUserInfoJobService::class.java, JOB_ID_UPDATE_USER_INFO, intent)
        }
    }

    override fun onHandleWork(intent: Intent) {
        // A missing extra reads as false, which counts as location being off.
        checkUserSettingsLocationPermissionFlag(intent.getBooleanExtra(LOCATION_ON, false), intent.getBooleanExtra(LOCATION_MODE_ON, false))
    }

    private fun checkUserSettingsLocationPermissionFlag(isLocationPermissionOn: Boolean, isLocationModeOn: Boolean) =
            accountService.getUserInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe ({ userSettings ->
                        val actualUserSettingsState = userSettings.locationServiceIsEnabled
                        // Location counts as available only when both are on; permission granted
                        // but location mode off gives false.
                        val realState = isLocationPermissionOn && isLocationModeOn
                        // Skipping the write when the flags already match avoids an update request
                        // on every run.
                        if (actualUserSettingsState != realState) {
                            updateUserSettingsLocationPermissionFlag(userSettings, realState)
                        }
                    }, {
                        // The settings could not be read; they are checked again on the next run.
                    })

    /**
     * The fetched settings object is changed in place and sent back whole, so its other values are
     * written unchanged.
     */
    private fun updateUserSettingsLocationPermissionFlag(settings: UserSettings, locationIsAvailable: Boolean) {
        settings.locationServiceIsEnabled = locationIsAvailable
        accountService.setUserInfo(settings)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {
                    // The settings could not be written; they are checked again on the next run.
                })
    }

}
