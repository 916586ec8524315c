/*
 * Reconciles the account's stored location-service flag with the device's current location state
 * in a background JobIntentService. enqueueWork packs three booleans into intent extras, and
 * onHandleWork reads them back on a worker thread. It then fetches the user info and writes an
 * update only when the values disagree or a data gap was shown. Both repository calls block until
 * they finish, and any failure is logged rather than rethrown.
 */
package com.obmetia.a3m_filtrete_android.data.job

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.obmetia.a3m_filtrete_android.data.api.UserInfoRepository
import com.obmetia.a3m_filtrete_android.data.model.network.UserInfoRequest
import com.obmetia.a3m_filtrete_android.shared.constants.JOB_ID_UPDATE_USER_INFO
import com.obmetia.a3m_filtrete_android.shared.extensions.toFormatString
import com.obmetia.lib.utils.extensions.logError

import java.util.Date
import java.util.Locale

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class UpdateUserInfoJobService : JobIntentService() {

    private val userInfoRepository: UserInfoRepository by inject { parametersOf() }

    override fun onHandleWork(intent: Intent) {
        // Missing extras default to false, so an intent without them reads as location off and no
        // gap displayed.
        val isLocationPermissionOn = intent.getBooleanExtra(LOCATION_ON, false)
        val isLocationModeOn = intent.getBooleanExtra(LOCATION_MODE_ON, false)
        val isDataGapDisplayed = intent.getBooleanExtra(DATA_GAP_DISPLAYED, false)

        checkUserSettingsLocationPermissionFlag(isLocationPermissionOn, isLocationModeOn, isDataGapDisplayed)
    }

    private fun checkUserSettingsLocationPermissionFlag(
        isLocationPermissionOn: Boolean, isLocationModeOn: Boolean, isDataGapDisplayed: Boolean
    ) {
        try {
            val userInfo = userInfoRepository.getUserInfo().blockingGet()
            val isUserInfoSettingOn = userInfo.locationServiceIsEnabled
            // Location counts as available only when both the permission and the system location
            // mode are on; for example, permission granted with mode off gives false.
            val isLocationAvailable = isLocationPermissionOn && isLocationModeOn

            // A displayed gap always forces a write; otherwise a write happens only on mismatch.
            // For example, stored true, available false and no gap sends false.
            if (isDataGapDisplayed || isUserInfoSettingOn != isLocationAvailable) {
                updateUserSettingsLocationPermissionFlag(isLocationAvailable, isDataGapDisplayed)
            }
        } catch (e: Exception) {
            // Covers failures of both the fetch and the nested update, so the job simply ends
            // after logging.
            logError(e)
        }
    }

    private fun updateUserSettingsLocationPermissionFlag(locationServiceIsEnabled: Boolean, isDataGapDisplayed: Boolean) {
        // The request carries the current time only when the gap was displayed; otherwise the
        // timestamp is null.
        val gapStartedAtParam =
            if (isDataGapDisplayed) Date().toFormatString("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US) else null
        val userInfoRequest = UserInfoRequest(
            locationServiceAlwaysEnabledFlag = locationServiceIsEnabled,
            softAskDisplayedFlag = isDataGapDisplayed,
            softAskDisplayedTS = gapStartedAtParam
        )

        userInfoRepository.setUserInfo(userInfoRequest).blockingAwait()
    }

    companion object {
        private const val LOCATION_ON = "UpdateUserInfoJobService.LOCATION_ON"
        private const val LOCATION_MODE_ON = "UpdateUserInfoJobService.LOCATION_MODE_ON"
        private const val DATA_GAP_DISPLAYED = "UpdateUserInfoJobService.DATA_GAP_DISPLAYED"
        private const val JOB_ID = JOB_ID_UPDATE_USER_INFO

        /**
         * Mode defaults to on and gap to not displayed, so callers passing only the permission are
         * judged on permission alone; every call uses the same job ID.
         */
        fun enqueueWork(
            context: Context,
            isLocationPermissionOn: Boolean,
            isLocationModeOn: Boolean = true,
            isDataGapDisplayed: Boolean = false
        ) {
            val intent = Intent()
            intent.putExtra(LOCATION_ON, isLocationPermissionOn)
            intent.putExtra(LOCATION_MODE_ON, isLocationModeOn)
            intent.putExtra(DATA_GAP_DISPLAYED, isDataGapDisplayed)

            enqueueWork(context, UpdateUserInfoJobService::class.java, JOB_ID, intent)
        }
    }
}
