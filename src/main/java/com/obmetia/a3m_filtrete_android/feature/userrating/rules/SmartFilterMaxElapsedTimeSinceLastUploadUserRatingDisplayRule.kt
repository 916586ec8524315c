package com.obmetia.a3m_filtrete_android.feature.userrating.rules

import android.content.Context

import com.obmetia.a3m_filtrete_android.data.manager.DevicesManager
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorCollectionStatusProvider
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.SmartFilterDevice
import com.obmetia.lib.user_rating.domain.UserRatingDisplayRule
import com.obmetia.lib.user_rating.domain.model.UserRatingRecord

import java.util.Date
import java.util.concurrent.TimeUnit

class SmartFilterMaxElapsedTimeSinceLastUploadUserRatingDisplayRule(
    private val maxElapsedHoursSinceLastUpload: Int,
    private val devicePreferences: DevicePreferences,
    private val devicesManager: DevicesManager,
    private val context: Context
) : UserRatingDisplayRule {

    override fun check(record: UserRatingRecord): Boolean {
        // No smart filter provisioned means this rule never blocks.
        if (!devicePreferences.hasSmartFilter) {
            // No smart filter provisioned; nothing to check
            return true
        }

        // A smart filter is expected but not cached, so freshness can't be shown.
        if (!devicesManager.hasCachedDevices) {
            return false
        }

        val smartFilters = devicesManager.loadCachedFilters().filterIsInstance<SmartFilterDevice>()

        val filterLastUploadDates =
        // Retrieves the last successful upload date for each smart filter
        smartFilters.asSequence().map { device ->
            SensorCollectionStatusProvider.getLastUploadDateBy(device.filterId, context) ?:
            // In case there is no 'lastUploadDate' saved, falls back to the smart filter's last data update date
            device.lastDataUpdate
        }.filterNotNull().toList()

        // Every smart filter lacks both dates, which counts as failing.
        if (filterLastUploadDates.isEmpty()) {
            return false
        }

        // If the last upload of any cached smart filter is older than the limit, the rule fails
        filterLastUploadDates.forEach { filterLastUploadDate ->
            if (TimeUnit.MILLISECONDS.toHours(Date().time - filterLastUploadDate.time) > maxElapsedHoursSinceLastUpload) {
                return false
            }
        }

        return true
    }
}
