/*
 * Passes when a filter was replaced, or when one was added and more than one filter is cached.
 */
package com.obmetia.a3m_filtrete_android.feature.userrating.rules

import com.obmetia.a3m_filtrete_android.data.manager.DevicesManager
import com.obmetia.a3m_filtrete_android.feature.userrating.events.CustomUserRatingEvent
import com.obmetia.lib.user_rating.domain.UserRatingDisplayRule
import com.obmetia.lib.user_rating.domain.model.UserRatingRecord

class FilterProvisioningUserRatingDisplayRule(
    private val devicesManager: DevicesManager
) : UserRatingDisplayRule {

    private val filtersAdded get() = CustomUserRatingEvent.EXTRA_KEY_FILTERS_ADDED
    private val filtersReplaced get() = CustomUserRatingEvent.EXTRA_KEY_FILTERS_REPLACED

    private val filterCount: Int get() = devicesManager.loadCachedFilters().size

    override fun check(record: UserRatingRecord): Boolean {
        val replaced = record.extras[filtersReplaced]
        val added = record.extras[filtersAdded]

        // && binds tighter than ||, so a replacement passes alone. filterCount reloads the cache
        // on each read and only matters for additions, so added 1 with one cached filter fails.
        return replaced ?: 0 > 0 || added ?: 0 > 0 && filterCount > 1
    }
}
