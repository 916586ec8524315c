/*
 * Catalogue of analytics property keys: each constant's propertyName holds the text used as a
 * property's key, and the allowNull flag comes through the Properties interface. Constants are
 * grouped by a prefix naming the event they belong to, while the block from DURATION onward has no
 * prefix and serves many events. The enum holds no state and no logic, so declaration order
 * matters only for ordinal and iteration order.
 */
package com.obmetia.lib.analytics.properties

/**
 * allowNull defaults to true and no constant passes a second argument, so every entry reports
 * true; setting one to false needs only a second argument on that constant. propertyName is not
 * unique: "Size", "Family Type", "MPR", "UPC", "Filter percentage" and others repeat, so a lookup
 * from the text back to a constant cannot settle on one entry, and valueOf matches only the
 * constant name.
 */
enum class AnalyticsProperties(override val propertyName: String, override val allowNull: Boolean = true) : Properties {

    /**
     * "filterID" here and on SENSOR_DATA_COLLECTION_FILTER_ID differs in case and spacing from
     * "Filter ID" on FILTER_ADDED_FILTER_ID and REPLACED_FILTER_FILTER_ID, so these are distinct
     * keys.
     */
    SENSOR_POWER_CYCLE_FILTER_ID("filterID"),
    /**
     * The same "State" text is also carried by STATE in the unprefixed block.
     */
    SENSOR_FOUND_STATE("State"),
    SENSOR_FOUND_MAC_ADDRESS("Mac address"),

    PRODUCT_FAMILY_FAMILY_TYPE("Family Type"),

    PRODUCT_MISSING_IMAGE_FAMILY("Family"),
    PRODUCT_MISSING_IMAGE_MPR("MPR"),
    PRODUCT_MISSING_IMAGE_UPC("UPC"),
    PRODUCT_MISSING_IMAGE_SIZE("Size"),
    PRODUCT_MISSING_IMAGE_MODEL("Model"),

    SIZE_SELECTED_SIZE("Size"),
    SIZE_SELECTED_FAMILY_TYPE("Family Type"),

    FILTER_SELECTED_SMART("Smart"),
    FILTER_SELECTED_FAMILY_TYPE("Family Type"),
    FILTER_SELECTED_MPR("MPR"),


    BUY_PRESSED_FILTER_FAMILY("Family"),
    BUY_PRESSED_MPR("MPR"),
    BUY_PRESSED_UPC("UPC"),
    BUY_PRESSED_SIZE("Size"),
    BUY_PRESSED_FILTER_MODEL("Model"),
    BUY_PRESSED_START_SCREEN("Screen"),
    /**
     * These two VALUE-suffixed constants hold "Product details" and "Filter details"; the first is
     * the same text as ScreenNamePropertyValues.PRODUCT_DETAILS.value.
     */
    BUY_PRESSED_PRODUCT_DETAILS_SCREEN_VALUE("Product details"),
    BUY_PRESSED_FILTER_DETAILS_SCREEN_VALUE("Filter details"),
    BUY_PRESSED_RETAILERS("Retailers"),
    BUY_PRESSED_TOTAL_AVAILABLE("Total available"),
    BUY_PRESSED_FILTER_PERCENTAGE("Filter percentage"),
    BUY_PRESSED_DATE_INSTALLED("Date installed"),

    RETAILER_SELECTED("Retailer"),
    RETAILER_SELECTED_FROM("From"),

    /**
     * "Filter percentage" recurs under the BUY_PRESSED, AMAZON_ERROR_ON_DRS, AMAZON_MANAGE,
     * FILTER_ADDED and REPLACED_FILTER groups, so changing one constant's text leaves the others
     * as they are.
     */
    DRS_SIGN_UP_SUCCESS_FILTER_PERCENTAGE("Filter percentage"),
    /**
     * DRS_SIGN_UP_BEGIN_START_SCREEN carries this same "Start of DRS sign up" text.
     */
    DRS_SIGN_UP_SUCCESS_START_SCREEN("Start of DRS sign up"),

    AMAZON_ERROR_ON_DRS_FILTER_PERCENTAGE("Filter percentage"),
    AMAZON_ERROR_ON_DRS_ERROR_CODE("Error code"),

    AMAZON_MANAGE_FILTER_PERCENTAGE("Filter percentage"),

    SCREEN_VIEW_PAGE_NAME("Page name"),
    SCREEN_VIEW_PAGE_SESSION_LENGTH("Page session length"),
    SCREEN_VIEWED("Screens viewed"),

    LOG_IN_TYPE("Type"),

    APP_OPEN_BLUETOOTH_ON("Bluetooth on"),
    /**
     * NOTIFICATION_SCREEN_PRESENTED_PROPERTY_STATUS carries the same "Notification permission
     * status" text.
     */
    APP_OPEN_NOTIFICATIONS_ON("Notification permission status"),
    APP_OPEN_APP_STATUS("App status"),
    APP_OPEN_LOCATION_PERMISSION("Location permission"),
    APP_OPEN_ACCESSIBILITY_VOICE_ASSISTANT("Accessibility voice assistant"),

    /**
     * "Screen deeplinked" differs by a hyphen from OPEN_ALERT_SCREEN_DEEP_LINKED's "Screen
     * deep-linked", so the two are separate keys, while both DEVICE_ID constants share "DeviceID".
     */
    PUSH_NOTIFICATION_OPENED_SCREEN_DEEPLINKED("Screen deeplinked"),
    PUSH_NOTIFICATION_DEVICE_ID("DeviceID"),

    SEARCHING_FOR_SENSOR_SENSOR_FOUND("Sensor found"),
    SEARCHING_FOR_SENSOR_ERROR("Error"),
    SEARCHING_FOR_SENSOR_DURATION("Duration"),

    PAIRING_WITH_SENSOR_PAIRING_COMPLETE("Pairing complete"),
    PAIRING_WITH_SENSOR_ERROR("Error"),

    HELP_IN_PAIRING_ERROR_SECTION("Error section"),

    PROPERTY_NAMING_COMPLETED("Completed"),

    ROOM_NAMING_COMPLETED("Completed"),

    /**
     * FILTER_ADDED and REPLACED_FILTER use the same strings for matching fields in a different
     * order, so a field added to one group needs its own constant in the other.
     */
    FILTER_ADDED_TYPE("Filter type"),
    FILTER_ADDED_START_PAIRING("Start of pairing"),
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
    FILTER_ADDED_DATE_INSTALLED("Date installed"),
    FILTER_ADDED_FILTER_PERCENTAGE("Filter percentage"),

    FILTER_PAIRING_CANCELED_SCREEN("Screen"),

    REPLACED_FILTER_TYPE("Filter type"),
    REPLACED_FILTER_START_PAIRING("Start of pairing"),
    REPLACED_FILTER_FAMILY("Family"),
    REPLACED_FILTER_MPR("MPR"),
    REPLACED_FILTER_SIZE("Size"),
    REPLACED_FILTER_DATE_INSTALLED("Date installed"),
    REPLACED_FILTER_FILTER_PERCENTAGE("Filter percentage"),
    REPLACED_FILTER_PROPERTY_NAME("Property name"),
    REPLACED_FILTER_FILTER_ID("Filter ID"),
    REPLACED_FILTER_FILTER_FULL_NAME("Filter full name"),
    REPLACED_FILTER_UPC("UPC"),
    REPLACED_FILTER_MODEL("Model"),
    REPLACED_FILTER_LOT_NUMBER("Lot number"),
    REPLACED_FILTER_BOX_NUMBER("Box number"),
    REPLACED_FILTER_MANUFACTURING_DATE("Manufacturing date"),

    SIGN_UP_TYPE("Type"),
    SIGN_UP_TIME("Time"),

    FIRST_LOGIN_IN_TYPE("Type"),
    FIRST_LOGIN_IN_TIME("Time"),

    SEGMENT_CHANGES_PERIOD("Period"),

    INDOOR_DEVICE_LOG_IN_SUCCESS("Success"),

    INDOOR_DEVICE_ADDED_DEVICE_TYPE("Device type"),

    DRS_SIGN_UP_BEGIN_START_SCREEN("Start of DRS sign up"),

    FILTER_TYPE_IS_SMART_FILTER("Smart filter"),
    FILTER_TYPE_ENTRY_POINT("Entry point"),

    PAIRING_FLOW_PERMISSION("Permission"),

    GRAPH_SELECTED_AQI_STATUS("Selected AQI status"),

    SENSOR_DATA_COLLECTION_FILTER_ID("filterID"),
    SENSOR_DATA_COLLECTION_AVERAGE_DURATION("Data collection duration average"),
    SENSOR_DATA_COLLECTION_SAMPLE_AVERAGE_COUNT("Data sample count average"),
    SENSOR_DATA_COLLECTION_DATA_SENT_COUNT("Data sent count"),
    SENSOR_DATA_COLLECTION_RECEIVED_COUNT("Data received count"),
    SENSOR_DATA_COLLECTION_CONNECT_COUNT("Connect count"),
    SENSOR_DATA_COLLECTION_DISCONNECT_COUNT("Disconnect count"),
    SENSOR_DATA_COLLECTION_LAST_EVENT("Last event"),
    SENSOR_DATA_COLLECTION_CURRENT_EVENT("Current event"),

    OPEN_ALERT_SCREEN_DEEP_LINKED("Screen deep-linked"),
    OPEN_ALERT_ALERT_ID("AlertID"),
    OPEN_ALERT_DEVICE_ID("DeviceID"),

    SOFT_ASK_ACTION("Soft ask action"),
    NOT_RIGHT_NOW_ALERT("Alert action"),

    AMAZON_DRS_SCREEN("DRS screen"),

    START_OF_PAIRING("Start of pairing"),

    ACCEPT_USER_AGREEMENT_STATUS("Status"),

    NOTIFICATION_SCREEN_PRESENTED_PROPERTY_STATUS("Notification permission status"),

    PULL_TO_REFRESH_TOAST_TYPE("Toast type"),
    PULL_TO_REFRESH_USER_ACTION("User action"),
    PULL_TO_REFRESH_SUCCESSFUL_CONNECTION("Successful connection"),


    EMAIL_VALIDATED_STATUS("Status"),
    /**
     * "Screen viewed" here is singular, while SCREEN_VIEWED holds the plural "Screens viewed", so
     * they are two different keys.
     */
    EMAIL_VALIDATED_SCREEN("Screen viewed"),

    PROBLEMATIC_UPC_USER_ACTION("User action"),
    PROBLEMATIC_UPC_ACTION("UPC"),
    PROBLEMATIC_UPC("Problematic UPC"),

    /**
     * Constants from here to RAP_MODEL have no event prefix, and several repeat texts from
     * prefixed groups: PAGE_NAME and SCREEN_VIEW_PAGE_NAME both give "Page name", and DEVICE_TYPE
     * matches INDOOR_DEVICE_ADDED_DEVICE_TYPE.
     */
    DURATION("Duration"),
    DEVICE_TYPE("Device type"),
    DEVICE_MODEL("Device model"),
    DEVICE_PROGRAM("Device program"),
    FLOW("Flow"),
    QUANTITY("Quantity"),
    NETWORK_TYPE("Network type"),
    SSID("SSID"),
    ERROR_TYPE("Error type"),
    FOUND("Found"),
    PAGE_NAME("Page name"),
    CONNECTED("Connected"),
    SERIAL_NUMBER("Serial number"),
    FIRMWARE_VERSION("Firmware version"),
    API_SUCCESS("API success"),
    SCREEN("Screen"),
    ROOM_NAME("Room name"),
    FILTER_LIFE_PERCENTAGE("Filter life percentage"),
    QUESTION_OPENED("Question opened"),
    MODE("Mode"),
    FAN_SPEED("Fan speed"),
    TIMER("Timer"),
    BRIGHTNESS("Brightness"),
    ADDRESS("Address"),
    CITY("City"),
    STATE("State"),
    COUNTRY("Country"),
    LOCATION("Location"),
    PROPERTY_NAME("Property name"),
    PROPERTY_TYPE("Property type"),
    TRIGGER("Trigger"),
    POLLUTANT("Pollutant"),
    POLLUTANT_INDEX("Pollutant index"),
    TAB_VIEW("Tab view"),
    PAGE_INDEX("Page index"),
    DEVICE_NAME("Device name"),
    WORKS_WITH_TYPE("Works with type"),
    LINKING_PROCESS("Linking process"),
    COMPLETED("Completed"),
    ACTION("Action"),
    WIDGET_KIND("Kind"),
    WIDGET_FAMILY("Family"),
    WIDGET_CONFIGURATION("Configuration"),
    WIDGET_BUTTON_TYPE("Button Type"),
    WIDGET_BUTTON_RESULT("Button Result"),
    PAGE_NUMBER("Page"),
    /**
     * The semicolon after RAP_MODEL ends the constant list, so a new constant must go before it,
     * or the semicolon must move to the new last entry.
     */
    RAP_MODEL("RAP model");
}
