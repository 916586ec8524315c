/*
 * Declares the mapper contract that converts an AppPropertiesResponse network model into the
 * AppProperties model.
 */
package com.obmetia.a3m_filtrete_android.data.mapper

import com.obmetia.a3m_filtrete_android.data.model.AppProperties
import com.obmetia.a3m_filtrete_android.data.model.network.AppPropertiesResponse

interface AppPropertiesMapper : ModelMapper<AppPropertiesResponse, AppProperties>
