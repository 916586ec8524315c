/*
 * Lists the per-user profile properties, each giving its name through the PeopleProperties
 * contract. Every constant passes only a name, so allowNull keeps its default of true for all of
 * them. Constants are grouped by area: app opens, onboarding answers, filter counts, device counts
 * per type and widget counts.
 */
package com.obmetia.lib.analytics.properties

/**
 * propertyName and allowNull override PeopleProperties members, so code typed against that
 * interface can read them from any constant.
 */
enum class AnalyticsPeopleProperties(
    override val propertyName: String, override val allowNull: Boolean = true
) : PeopleProperties {
    SENSOR_DATA_SENT_LAST_UPLOAD("Last upload"),
    SCREEN_VIEW_PAGE_VIEW("# of page view"),
    LOGIN_IN_CONNECTED_DEVICES("# of connected devices"),
    LOCATION_ALLOWED("Location allowed"),
    /**
     * PERMISSION_TYPE and APP_OPEN_PERMISSION_TYPE share the label Permission type, so the label
     * alone cannot tell them apart.
     */
    PERMISSION_TYPE("Permission type"),
    NUMBER_OF_FILTERS_REPORTED_HOME("# of filters reported in home"),
    NUMBER_OF_TAPS_HELP("# of taps on Help"),
    /**
     * The onboarding constants hold household answers about pets, smokers, allergies and
     * respiratory conditions.
     */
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
    APP_OPEN_NOTIFICATIONS_ON("Notification permission status"),
    /**
     * APP_OPEN_LAST_OPEN, NUMBER_APP_OPEN and TIME_SINCE_LAST_APP_OPEN track app opens three ways:
     * the latest open, a count and the elapsed time.
     */
    APP_OPEN_LAST_OPEN("Last App Open"),
    APP_OPEN_APPEARANCE("Appearance"),
    NUMBER_APP_OPEN("# of App Opens"),
    APP_VERSION("App Version"),
    PEOPLE_FILTRETE_USER_ID("App User ID"),
    ACCOUNT_REGION("Account region"),
    ACCOUNT_LANGUAGE("Account language"),
    NEWEST_DATA_SAMPLE("Newest data sample"),
    TIME_SINCE_LAST_APP_OPEN("Time elapsed since last app open"),
    AUTHENTICATION_METHOD("Authentication method"),
    FIRST_FILTER_ADDED("First filter added"),
    LAST_FILTER_ADDED_OR_REPLACED("Last filter added or replaced"),
    NUMBER_OF_BARCODE_ADDED("# of barcode filters added"),
    NUMBER_OF_FILTERS_ADDED("# of filters added"),
    NUMBER_OF_FILTERS_REPLACED("# of times replaced"),
    NUMBER_OF_SMART_FILTERS("# of smart filters paired in account"),
    NUMBER_OF_HVAC_BARCODE_FILTERS("# of hvac barcode filters"),
    NUMBER_OF_AIR_PURIFIER_BARCODE_FILTERS("# of air purifier barcode filters"),
    NUMBER_OF_PURPLE_AIR_DEVICES("# of Purpleair in account"),
    NUMBER_OF_SRAP_DEVICES("# of SRAPs in account"),
    NUMBER_OF_SRAP_TOWER_DEVICES(" # of SRAPs Tower in account"),
    NUMBER_OF_SRAP_CONSOLE_DEVICES(" # of SRAPs Console in account"),
    /**
     * These two SRAP-without-property constants differ only by the FFS prefix in their labels.
     */
    NUMBER_OF_SRAP_DEVICES_WITHOUT_PROPERTY_FFS("FFS SRAP device without property & room"),
    NUMBER_OF_SRAP_DEVICES_WITHOUT_PROPERTY("SRAP device without property & room"),
    NUMBER_OF_PROPERTIES("# of properties"),
    ALEXA("Alexa"),
    GOOGLE("Google assistant"),
    /**
     * Outdoor widget counts use six constants, covering small and medium sizes, each split by
     * current, searched or app-added location.
     */
    NUMBER_OF_WIDGET_OUTDOOR_SMALL_CURRENT_LOCATION("# of Outdoor air widget Small Current location"),
    NUMBER_OF_WIDGET_OUTDOOR_SMALL_SEARCHED_LOCATION("# of Outdoor air widget Small Searched location"),
    NUMBER_OF_WIDGET_OUTDOOR_SMALL_APP_ADDED_LOCATION("# of Outdoor air widget Small App added location"),
    NUMBER_OF_WIDGET_OUTDOOR_MEDIUM_CURRENT_LOCATION("# of Outdoor air widget Medium Current location"),
    NUMBER_OF_WIDGET_OUTDOOR_MEDIUM_SEARCHED_LOCATION("# of Outdoor air widget Medium Searched location"),
    NUMBER_OF_WIDGET_OUTDOOR_MEDIUM_APP_ADDED_LOCATION("# of Outdoor air widget Medium App added location"),
    /**
     * Filter life widget counts cover only the small size, split by smart or plain air filter and
     * air purifier filter.
     */
    NUMBER_OF_WIDGET_FILTER_SMALL_SMART_AIR_FILTER("# of Filter life widget Small Smart air filter"),
    NUMBER_OF_WIDGET_FILTER_SMALL_SMART_AIR_PURIFIER_FILTER(
        "# of Filter life widget Small Smart air purifier filter"
    ),
    NUMBER_OF_WIDGET_FILTER_SMALL_AIR_FILTER(
        "# of Filter life widget Small Air filter"
    ),
    NUMBER_OF_WIDGET_FILTER_SMALL_AIR_PURIFIER_FILTER("# of Filter life widget Small Air purifier filter"),

    /**
     * Indoor widget counts are split by small or medium size and by smart air purifier or
     * PurpleAir monitor.
     */
    NUMBER_OF_WIDGET_INDOOR_SMALL_SMART_AIR_PURIFIER("# of Indoor air widget Small Smart air purifier"),
    NUMBER_OF_WIDGET_INDOOR_SMALL_PURPLE_AIR_MONITOR("# of Indoor air widget Small PurpleAir monitor"),
    NUMBER_OF_WIDGET_INDOOR_MEDIUM_SMART_AIR_PURIFIER("# of Indoor air widget Medium Smart air purifier"),
    NUMBER_OF_WIDGET_INDOOR_MEDIUM_PURPLE_AIR_MONITOR("# of Indoor air widget Medium PurpleAir monitor")
}
