/*
 * Implements the add-product presenter; clearDevicesCache simply empties the injected dashboard
 * response cache.
 */
package com.obmetia.a3m_filtrete_android.feature.add

import com.obmetia.a3m_filtrete_android.data.cache.DashboardResponseCache

class AddProductPresenter(
    private val dashboardCache: DashboardResponseCache
) : AddProductContract.Presenter {
    override fun clearDevicesCache() {
        dashboardCache.clear()
    }
}
