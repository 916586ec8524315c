/*
 * Qualifier names that let the dependency container tell apart several bindings of one type,
 * grouped by device kind; each string must match exactly where a binding is declared and where it
 * is resolved.
 */
package com.obmetia.a3m_filtrete_android.shared.constants

const val NAMED_DI_WIDGET = "widget"
const val NAMED_DI_FROM_USER = "user"
const val NAMED_DI_FROM_DEVICE = "device"
/**
 * These two name scope IDs rather than single bindings.
 */
const val NAMED_DI_TIPS_WEB_VIEW_SCOPE_ID = "TipsWebViewPresenterScopeId"
const val NAMED_DI_RAP_PROVISIONING_SCOPE_ID = "RapProvisioningScopeId"
const val NAMED_DI_DEVICE_FILTER_FACTORY = "DeviceFilter"


const val NAMED_DI_DEVICE_INDOOR_FACTORY = "IndoorDeviceFactory"

//Speck
const val NAMED_DI_DEVICE_SPECK_FACTORY = "SpeckDeviceFactory"
const val NAMED_DI_DEVICE_SPECK_CHART = "SpeckChart"

//Air purifier
const val NAMED_DI_DEVICE_AIR_PURIFIER_FACTORY = "DeviceAirFactory"
const val NAMED_DI_DEVICE_AIR_PURIFIER_CHART = "AirPurifierChart"

//Outdoor
const val NAMED_DI_DEVICE_OUTDOOR_FACTORY = "OutdoorDeviceFactory"
const val NAMED_DI_DEVICE_OUTDOOR_CHART = "OutdoorChart"
const val NAMED_DI_DEVICE_OUTDOOR_PLACES_FACTORY = "PlacesDeviceFactory"
const val NAMED_DI_DEVICE_OUTDOOR_CURRENT_LOCATION_FACTORY = "CurrentOutdoorLocationFactory"

//PurpleAir
const val NAMED_DI_DEVICE_PURPLE_AIR_FACTORY = "PurpleAirDeviceFactory"
const val NAMED_DI_DEVICE_DETAILS_PURPLE_AIR_FACTORY = "PurpleAirDeviceDetailsFactory"


/**
 * Koin qualifier name for dependencies that receive a parameter.
 */
const val NAMED_DI_DEPENDENCY_WITH_PARAM = "withParam"
