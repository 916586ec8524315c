/*
 * Screen names as string values read through value; the text style is not uniform, so HOME gives
 * "My Air" and MY_AIR gives "MyAir", two distinct strings.
 */
package com.obmetia.lib.analytics.properties

enum class ScreenNamePropertyValues(val value: String) {
    HOME("My Air"),
    SIGN_UP("Sign Up"),
    CHANGE_EMAIL("Change email"),
    PRODUCT_DETAILS("Product details"),
    PRODUCTS("Products"),
    FILTER_LIST("Filter List"),
    FILTERS("Filters"),
    SIZE("Size"),
    /**
     * One value naming two screens, comma-separated in a single string.
     */
    CHANGE_AND_VERIFY_EMAIL("Change Email, Verify Email"),
    RAP_DETAILS("RAP details"),
    RAP_COMING_SOON("RAP coming soon"),
    RAP_FILTER_DETAILS("RAP filter life"),
    PURPLE_AIR_DETAILS("Purpleair details"),
    MY_AIR("MyAir"),
    FFS_SETUP("WorksWith_FFS_Setup1"),
    PROPERTY_SETUP("Skip_PropertyRoom_Setup")
}
