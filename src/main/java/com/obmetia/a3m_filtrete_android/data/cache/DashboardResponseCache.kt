/*
 * Declares the dashboard response cache type, joining the SimpleCache contract with ClearOnLogout
 * and ClearOnColdStart.
 */
package com.obmetia.a3m_filtrete_android.data.cache

import com.obmetia.a3m_filtrete_android.data.cache.base.SimpleCache
import com.obmetia.a3m_filtrete_android.data.model.network.DashboardResponse
import com.obmetia.lib.utils.ClearOnColdStart
import com.obmetia.lib.utils.ClearOnLogout

interface DashboardResponseCache: SimpleCache<DashboardResponse>, ClearOnLogout, ClearOnColdStart
