/*
 * Passes when enough outdoor locations have been added and the injected smart-filter upload rule
 * also passes.
 */
package com.obmetia.a3m_filtrete_android.feature.userrating.rules

import com.obmetia.a3m_filtrete_android.data.manager.DevicesManager
import com.obmetia.a3m_filtrete_android.feature.userrating.events.CustomUserRatingEvent
import com.obmetia.lib.user_rating.domain.UserRatingDisplayRule
import com.obmetia.lib.user_rating.domain.model.UserRatingRecord

class OutdoorProvisioningUserRatingDisplayRule(
    private val outdoorAdditionsRequired: Int,
    private val devicesManager: DevicesManager,
    private val smartAirUploadMaxElapsedTimeSinceLastUpload: SmartFilterMaxElapsedTimeSinceLastUploadUserRatingDisplayRule
) : UserRatingDisplayRule {

    private val outdoorsAdded get() = CustomUserRatingEvent.EXTRA_KEY_OUTDOORS_ADDED

    /**
     * Leaves out the device marked as current location and reloads the cache on every read.
     */
    private val outdoorDeviceCount: Int get() = devicesManager.loadCachedOutdoorDevices().filterNot { it.isCurrentLocation }.size

    override fun check(record: UserRatingRecord): Boolean {
        val added = record.extras[outdoorsAdded] ?: 0
        // Either the counter alone reaches the requirement, or the cached count does and at least
        // one addition was recorded since the last reset. With required 3, added 1 and 3 cached
        // devices, it passes; with added 0, it fails.
        val isOutdoorsAddedRulePassed = added >= outdoorAdditionsRequired || (outdoorDeviceCount >= outdoorAdditionsRequired && added > 0)

        // The upload rule runs only if the outdoor check passes.
        return isOutdoorsAddedRulePassed && smartAirUploadMaxElapsedTimeSinceLastUpload.check(record)
    }
}
