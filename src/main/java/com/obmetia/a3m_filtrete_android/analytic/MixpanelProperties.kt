/*
 * Holds the property-key constants, each pairing a Kotlin name with the text returned by
 * propertyName. Names carry a prefix for the event they describe, but the strings carry none, so
 * many constants resolve to identical text. The enum has no methods or state beyond that one
 * value, and ordinal and values() order follow declaration order.
 */
package com.obmetia.a3m_filtrete_android.analytic

enum class MixpanelProperties(val propertyName: String) {
    /**
     * "filterID" is held by six constants: the heartbeat entry and five sensor entries. The event
     * prefix exists only in the constant name, so the resulting strings are indistinguishable.
     */
    HEARTBEAT_RECEIVED_FILTER_ID("filterID"),
    SENSOR_DATA_RECEIVED_STATUS("Status"),
    SENSOR_DATA_RECEIVED_DURATION("Duration"),
    SENSOR_DATA_RECEIVED_DATA_SAMPLE_COUNT("Data sample count"),
    SENSOR_DATA_RECEIVED_FILTER_ID("filterID"),
    SENSOR_DATA_SENT_STATUS("Status"),
    SENSOR_DATA_SENT_DURATION("Duration"),
    SENSOR_DATA_SENT_DATA_SAMPLE_COUNT("Data sample count"),
    SENSOR_DATA_SENT_FILTER_ID("filterID"),
    SENSOR_CONNECTED_DURATION("Duration"),
    SENSOR_CONNECTED_FILTER_NAME("Filter name"),
    SENSOR_CONNECTED_FILTER_ID("filterID"),
    SENSOR_DISCONNECTED_CONNECTION_DURATION("Connection Duration"),
    SENSOR_DISCONNECTED_FILTER_ID("filterID"),
    SENSOR_POWER_CYCLE_FILTER_ID("filterID"),
    PRODUCT_FAMILY_FAMILY_TYPE("Family Type"),
    SIZE_SELECTED_SIZE("Size"),
    SIZE_SELECTED_FAMILY_TYPE("Family Type"),
    FILTER_SELECTED_SMART("Smart"),
    FILTER_SELECTED_FAMILY_TYPE("Family Type"),
    FILTER_SELECTED_MPR("MPR"),
    BUY_ON_PRODUCT_DETAILS_RETAILERS("Retailers"),
    BUY_ON_PRODUCT_DETAILS_TOTAL_AVAILABLE("Total available"),
    RETAILER_SELECTED("Retailer"),
    RETAILER_SELECTED_FROM("From"),
    BUY_ON_FILTER_DETAILS_RETAILERS("Retailers"),
    BUY_ON_FILTER_DETAILS_TOTAL_AVAILABLE("Total available"),
    BUY_ON_FILTER_DETAILS_FILTER_PERCENTAGE("Filter percentage"),
    BUY_ON_FILTER_DETAILS_DATE_INSTALLED("Date installed"),
    BUY_ON_FILTER_OPTION_SAME("Same"),
    /**
     * This constant stores "Family Name", while the other family-type constants store "Family
     * Type" or "Family type". Because string equality is case-sensitive, these are three distinct
     * keys.
     */
    BUY_ON_FILTER_OPTION_FAMILY_TYPE("Family Name"),
    BUY_ON_FILTER_OPTION_MPR("MPR"),
    DRS_SIGN_UP_SUCCESS_FILTER_PERCENTAGE("Filter percentage"),
    /**
     * Same text as DRS_SIGN_UP_BEGIN_START_SCREEN further down, so choosing either constant yields
     * an identical string.
     */
    DRS_SIGN_UP_SUCCESS_START_SCREEN("Start of DRS sign up"),
    AMAZON_ERROR_ON_DRS_FILTER_PERCENTAGE("Filter percentage"),
    AMAZON_ERROR_ON_DRS_ERROR_CODE("Error code"),
    AMAZON_MANAGE_FILTER_PERCENTAGE("Filter percentage"),
    SCREEN_VIEW_PAGE_NAME("Page name"),
    SCREEN_VIEW_PAGE_SESSION_LENGTH("Page session length"),
    LOG_IN_TYPE("Type"),
    APP_OPEN_ALLOW_LOCATION("Allow location"),
    APP_OPEN_BLUETOOTH_ON("Bluetooth on"),
    APP_OPEN_APP_STATUS("App status"),
    PUSH_NOTIFICATION_OPENED_SCREEN_DEEPLINKED("Screen deeplinked"),
    /**
     * The text is "Start pairing", while FILTER_ADDED_START_PAIRING below uses "Start of pairing",
     * so the two are separate keys.
     */
    PAIR_FILTER_MY_AIR_START_PAIRING("Start pairing"),
    PAIR_FILTER_MY_AIR_BLUETOOTH_ON("Bluetooth on"),
    SEARCHING_FOR_SENSOR_SENSOR_FOUND("Sensor found"),
    SEARCHING_FOR_SENSOR_ERROR("Error"),
    PAIRING_WITH_SENSOR_PAIRING_COMPLETE("Pairing complete"),
    PAIRING_WITH_SENSOR_ERROR("Error"),
    HELP_IN_PAIRING_ERROR_SECTION("Error section"),
    /**
     * "Status" is shared by seven constants in this enum, this one included, and only the constant
     * name tells them apart.
     */
    SHARE_LOCATION_SOFT_ASK_STATUS("Status"),
    FILTER_LOCATION_PERMISSION_STATUS("Status"),
    PROPERTY_NAMING_COMPLETED("Completed"),
    ROOM_NAMING_COMPLETED("Completed"),
    FILTER_ADDED_START_PAIRING("Start of pairing"),
    /**
     * Unlike the six constants holding "filterID", this key has a space and capitals, so comparing
     * it with those strings gives false.
     */
    FILTER_ADDED_FILTER_ID("Filter ID"),
    FILTER_ADDED_PROPERTY_NAME("Property name"),
    FILTER_ADDED_FILTER_FULL_NAME("Filter full name"),
    FILTER_ADDED_FAMILY("Family"),
    FILTER_ADDED_MPR("MPR"),
    FILTER_ADDED_UPC("UPC"),
    FILTER_ADDED_SIZE("Size"),
    FILTER_ADDED_MODEL("Model"),
    FILTER_ADDED_LOT_NUMBER("Lot number"),
    FILTER_ADDED_BOX_NUMBER("Box number"),
    FILTER_ADDED_MANUFACTURING_DATE("Manufacturing date"),
    FILTER_PAIRING_CANCELED_SCREEN("Screen"),
    REPLACED_FILTER_FAMILY_TYPE("Family type"),
    REPLACED_FILTER_MPR("MPR"),
    REPLACED_FILTER_SIZE("Size"),
    REPLACED_FILTER_DATE_INSTALLED("Date installed"),
    REPLACED_FILTER_FILTER_PERCENTAGE("Filter percentage"),
    REPLACED_WITH_SMART_FILTER_FAMILY_TYPE("Family type"),
    REPLACED_WITH_SMART_FILTER_MPR("MPR"),
    REPLACED_WITH_SMART_FILTER_SIZE("Size"),
    REPLACED_WITH_SMART_FILTER_DATE_INSTALLED("Date installed"),
    REPLACED_WITH_SMART_FILTER_FILTER_PERCENTAGE("Filter percentage"),
    SIGN_UP_TYPE("Type"),
    SIGN_UP_TIME("Time"),
    FIRST_LOGIN_IN_TYPE("Type"),
    HOME_PROFILE_COMPLETE("Profile complete"),
    PAIR_FILTER_ONBOARDING_START_PAIRING("Start pairing"),
    PAIR_FILTER_ONBOARDING_BLUETOOTH_ON("Bluetooth on"),
    OUTDOOR_LOCATION_PERMISSION_STATUS("Status"),
    NOTIFICATION_PERMISSION_STATUS("Status"),
    PUSH_NOTIFICATION_SOFT_ASK_STATUS("Status"),
    /**
     * Lower-case text, unlike the capitalised keys around it.
     */
    OUTDOOR_ADDED_CITIES_ADDED("number of cities added"),
    SEGMENT_CHANGES_PERIOD("Period"),
    INDOOR_DEVICE_LOG_IN_SUCCESS("Success"),
    INDOOR_DEVICE_ADDED_SUCCESS("Success"),
    INDOOR_DEVICE_ADDED_DEVICE_TYPE("Device type"),
    DRS_SIGN_UP_BEGIN_START_SCREEN("Start of DRS sign up"),
    FILTER_TYPE_IS_SMART_FILTER("Smart filter"),
    FILTER_TYPE_ENTRY_POINT("Entry point"),
    PAIRING_FLOW_PERMISSION("Permission")
}
