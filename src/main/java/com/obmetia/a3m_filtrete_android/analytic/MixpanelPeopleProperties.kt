/*
 * Lists property-key constants, each exposing its text through peoplePropertyName. Several
 * prefixed constants repeat the same key, and no lookup from text to constant is defined here.
 * That leaves the chosen constant as the only thing that separates equal strings. Declaration
 * order sets ordinal and values() order.
 */
package com.obmetia.a3m_filtrete_android.analytic

enum class MixpanelPeopleProperties(
    val peoplePropertyName: String
) {
    SENSOR_DATA_SENT_LAST_UPLOAD("Last upload"),
    SENSOR_DATA_SENT_NUMBER_OF_UPLOADS("number of uploads"),
    /**
     * Three constants hold "# of filters added": this one,
     * BUY_ON_PRODUCT_DETAILS_NUMBER_OF_FILTERS_ADDED and NUMBER_OF_FILTERS_ADDED. "# of filters
     * active" is likewise shared by three constants, and "First app open" by two.
     */
    BUY_ON_FILTER_DETAILS_NUMBER_OF_FILTERS_ADDED("# of filters added"),
    BUY_ON_FILTER_DETAILS_FIRST_APP_OPEN("First app open"),
    BUY_ON_FILTER_DETAILS_NUMBER_OF_FILTERS_ACTIVE("# of filters active"),
    BUY_ON_PRODUCT_DETAILS_NUMBER_OF_FILTERS_ADDED("# of filters added"),
    BUY_ON_PRODUCT_DETAILS_FIRST_APP_OPEN("First app open"),
    BUY_ON_PRODUCT_DETAILS_NUMBER_OF_FILTERS_ACTIVE("# of filters active"),
    SCREEN_VIEW_PAGE_VIEW("# of page view"),
    LOGIN_IN_CONNECTED_DEVICES("# of connected devices"),
    LOCATION_ALLOWED("Location allowed"),
    NUMBER_OF_FILTERS_PAIRED_IN_ACCOUNT("# of filters paired in account"),
    NUMBER_OF_FILTERS_REPLACED("# of times replaced"),
    FIRST_FILTER_ADDED("First filter added"),
    LAST_FILTER_ADDED_OR_REPLACED("Last filter added or replaced"),
    NUMBER_OF_FILTERS_ADDED("# of filters added"),
    NUMBER_OF_FILTERS_ACTIVE("# of filters active"),
    NUMBER_OF_FILTERS_DELETED("# of filters deleted"),
    LOCATION_ALLOWED_FROM_OUTDOOR("Location allowed from Outdoor AQ"),
    NUMBER_OF_FILTERS_REPORTED_HOME("# of filters reported in home"),
    NUMBER_OF_TAPS_HELP("# of taps on Help"),
    ONBOARDING_DOGS("Dogs"),
    ONBOARDING_CATS("Cats"),
    ONBOARDING_SMOKERS("Smokers"),
    ONBOARDING_ALLERGIES("Allergies"),
    ONBOARDING_RESPIRATORY_CONDITIONS("Respiratory Conditions"),
    OUTDOOR_CITIES_ADD("# of outdoor cities added"),
    OUTDOOR_CITIES_DELETED("# of outdoor cities deleted"),
    OUTDOOR_CITIES_IN_ACCOUNT("# of outdoor cities in account"),
    INDOOR_DATE_ADDED("Date added"),
    INDOOR_DEVICE("Indoor device"),
    APP_OPEN_PERMISSION_TYPE("Permission type"),
    APP_OPEN_BLUETOOTH_ON("Bluetooth on"),
    APP_OPEN_LAST_OPEN("Last App Open"),
    NUMBER_APP_OPEN("# of App Opens"),
    APP_VERSION("App Version"),
    BARCODE_FILTERS_ADDED("# of barcode filters added"),
    /**
     * The backslash escapes the dollar sign, so the stored text is literally $email rather than a
     * Kotlin string template.
     */
    PEOPLE_EMAIL("\$email"),
    PEOPLE_NAME("\$name"),
    GEOFENCE_ACTIVE("Geofence active"),
    ACCOUNT_REGION("Account region"),
    ACCOUNT_LANGUAGE("Account language")
}
