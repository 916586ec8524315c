/*
 * Lists the analytics event types as enum constants. Each constant holds the string exposed
 * through EventType.eventTypeName. TipOpened, WidgetAdded and the WorksWith events each pick one
 * constant here. Renaming a constant leaves its string unchanged, while editing the string changes
 * the name carried by every event built from it.
 */
package com.obmetia.lib.analytics.events.types

/**
 * The string is taken as the constructor argument and returned unchanged as eventTypeName; no
 * entry computes it.
 */
enum class AnalyticsEventTypes(override val eventTypeName: String) : EventType {
    ACCEPT_USER_AGREEMENT("Accept user agreement"),
    ADD_NEW_PROPERTY("Add new property"),
    ALERT_OPENED("Alert opened"),
    /**
     * Several strings differ from their constant names, for example AMAZON_DRS_TEASER gives "DRS
     * teaser seen" and AMAZON_MANAGE gives just "Manage". Search by string when matching reported
     * data.
     */
    AMAZON_DRS_TEASER("DRS teaser seen"),
    AMAZON_MANAGE("Manage"),
    /**
     * AMAZON_ON_TIME reports "Amazon one time"; the string, not the name, is what is carried.
     */
    AMAZON_ON_TIME("Amazon one time"),
    APP_OPEN("App open"),
    BUY_BUTTON_PRESSED("Pressed buy"),
    CHANGE_EMAIL("Change email"),
    CHANGE_EMAIL_INCOMPLETE("Change email incomplete"),
    CHANGE_PASSWORD("Change password"),
    DATA_GAP_NO_ACCESS("Data gap with no access to location"),
    DATA_GAP_WITH_ACCESS("Data gap with access to location"),
    DEVICE_OFFLINE("Device offline"),
    DEVICE_OFFLINE_TROUBLESHOOT("Device offline troubleshoot"),
    DRS_SIGN_UP_BEGIN("DRS sign up begin"),
    DRS_SIGN_UP_ERROR("DRS error"),
    DRS_SIGN_UP_SUCCESS("DRS sign up success"),
    EDIT_PROFILE("Edit profile"),
    /**
     * Capitalisation is not uniform: "Email Validated" and "First Log in" use capitals where most
     * entries use sentence case. An exact string comparison treats them as distinct from
     * lower-case forms.
     */
    EMAIL_VALIDATED("Email Validated"),
    FILTER_ADDED("Filter added"),
    FILTER_PAIRING_CANCELED("Filter pairing canceled"),
    FILTER_SELECTED("Filter selected"),
    FILTER_TYPE_SELECTED("Filter type selected"),
    FIRST_LOGIN_IN("First Log in"),
    GRAPH_DATA_CHANGES("Graph data changes"),
    GRAPH_OPENED("Graph opened"),
    GRAPH_PAGE_VIEW("Graph page view"),
    GRAPH_TAB_VIEW("Graph tab view"),
    /**
     * GRAPH_TAPPING reports the literal string "Tapping x", with no graph wording.
     */
    GRAPH_TAPPING("Tapping x"),
    GRAPH_VIEW_DURATION("Graph view duration"),
    HELP("Help"),
    HELP_IN_PAIRING("Help in pairing"),
    INDOOR_DEVICE_LOG_IN("Indoor device log in"),
    LOCATION_NOT_RIGHT_NOW("Location not right now alert"),
    LOGOUT("Log out"),
    LOG_IN("Log in"),
    MY_AIR_SOFT_ASK("My air location soft ask"),
    NOTIFICATION_SCREEN_PRESENTED("Notification screen presented"),
    OUTDOOR_ADDED("Outdoor added"),
    OUTDOOR_DELETED("Outdoor deleted"),
    PAIRING_FLOW_LOCATION_PERMISSION_SET("Location permission set"),
    PAIRING_WITH_SENSOR("Pairing with sensor"),
    PROBLEMATIC_UPC_FOUND("Problematic UPC found"),
    PRODUCT_FAMILY("Product family"),
    PRODUCT_MISSING_IMAGE("Missing product image"),
    PROPERTY_NAMING("Property naming"),
    PROVISIONING_STARTED("Provisioning flow started"),
    PROVISIONING_HELP_NEEDED("Provisioning help needed"),
    PROVISIONING_CALL_SUPPORT("Provisioning call support"),
    /**
     * The strings spell this word two ways: this entry and FFS_CANCELED use "canceled", while
     * PROPERTY_FLOW_CANCELLED uses "cancelled". A filter on one spelling misses the other.
     */
    PROVISIONING_CANCELLED("Provisioning flow canceled"),
    PROVISIONING_ERROR("Provisioning error"),
    PROVISIONING_FLOW_BLE_SEARCHING("Provisioning flow BLE searching"),
    PROVISIONING_FLOW_BLE_CONNECTING("Provisioning flow BLE connecting"),
    PROVISIONING_FOUND_RAP_MODEL("Found RAP model"),
    PULL_TO_REFRESH_DATA_COLLECTION("Pull to refresh"),
    PULL_TO_REFRESH_SENSOR_CONNECTION("Pull to refresh sensor connection"),
    PULL_TO_REFRESH_TOASTS("Pull to refresh toasts"),
    PUSH_NOTIFICATION_OPENED("Push notification opened"),
    BRIGHTNESS("Brightness"),
    POWER_MODE("Power mode"),
    LEARN_MORE_PAGE_IS_OPENED("Learn more page is opened"),
    LEARN_MORE_QUESTION_OPENED("Learn more question opened"),
    SUPPORT_CTA("Support CTA"),
    FAN_SPEED("Fan speed"),
    TIMER("Timer"),
    REPLACED_FILTER("Replaced filter"),
    REPLACED_WITH_SMART_FILTER("Replaced with Smart filter"),
    RESEND("Resend"),
    RETAILER_SELECTED("Retailer selected"),
    ROOM_NAMING("Room naming"),
    SCREEN_VIEW("Screen view"),
    SEARCHING_FOR_SENSOR("Searching for sensor"),
    SEARCH_FOR_ADDRESS("Search for address"),
    SEGMENT_CHANGES("Segment changes"),
    SENSOR_DATA_COLLECTION_INFO("Sensor data collection info"),
    SENSOR_FOUND("Sensor found"),
    SENSOR_POWER_CYCLE("Sensor powercycled"),
    SIGN_UP("Sign up"),
    SIZE_SELECTED("Size selected"),
    SMART_FILTER_PAIRING_START("Smart filter pairing start"),
    SMART_FILTER_SCANNED("Smart filter scanned"),
    SMART_FILTER_SOFT_ASK("Smart filter pairing location soft ask"),
    START_SCANNING_FOR_BARCODE("Start scanning"),
    UNABLE_TO_FIX_UPC("Unable to fix UPC"),
    NETWORKS_AVAILABLE("Networks available"),
    NETWORK_SELECTED("Network selected"),
    NETWORK_CONNECTION("Network connection"),
    ROOM_NAME_CHANGED("Room name changed"),
    FAQS_OPENED("FAQs opened"),
    DEVICE_REMOVED("Device removed"),
    INFO_READING_TIME("Info page reading time"),
    REPLACEMENT_INSTRUCTIONS("Replacement instructions"),
    BUY_REPLACEMENT("Buy replacement"),
    /**
     * This entry reports with an "SRAP provisioning" prefix rather than the constant's wording.
     */
    SMART_RAP_SOFT_LOCATION_ASK("SRAP provisioning location soft ask"),
    LOCATION_ERROR("Location error"),
    LOCATION_NOT_FOUND("Location not found"),
    CALL_SUPPORT_ON_ERROR("Call support on error"),
    DEVICE_CREATED("Device created"),
    PROPERTY_FLOW_CANCELLED("Property flow cancelled"),
    PROPERTY_CREATED("Property created"),
    /**
     * TIP_OPENED is the type built by Tips.TipOpened, which attaches the tip id and exit action
     * properties.
     */
    TIP_OPENED("Tip opened"),
    DEVICE_NOT_LISTED("Device not listed"),
    /**
     * WorksWith.Opened, Started and Finished use these three in that order. Each class shares the
     * WORKS_WITH_TYPE property and adds its own.
     */
    WORKS_WITH_OPENED("Works with opened"),
    WORKS_WITH_STARTED("Works with started"),
    WORKS_WITH_FINISHED("Works with finished"),
    POLLUTANT_SELECTED("Pollutant selected"),
    NEW_DEVICE("New device"),
    COMING_SOON_LEARN_MORE("Coming soon learn more"),
    ROOM_ALREADY_EXISTS("Room already exists"),
    /**
     * WIDGET_ADDED backs the Widgets.WidgetAdded object; the activation, button and uninstall
     * entries below follow the same "Widget ..." string pattern.
     */
    WIDGET_ADDED("Widget added"),
    WIDGET_ACTIVATION("Widget activation"),
    WIDGET_BUTTON_ACTIVATION("Widget button activation"),
    WIDGET_UNINSTALL("Widget uninstall"),
    /**
     * The three FFS entries report as "FFS property flow" followed by started, canceled or
     * completed.
     */
    FFS_STARTED("FFS property flow started"),
    FFS_CANCELED("FFS property flow canceled"),
    FFS_COMPLETED("FFS property flow completed")
}
