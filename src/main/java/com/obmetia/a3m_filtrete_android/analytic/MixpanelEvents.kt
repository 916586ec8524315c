/*
 * Defines the event-name constants, each holding the display text read back through eventName. The
 * enum has no behaviour or shared state: callers pick a constant and read its string, so the
 * Kotlin name and the text are linked only by each declaration here. Editing a string changes what
 * eventName returns while every call site still compiles. Declaration order fixes each ordinal and
 * the order of values(), so inserting an entry in the middle shifts both.
 */
package com.obmetia.a3m_filtrete_android.analytic

enum class MixpanelEvents(
    val eventName: String
) {
    HEARTBEAT_RECEIVED("Heartbeat received"),
    SENSOR_DATA_RECEIVED("Sensor data received"),
    SENSOR_DATA_SENT("Sensor data sent"),
    SENSOR_CONNECTED("Sensor connected"),
    SENSOR_DISCONNECTED("Sensor disconnected"),
    PRODUCT_FAMILY("Product family"),
    FILTER_GUIDE("Filter Guide"),
    SIZE_SELECTED("Size selected"),
    FILTER_SELECTED("Filter selected"),
    BUY_ON_PRODUCT_DETAILS("Buy on Product Details"),
    BUY_ON_FILTER_DETAILS("Buy on Filter Details"),
    BUY_ON_FILTER_OPTION("Buy on Filter Option"),
    RETAILER_SELECTED("Retailer selected"),
    SENSOR_POWER_CYCLE("Sensor powercycled"),
    DRS_SIGN_UP_BEGIN("DRS sign up begin"),
    /**
     * The constant name and its text differ here; renaming one leaves the other unchanged, since
     * nothing ties them together but this declaration.
     */
    AMAZON_ON_TIME("Amazon one time"),
    DRS_SIGN_UP_SUCCESS("DRS sign up success"),
    DRS_SIGN_UP_ERROR("DRS error"),
    AMAZON_MANAGE("Manage"),
    LOG_IN("Log in"),
    SCREEN_VIEW("Screen view"),
    APP_OPEN("App open"),
    PUSH_NOTIFICATION_OPENED("Push notification opened"),
    CHANGE_PASSWORD("Change password"),
    LOGOUT("Log out"),
    HELP("Help"),
    EDIT_PROFILE("Edit profile"),
    SETTINGS("Settings"),
    /**
     * This text is lower case with no space, unlike the other entries, so any exact string
     * comparison against it must match that form.
     */
    TODAY_WIDGET("todaywidget"),
    WIDGET_ADDED("Widget added"),
    PAIR_FILTER_MY_AIR("Pair filter MyAir"),
    SEARCHING_FOR_SENSOR("Searching for sensor"),
    PAIRING_WITH_SENSOR("Pairing with sensor"),
    HELP_IN_PAIRING("Help in pairing"),
    SHARE_LOCATION_SOFT_ASK("Share location soft ask"),
    FILTER_LOCATION_PERMISSION("Filter location permission"),
    PROPERTY_NAMING("Property naming"),
    ROOM_NAMING("Room naming"),
    FILTER_ADDED("Filter added"),
    FILTER_PAIRING_CANCELED("Filter pairing canceled"),
    REPLACED_FILTER("Replaced filter"),
    REPLACED_WITH_SMART_FILTER("Replaced with Smart filter"),
    DELETE_FILTER("Delete Filter"),
    SIGN_UP("Sign up"),
    ACCEPT_USER_AGREEMENT("Accept user agreement"),
    FIRST_LOGIN_IN("First Log in"),
    HOME_PROFILE("Home profile"),
    PAIR_FILTER_ONBOARDING("Pair filter onboarding"),
    OUTDOOR_LOCATION_PERMISSION("Outdoor location permission"),
    PUSH_NOTIFICATION_SOFT_ASK("Push notification soft ask"),
    NOTIFICATION_PERMISSION("Notification permission"),
    OUTDOOR_ADDED("Outdoor added"),
    OUTDOOR_DELETED("Outdoor deleted"),
    SEGMENT_CHANGES("Segment changes"),
    INDOOR_DEVICE_LOG_IN("Indoor device log in"),
    INDOOR_DEVICE_ADDED("Indoor device added"),
    FILTER_TYPE_SELECTED("Filter type selected"),
    START_SCANNING_FOR_BARCODE("Start scanning"),
    SMART_FILTER_SCANNED("Smart filter scanned"),
    BARCODE_FILTER_ADDED("Barcode filter added"),
    GEOFENCE_CREATED("Geofence created"),
    /**
     * This entry has no trailing comma, so a constant added after it needs a comma placed here
     * first.
     */
    PAIRING_FLOW_LOCATION_PERMISSION_SET("Location permission set")
}
