/*
 * Declares four string key constants that the add-property code in this package shares by name.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property

const val PROPERTY_NAME_KEY = "property_name_key"
const val INDOOR_INFO_KEY = "indoor_info_key"
const val PROPERTY_DATA_KEY = "property_data_key"
const val BACK_ENABLED_KEY = "back_enabled_key"
