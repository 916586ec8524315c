/*
 * Declares the property cache type for LocationListResponse, joining the SimpleCache contract with
 * ClearOnLogout and ClearOnColdStart.
 */
package com.obmetia.a3m_filtrete_android.data.cache

import com.obmetia.a3m_filtrete_android.data.cache.base.SimpleCache
import com.obmetia.a3m_filtrete_android.data.model.network.LocationListResponse
import com.obmetia.lib.utils.ClearOnColdStart
import com.obmetia.lib.utils.ClearOnLogout

interface PropertyCache: SimpleCache<LocationListResponse>, ClearOnLogout, ClearOnColdStart
