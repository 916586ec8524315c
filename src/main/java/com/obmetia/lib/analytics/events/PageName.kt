/*
 * Maps each tracked page to the exact name string reported in analytics, which callers such as
 * PropertyFlowCanceled read through value.
 */
package com.obmetia.lib.analytics.events

enum class PageName(
    val value: String
) {
    /**
     * A string need not match its constant name: RAP_FAQ reports "SRAP_FAQ", and other names use
     * spaces or hyphens. To find a constant for a reported name, search by the string, not the
     * constant.
     */
    RAP_FAQ("SRAP_FAQ"),
    RAP_LEARN_MORE("RAP details learn more"),
    RAP_FILTER_INFO_TOWER("RAP_FilterInfo_HowToReplace_TowerDevice"),
    RAP_FILTER_INFO_CONSOLE("RAP_FilterInfo_HowToReplace_ConsoleDevice"),

    ADD_AP_SETUP("Add_AP_Setup"),
    ADD_AP_SEARCHING("Add_AP_Searching"),
    ADD_AP_CODE("Add_AP_Code"),
    /**
     * The three access-point code errors are reported only by a numbered suffix. An invalid code
     * is -1, a code registered to another account is -2, and a code registered to this account is
     * -3, as the constant names show.
     */
    ADD_AP_CODE_ERROR_INVALID_CODE("Error_APCode-1"),
    ADD_AP_CODE_ERROR_ALREADY_REGISTERED_ANOTHER_ACCOUNT("Error_APCode-2"),
    ADD_AP_CODE_ERROR_ALREADY_REGISTERED_THIS_ACCOUNT("Error_APCode-3"),

    ADD_DEVICE_WIFI_SEARCHING("Add_Device_Wifi_Searching"),
    ADD_DEVICE_WIFI_PASSWORD("Add_Device_Wifi-Password"),
    ADD_DEVICE_WIFI_ERROR_NO_NETWORKS("Add_Device_Wifi-NoNetworksError"),

    ADD_PROPERTY("Add_Property"),
    ADD_PROPERTY_MULTIPLE("Add_Property_Multiple"),
    ADD_PROPERTY_ERROR("Add_Property-Error"),


    ADD_ROOM("Add_Room"),
    ADD_ROOM_LIST_NEW_ERROR("Add_Room_List-New_Error"),

    ADD_PURPLE_AIR("Add_PurpleAir"),
    ADD_PURPLE_AIR_ERROR_ANOTHER_ACCOUNT("Error_PurpleAir_AddedAnotherAccount"),
    PURPLE_AIR_FAQ("Purpleair_FAQ"),
    PURPLE_AIR_LEARN_MORE("PurpleAir_LearnMore"),

    GRAPH_LEARN_MORE("Graph_LearnMore"),
    PLACES_LEARN_MORE("Places_LearnMore"),
    SMART_AIR_LEARN_MORE("SmartAirFilter_LearnMore"),
    AIR_FILTER_LEARN_MORE("AirFilter_LearnMore"),
    AIR_PURIFIER_FILTER_LEARN_MORE("AirPurifierFilter_LearnMore"),
    FULLSCREEN_LOADING("FullScreen_Loading")
}
