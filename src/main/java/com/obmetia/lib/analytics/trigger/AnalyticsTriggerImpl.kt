/*
 * Turns app-level analytics calls into event names and JSON property payloads, then forwards them
 * to a wrapped Analytics instance. Each public method does one or more of four things: builds a
 * JSONObject keyed by enum property names and passes it to triggerEvent, writes per-user values
 * through registerUserProperty or registerUserProperties, bumps counters through
 * incrementUserPropertyValue, or changes identity. Several methods fire their event first and then
 * update the profile through a private helper. The only state held is the constructor inputs and a
 * not-applicable string resolved once, which is written in place of some missing optional values.
 * Timestamps become yyyy-MM-dd'T'HH:mm:ss text in the device's default zone, except sensor data
 * collection times, which are pinned to the Pacific zone.
 */
package com.obmetia.lib.analytics.trigger

import android.content.Context
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.core.app.NotificationManagerCompat
import com.obmetia.lib.analytics.Analytics
import com.obmetia.lib.analytics.events.Event
import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.events.types.EventType
import com.obmetia.lib.analytics.model.AnalyticsSensorDataCollectionInfo
import com.obmetia.lib.analytics.properties.AnalyticsEventActions
import com.obmetia.lib.analytics.properties.AnalyticsEventEntryPoint
import com.obmetia.lib.analytics.properties.AnalyticsEventsFilterPairingCancelledScreen
import com.obmetia.lib.analytics.properties.AnalyticsEventsPropertiesHelpInPairingSection
import com.obmetia.lib.analytics.properties.AnalyticsLocationTypeProperties
import com.obmetia.lib.analytics.properties.AnalyticsLogoutTriggerProperties
import com.obmetia.lib.analytics.properties.AnalyticsPeopleProperties
import com.obmetia.lib.analytics.properties.AnalyticsProperties
import com.obmetia.lib.analytics.properties.AnalyticsSuperProperties
import com.obmetia.lib.analytics.properties.AppStatusPropertyValues
import com.obmetia.lib.analytics.properties.FilterTypePropertyValues
import com.obmetia.lib.analytics.properties.LocationStatusPropertyValues
import com.obmetia.lib.analytics.properties.NotificationStatusPropertyValues
import com.obmetia.lib.analytics.properties.PeopleProperties
import com.obmetia.lib.analytics.properties.Properties
import com.obmetia.lib.analytics.properties.ScreenNamePropertyValues
import com.obmetia.lib.analytics.properties.ToastTypePropertyValues
import com.obmetia.lib.analytics.properties.UserActionPropertyValues
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.toDefaultLowerCase
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.max

/**
 * Time zone ID applied only by getToMixpanelTimezone, so sensor data collection timestamps come
 * out in Pacific time whatever the device zone is; every other formatted date in this class uses
 * the device's default zone.
 */
private const val PACIFIC_TIME_ZONE = "America/Los_Angeles"
/**
 * Log tag passed to log() by eventScreenView, the only method here that writes to the log.
 */
private const val TAG = "[MT]"

/**
 * Implementation of the [AnalyticsTrigger] interface
 *
 * Provides an interface for registering events, analytics properties, and user information. This controller takes a [analyticsInstance]
 * and wraps it to organize and track analytics.
 */
class AnalyticsTriggerImpl(
    private val context: Context,
    private val analyticsInstance: Analytics,
    private val buildType: String,
    private val versionName: String
) : AnalyticsTrigger {

    /**
     * Resolved once from a string resource when the trigger is built. It is written for null lot,
     * box, manufacturing-date and product-image fields, and in triggerEvent(Event) for null values
     * of properties that do not allow null.
     */
    private val notApplicableText = context.getString(com.obmetia.lib.analytics.R.string.not_applicable_abbreviation)

    /**
     * Delegates to reset on the wrapped instance; this class keeps no per-user state of its own to
     * clear.
     */
    override fun logout() {
        analyticsInstance.reset()
    }

    /**
     * Fires LOGOUT with a single TRIGGER property holding the enum's value string, so the reason
     * always comes from AnalyticsLogoutTriggerProperties rather than free text.
     */
    override fun eventLogout(logoutTriggerProperty: AnalyticsLogoutTriggerProperties) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.TRIGGER.propertyName, logoutTriggerProperty.value)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.LOGOUT.eventTypeName, properties)
    }

    /**
     * Goes through registerUserMainProperties rather than registerUserProperty, keyed by the
     * USER_ID super-property name; unregisterSuperPropertyUserId removes that same key.
     */
    override fun registerSuperPropertyUserId(userId: Int) {
        val properties = JSONObject()
        properties.put(AnalyticsSuperProperties.USER_ID.propertyName, userId)
        analyticsInstance.registerUserMainProperties(properties)
    }

    /**
     * Removes by the same USER_ID name used in registerSuperPropertyUserId. No method in this
     * class registers the USER_EMAIL key that the next method removes.
     */
    override fun unregisterSuperPropertyUserId() {
        analyticsInstance.removeUserMainProperty(AnalyticsSuperProperties.USER_ID.propertyName)
    }

    override fun unregisterSuperPropertyUserEmail() {
        analyticsInstance.removeUserMainProperty(AnalyticsSuperProperties.USER_EMAIL.propertyName)
    }

    /**
     * Stores the ID as a people property. registerUserIdAlias calls this right after creating the
     * alias.
     */
    override fun registerPeoplePropertyUserId(userId: Int) {
        analyticsInstance.registerUserProperty(
            AnalyticsPeopleProperties.PEOPLE_FILTRETE_USER_ID.propertyName,
            userId
        )
    }

    /**
     * The numeric ID is converted to its decimal string before identifyUser; for example, 4521
     * becomes "4521".
     */
    override fun identifyUser(userId: Int) {
        analyticsInstance.identifyUser(userId.toString())
    }

    /**
     * The event gets the login type passed through toDefaultLowerCase, plus the seconds between
     * sign-up and first login as given. Unlike eventLoginType, this method does not bump the
     * LOGIN_IN_CONNECTED_DEVICES counter.
     */
    override fun eventFirstLogin(loginType: String, secondsBetweenSignUpAndFirstLogin: Long) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.FIRST_LOGIN_IN_TYPE.propertyName, loginType.toDefaultLowerCase())
        properties.put(AnalyticsProperties.FIRST_LOGIN_IN_TIME.propertyName, secondsBetweenSignUpAndFirstLogin)

        analyticsInstance.triggerEvent(AnalyticsEventTypes.FIRST_LOGIN_IN.eventTypeName, properties)
        // Runs after the event, so the profile's authentication method is updated only once the
        // event has been handed off; eventLoginType keeps the same order.
        registerAuthenticationMethod(loginType)
    }

    /**
     * Unlike eventFirstLogin, the event carries loginType unchanged while the profile value goes
     * through toDefaultLowerCase. A type of "Email" is therefore sent as "Email" in the event and
     * stored as "email" in AUTHENTICATION_METHOD.
     */
    override fun eventLoginType(loginType: String) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.LOG_IN_TYPE.propertyName, loginType)

        analyticsInstance.triggerEvent(AnalyticsEventTypes.LOG_IN.eventTypeName, properties)
        // Adds 1.0 to LOGIN_IN_CONNECTED_DEVICES on each call here, between the event and the
        // profile write.
        analyticsInstance.incrementUserPropertyValue(
            AnalyticsPeopleProperties.LOGIN_IN_CONNECTED_DEVICES.propertyName,
            1.0
        )

        registerAuthenticationMethod(loginType)
    }

    /**
     * Registers the authentication method the user opted to use LogIn.
     *
     * @param authenticationMethod The authentication type chosen by the user.
     */
    private fun registerAuthenticationMethod(authenticationMethod: String) {
        // Shared by both login paths. The value is lowercased here, so callers may pass any case
        // and the profile ends up with one spelling.
        analyticsInstance.registerUserProperty(
            AnalyticsPeopleProperties.AUTHENTICATION_METHOD.propertyName,
            authenticationMethod.toDefaultLowerCase()
        )
    }

    /**
     * The duration is stored as given, with no clamping, unlike the screen-view durations; the
     * type is lowercased before it is put.
     */
    override fun eventSignupType(type: String, duration: Long) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.SIGN_UP_TIME.propertyName, duration)
        properties.put(AnalyticsProperties.SIGN_UP_TYPE.propertyName, type.toDefaultLowerCase())

        analyticsInstance.triggerEvent(AnalyticsEventTypes.SIGN_UP.eventTypeName, properties)
    }

    /**
     * Each call also bumps the page-view counter, so that counter tracks SCREEN_VIEW events sent
     * rather than distinct screens.
     */
    override fun eventScreenViewDuration(screenName: String, duration: Long) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.SCREEN_VIEW_PAGE_NAME.propertyName, screenName)
        // Negative durations are clamped by max(0L, duration): -250 becomes 0, while 1200 stays
        // 1200.
        properties.put(AnalyticsProperties.SCREEN_VIEW_PAGE_SESSION_LENGTH.propertyName, max(0L, duration))
        analyticsInstance.triggerEvent(AnalyticsEventTypes.SCREEN_VIEW.eventTypeName, properties)

        peoplePropertiesIncrementPageView()
    }

    /**
     * Public so callers can count a page view without sending a SCREEN_VIEW event; both
     * screen-view methods call it after firing their event.
     */
    override fun peoplePropertiesIncrementPageView() {
        analyticsInstance.incrementUserPropertyValue(
            AnalyticsPeopleProperties.SCREEN_VIEW_PAGE_VIEW.propertyName,
            1.0
        )
    }

    /**
     * The event records the while-using choice, but the profile update passes true to
     * peoplePropertyLocationAllowed, the same as a full grant in
     * eventLocationPermissionOnPairingFlow.
     */
    override fun eventLocationPermissionOnPairingFlowOnlyWhileUsing() {
        val properties = JSONObject()
        properties.put(
            AnalyticsProperties.PAIRING_FLOW_PERMISSION.propertyName,
            AnalyticsLocationTypeProperties.ALLOW_WHILE_USING.value
        )
        analyticsInstance.triggerEvent(
            AnalyticsEventTypes.PAIRING_FLOW_LOCATION_PERMISSION_SET.eventTypeName,
            properties
        )
        peoplePropertyLocationAllowed(true)
    }

    override fun eventLocationPermissionOnPairingFlow(granted: Boolean) {
        // Maps the flag to ALLOW or DONT_ALLOW for the event; the same flag then goes to the
        // profile helper.
        val value = if (granted) AnalyticsLocationTypeProperties.ALLOW.value else AnalyticsLocationTypeProperties.DONT_ALLOW.value
        val properties = JSONObject()
        properties.put(AnalyticsProperties.PAIRING_FLOW_PERMISSION.propertyName, value)
        analyticsInstance.triggerEvent(
            AnalyticsEventTypes.PAIRING_FLOW_LOCATION_PERMISSION_SET.eventTypeName,
            properties
        )
        peoplePropertyLocationAllowed(granted)
    }

    /**
     * Writes LOCATION_ALLOWED and PERMISSION_TYPE in one registerUserProperties call.
     * PERMISSION_TYPE is a fixed English literal picked from the flag, not an enum value.
     */
    private fun peoplePropertyLocationAllowed(allowed: Boolean) {
        // true gives "Always allow" and false gives "Don't allow"; these are the only two texts
        // this helper can store.
        val permissionType = if (allowed) "Always allow" else "Don't allow"

        val properties = JSONObject()
        properties.put(AnalyticsPeopleProperties.LOCATION_ALLOWED.propertyName, allowed)
        properties.put(AnalyticsPeopleProperties.PERMISSION_TYPE.propertyName, permissionType)

        analyticsInstance.registerUserProperties(properties)
    }

    /**
     * entryPoint contributes its screenName string, not the enum itself.
     */
    override fun eventFilterTypeSelected(isSmartFilter: Boolean, entryPoint: AnalyticsEventEntryPoint) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.FILTER_TYPE_IS_SMART_FILTER.propertyName, isSmartFilter)
        properties.put(AnalyticsProperties.FILTER_TYPE_ENTRY_POINT.propertyName, entryPoint.screenName)

        analyticsInstance.triggerEvent(AnalyticsEventTypes.FILTER_TYPE_SELECTED.eventTypeName, properties)
    }

    /**
     * errorCount is typed as Number, so any numeric type can be passed, and it is put as given.
     */
    override fun eventSearchingForSensor(sensorFound: Boolean, errorCount: Number, duration: Int) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.SEARCHING_FOR_SENSOR_SENSOR_FOUND.propertyName, sensorFound)
        properties.put(AnalyticsProperties.SEARCHING_FOR_SENSOR_ERROR.propertyName, errorCount)
        // A negative duration leaves the duration key out entirely, while 0 is kept. With duration
        // -1 the event carries only the found flag and the error count.
        if (duration >= 0) properties.put(AnalyticsProperties.SEARCHING_FOR_SENSOR_DURATION.propertyName, duration)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.SEARCHING_FOR_SENSOR.eventTypeName, properties)
    }

    /**
     * Both strings are sent exactly as given, with no formatting or validation of the MAC address.
     */
    override fun eventSensorFound(sensorFoundState: String, macAddress: String) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.SENSOR_FOUND_STATE.propertyName, sensorFoundState)
        properties.put(AnalyticsProperties.SENSOR_FOUND_MAC_ADDRESS.propertyName, macAddress)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.SENSOR_FOUND.eventTypeName, properties)
    }

    override fun eventSensorPowerCycle(filterId: String) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.SENSOR_POWER_CYCLE_FILTER_ID.propertyName, filterId)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.SENSOR_POWER_CYCLE.eventTypeName, properties)
    }

    /**
     * The event carries the section's sectionId rather than the enum's name.
     */
    override fun eventHelpInPairing(errorSection: AnalyticsEventsPropertiesHelpInPairingSection) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.HELP_IN_PAIRING_ERROR_SECTION.propertyName, errorSection.sectionId)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.HELP_IN_PAIRING.eventTypeName, properties)
    }

    /**
     * The event carries the enum's screenId rather than its name.
     */
    override fun eventFilterPairingCanceled(screen: AnalyticsEventsFilterPairingCancelledScreen) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.FILTER_PAIRING_CANCELED_SCREEN.propertyName, screen.screenId)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.FILTER_PAIRING_CANCELED.eventTypeName, properties)
    }

    /**
     * Public entry point that only forwards to the private eventGetUserInfoApiCall. That helper
     * writes profile properties and fires no event.
     */
    override fun informGetUserInfoApiCalled(region: String, language: String) {
        eventGetUserInfoApiCall(region, language)
    }

    /**
     * Sends APP_OPEN and then updates the profile via peoplePropertiesAppOpened.
     * isAccessibilityAvailable goes only to the profile, never to the event.
     */
    override fun eventAppOpened(
        locationPermissionGranted: Boolean,
        bluetoothOn: Boolean,
        isColdStart: Boolean,
        isAccessibilityAvailable: Boolean
    ) {
        // isColdStart true maps to COLD_START and false maps to BACKGROUND; there is no third
        // state.
        val appStatus = if (isColdStart) AppStatusPropertyValues.COLD_START.value
        else AppStatusPropertyValues.BACKGROUND.value

        // Read from the system at call time rather than passed in. The resulting string feeds both
        // the event and the profile, so the two always agree for a given open.
        val notificationStatus = if (NotificationManagerCompat.from(context).areNotificationsEnabled())
            NotificationStatusPropertyValues.GRANTED.value else NotificationStatusPropertyValues.NOT_GRANTED.value

        val properties = JSONObject()
        properties.put(AnalyticsProperties.APP_OPEN_LOCATION_PERMISSION.propertyName, locationPermissionGranted)
        properties.put(AnalyticsProperties.APP_OPEN_APP_STATUS.propertyName, appStatus)
        properties.put(AnalyticsProperties.APP_OPEN_BLUETOOTH_ON.propertyName, bluetoothOn)
        properties.put(AnalyticsProperties.APP_OPEN_NOTIFICATIONS_ON.propertyName, notificationStatus)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.APP_OPEN.eventTypeName, properties)
        peoplePropertiesAppOpened(locationPermissionGranted, bluetoothOn, notificationStatus, isAccessibilityAvailable)
    }

    /**
     * Builds the profile snapshot for an app open: permission type, Bluetooth state, last-open
     * time, app version, appearance, notification status and the accessibility flag.
     */
    private fun peoplePropertiesAppOpened(
        locationPermissionGranted: Boolean,
        bluetoothOn: Boolean,
        notificationStatus: String,
        isAccessibilityAvailable: Boolean
    ) {
        // This is a null-safe chain: if resources or configuration is null, the mode is null and
        // the when falls to the light branch. Only UI_MODE_NIGHT_YES after masking selects dark,
        // so a night-undefined mode also counts as light.
        val currentNightMode = context.resources?.configuration?.uiMode?.and(UI_MODE_NIGHT_MASK)
        val appearance = when (currentNightMode) {
            UI_MODE_NIGHT_YES -> context.getString(
                com.obmetia.lib.analytics.R.string.mixpanel_appearance_dark
            )
            else -> context.getString(
                com.obmetia.lib.analytics.R.string.mixpanel_appearance_light
            )
        }
        val properties = JSONObject()
        properties.put(
            AnalyticsPeopleProperties.APP_OPEN_PERMISSION_TYPE.propertyName,
            getLocationPermissionType(locationPermissionGranted)
        )
        properties.put(AnalyticsPeopleProperties.APP_OPEN_BLUETOOTH_ON.propertyName, bluetoothOn)
        // Formatted in the device's default zone with no offset suffix, so the stored text does
        // not say which zone it belongs to.
        val currentDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date())
        properties.put(AnalyticsPeopleProperties.APP_OPEN_LAST_OPEN.propertyName, currentDate)
        // Build type and version name are joined with a single space between them into one string.
        properties.put(AnalyticsPeopleProperties.APP_VERSION.propertyName, "$buildType $versionName")
        properties.put(AnalyticsPeopleProperties.APP_OPEN_APPEARANCE.propertyName, appearance)
        properties.put(AnalyticsPeopleProperties.APP_OPEN_NOTIFICATIONS_ON.propertyName, notificationStatus)
        // Keyed by an AnalyticsProperties name even though it is written into the user-properties
        // payload, not the event.
        properties.put(
            AnalyticsProperties.APP_OPEN_ACCESSIBILITY_VOICE_ASSISTANT.propertyName,
            isAccessibilityAvailable
        )

        // The open counter is incremented before the snapshot is registered; the two are separate
        // calls on the wrapped instance.
        analyticsInstance.incrementUserPropertyValue(AnalyticsPeopleProperties.NUMBER_APP_OPEN.propertyName, 1.0)
        analyticsInstance.registerUserProperties(properties)
    }

    /**
     * Converts the flag to LocationStatusPropertyValues, which is a different enum from the
     * AnalyticsLocationTypeProperties used by the pairing events.
     */
    private fun getLocationPermissionType(granted: Boolean): String {
        return if (granted) LocationStatusPropertyValues.ALLOW.value else LocationStatusPropertyValues.DONT_ALLOW.value
    }

    /**
     * Writes region and language as profile properties in one call; no event is fired.
     */
    private fun eventGetUserInfoApiCall(region: String, language: String) {
        val properties = JSONObject()
        properties.put(AnalyticsPeopleProperties.ACCOUNT_REGION.propertyName, region)
        properties.put(AnalyticsPeopleProperties.ACCOUNT_LANGUAGE.propertyName, language)
        analyticsInstance.registerUserProperties(properties)
    }

    /**
     * Fired with no properties, through the one-argument triggerEvent overload.
     */
    override fun searchForAddress() {
        analyticsInstance.triggerEvent(AnalyticsEventTypes.SEARCH_FOR_ADDRESS.eventTypeName)
    }

    override fun addNewProperty() {
        analyticsInstance.triggerEvent(AnalyticsEventTypes.ADD_NEW_PROPERTY.eventTypeName)
    }

    /**
     * upc may be null. JSONObject.put with a null value removes the key, so a null UPC leaves
     * PROBLEMATIC_UPC_ACTION out of the payload. The action string goes under
     * PROBLEMATIC_UPC_USER_ACTION and the UPC text goes under PROBLEMATIC_UPC_ACTION.
     */
    override fun problematicUPCFound(action: AnalyticsEventActions, upc: String?) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.PROBLEMATIC_UPC_USER_ACTION.propertyName, action.action)
        properties.put(AnalyticsProperties.PROBLEMATIC_UPC_ACTION.propertyName, upc)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.PROBLEMATIC_UPC_FOUND.eventTypeName, properties)
    }

    /**
     * Sends only the action, under the same PROBLEMATIC_UPC_USER_ACTION key as
     * problematicUPCFound.
     */
    override fun unableToFixUPC(action: AnalyticsEventActions) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.PROBLEMATIC_UPC_USER_ACTION.propertyName, action.action)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.UNABLE_TO_FIX_UPC.eventTypeName, properties)
    }

    /**
     * Copies each counter and average from the collection info into the event, formats both
     * timestamps in Pacific time, then appends each HTTP status pair as its own top-level key.
     */
    override fun eventSensorDataCollectionInfo(sensorDataCollection: AnalyticsSensorDataCollectionInfo) {
        val properties = JSONObject()
        properties.put(
            AnalyticsProperties.SENSOR_DATA_COLLECTION_FILTER_ID.propertyName,
            sensorDataCollection.filterId
        )
        properties.put(
            AnalyticsProperties.SENSOR_DATA_COLLECTION_AVERAGE_DURATION.propertyName,
            sensorDataCollection.dataCollectionAverageDurationInSeconds
        )
        properties.put(
            AnalyticsProperties.SENSOR_DATA_COLLECTION_SAMPLE_AVERAGE_COUNT.propertyName,
            sensorDataCollection.dataSampleAverageCount
        )
        properties.put(
            AnalyticsProperties.SENSOR_DATA_COLLECTION_DATA_SENT_COUNT.propertyName,
            sensorDataCollection.dataSentCount
        )
        properties.put(
            AnalyticsProperties.SENSOR_DATA_COLLECTION_RECEIVED_COUNT.propertyName,
            sensorDataCollection.dataReceivedCount
        )
        properties.put(
            AnalyticsProperties.SENSOR_DATA_COLLECTION_CONNECT_COUNT.propertyName,
            sensorDataCollection.connectCount
        )
        properties.put(
            AnalyticsProperties.SENSOR_DATA_COLLECTION_DISCONNECT_COUNT.propertyName,
            sensorDataCollection.disconnectCount
        )
        // The timestamp is treated as epoch milliseconds via Date(long). For example, 0 formats as
        // "1969-12-31T16:00:00" in the Pacific zone.
        properties.put(
            AnalyticsProperties.SENSOR_DATA_COLLECTION_LAST_EVENT.propertyName,
            getToMixpanelTimezone(
                Date(sensorDataCollection.lastEventTimestamp)
            )
        )
        properties.put(
            AnalyticsProperties.SENSOR_DATA_COLLECTION_CURRENT_EVENT.propertyName,
            getToMixpanelTimezone(
                Date(sensorDataCollection.currentEventTimestamp)
            )
        )

        // Each pair's first element becomes the key and its second element the value. A key that
        // repeats, or that matches a property name set above, overwrites the earlier value,
        // because JSONObject.put replaces existing mappings.
        for ((first, second) in sensorDataCollection.httpStatusCodeList) {
            properties.put(first, second)
        }

        analyticsInstance.triggerEvent(AnalyticsEventTypes.SENSOR_DATA_COLLECTION_INFO.eventTypeName, properties)
    }

    /**
     * Passes the Date object itself as the value; nothing is formatted here, unlike
     * updateFirstFilterAddedProperty.
     */
    override fun peoplePropertyNewestDataSample(date: Date) {
        analyticsInstance.registerUserProperty(AnalyticsPeopleProperties.NEWEST_DATA_SAMPLE.propertyName, date)
    }

    /**
     * The action string is stored under the status property exactly as given.
     */
    override fun notificationPresented(action: String) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.NOTIFICATION_SCREEN_PRESENTED_PROPERTY_STATUS.propertyName, action)
        analyticsInstance.triggerEvent(
            AnalyticsEventTypes.NOTIFICATION_SCREEN_PRESENTED.eventTypeName,
            properties
        )
    }

    /**
     * Fires the event and then adds 1.0 to OUTDOOR_CITIES_ADD. Deletions are counted separately in
     * OUTDOOR_CITIES_DELETED by incrementNumberOfOutdoorFiltersDeletedProperty.
     */
    override fun eventOutdoorAdded() {
        analyticsInstance.triggerEvent(AnalyticsEventTypes.OUTDOOR_ADDED.eventTypeName)
        analyticsInstance.incrementUserPropertyValue(
            AnalyticsPeopleProperties.OUTDOOR_CITIES_ADD.propertyName,
            1.0
        )
    }

    /**
     * The period string is sent as given; no check limits it to known segment values.
     */
    override fun airMonitoringDetailsSegmentChanged(period: String) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.SEGMENT_CHANGES_PERIOD.propertyName, period)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.SEGMENT_CHANGES.eventTypeName, properties)
    }

    override fun eventChangePassword() {
        analyticsInstance.triggerEvent(AnalyticsEventTypes.CHANGE_PASSWORD.eventTypeName)
    }

    /**
     * Each help tap fires HELP and then adds 1.0 to NUMBER_OF_TAPS_HELP.
     */
    override fun eventHelpAction() {
        analyticsInstance.triggerEvent(AnalyticsEventTypes.HELP.eventTypeName)
        analyticsInstance.incrementUserPropertyValue(AnalyticsPeopleProperties.NUMBER_OF_TAPS_HELP.propertyName, 1.0)
    }

    /**
     * Creates the alias from the ID's decimal string first, then records the numeric ID as a
     * people property through registerPeoplePropertyUserId.
     */
    override fun registerUserIdAlias(userId: Int) {
        analyticsInstance.createNewUserAlias(userId.toString())
        registerPeoplePropertyUserId(userId)
    }

    override fun eventEditProfile() {
        analyticsInstance.triggerEvent(AnalyticsEventTypes.EDIT_PROFILE.eventTypeName)
    }

    /**
     * Writes the filter count and all five onboarding answers in a single registerUserProperties
     * call rather than six separate writes; no event is fired.
     */
    override fun peoplePropertiesHomeProfile(
        numFilters: Int,
        catChecked: Boolean,
        dogChecked: Boolean,
        smokersChecked: Boolean,
        hasAllergies: Boolean,
        hasRespiratoryConditions: Boolean
    ) {
        val properties = JSONObject()
        properties.put(AnalyticsPeopleProperties.NUMBER_OF_FILTERS_REPORTED_HOME.propertyName, numFilters)
        properties.put(AnalyticsPeopleProperties.ONBOARDING_CATS.propertyName, catChecked)
        properties.put(AnalyticsPeopleProperties.ONBOARDING_DOGS.propertyName, dogChecked)
        properties.put(AnalyticsPeopleProperties.ONBOARDING_SMOKERS.propertyName, smokersChecked)
        properties.put(AnalyticsPeopleProperties.ONBOARDING_ALLERGIES.propertyName, hasAllergies)
        properties.put(
            AnalyticsPeopleProperties.ONBOARDING_RESPIRATORY_CONDITIONS.propertyName,
            hasRespiratoryConditions
        )

        analyticsInstance.registerUserProperties(properties)
    }

    override fun eventPullToRefreshDataCollection() {
        analyticsInstance.triggerEvent(AnalyticsEventTypes.PULL_TO_REFRESH_DATA_COLLECTION.eventTypeName)
    }

    /**
     * The screen string is sent as given under AMAZON_DRS_SCREEN.
     */
    override fun eventAmazonTeaser(amazonScreen: String) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.AMAZON_DRS_SCREEN.propertyName, amazonScreen)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.AMAZON_DRS_TEASER.eventTypeName, properties)
    }

    /**
     * This method and the next two share the SOFT_ASK_ACTION key and differ only in event type, so
     * the action string is read the same way in all three.
     */
    override fun eventSmartFilterSoftAsk(action: String) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.SOFT_ASK_ACTION.propertyName, action)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.SMART_FILTER_SOFT_ASK.eventTypeName, properties)
    }

    override fun eventMyAirSoftAsk(action: String) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.SOFT_ASK_ACTION.propertyName, action)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.MY_AIR_SOFT_ASK.eventTypeName, properties)
    }

    override fun eventDataGapWithoutLocationAccess(action: String) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.SOFT_ASK_ACTION.propertyName, action)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.DATA_GAP_NO_ACCESS.eventTypeName, properties)
    }

    override fun eventDataGapWithLocationAccess() {
        analyticsInstance.triggerEvent(AnalyticsEventTypes.DATA_GAP_WITH_ACCESS.eventTypeName)
    }

    /**
     * cancel true sends the literal "Cancel"; false sends "Continue".
     */
    override fun eventLocationNotRightNow(cancel: Boolean) {
        val alert = if (cancel) "Cancel" else "Continue"
        val properties = JSONObject()
        properties.put(AnalyticsProperties.NOT_RIGHT_NOW_ALERT.propertyName, alert)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.LOCATION_NOT_RIGHT_NOW.eventTypeName, properties)
    }

    override fun eventSmartFilterPairingStart(entryPoint: AnalyticsEventEntryPoint) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.START_OF_PAIRING.propertyName, entryPoint.screenName)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.SMART_FILTER_PAIRING_START.eventTypeName, properties)
    }

    /**
     * status true maps to "accept" and false to "close"; these two literals are the only values
     * the event can carry.
     */
    override fun eventAcceptUserAgreement(status: Boolean) {
        val properties = JSONObject()
        properties.put(
            AnalyticsProperties.ACCEPT_USER_AGREEMENT_STATUS.propertyName,
            if (status) "accept" else "close"
        )
        analyticsInstance.triggerEvent(AnalyticsEventTypes.ACCEPT_USER_AGREEMENT.eventTypeName, properties)
    }

    /**
     * Both enums contribute their value strings, not their names.
     */
    override fun eventPullToRefreshToast(toastType: ToastTypePropertyValues, userAction: UserActionPropertyValues) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.PULL_TO_REFRESH_TOAST_TYPE.propertyName, toastType.value)
        properties.put(AnalyticsProperties.PULL_TO_REFRESH_USER_ACTION.propertyName, userAction.value)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.PULL_TO_REFRESH_TOASTS.eventTypeName, properties)
    }

    /**
     * The connection flag is stored as a boolean, not as text.
     */
    override fun eventPullToRefreshSensorConnection(connectionSuccessful: Boolean) {
        val properties = JSONObject()
        properties.put(
            AnalyticsProperties.PULL_TO_REFRESH_SUCCESSFUL_CONNECTION.propertyName,
            connectionSuccessful
        )
        analyticsInstance.triggerEvent(AnalyticsEventTypes.PULL_TO_REFRESH_SENSOR_CONNECTION.eventTypeName, properties)
    }

    /**
     * Delegates to forceUpdate on the wrapped instance; this class buffers nothing of its own.
     */
    override fun flush() {
        analyticsInstance.forceUpdate()
    }

    /**
     * The device type is always the fixed literal set below. The profile helper then records the
     * success flag and the current time.
     */
    override fun eventIndoorDeviceLogIn(success: Boolean) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.INDOOR_DEVICE_LOG_IN_SUCCESS.propertyName, success)
        properties.put(AnalyticsProperties.INDOOR_DEVICE_ADDED_DEVICE_TYPE.propertyName, "Speck")
        analyticsInstance.triggerEvent(AnalyticsEventTypes.INDOOR_DEVICE_LOG_IN.eventTypeName, properties)
        peoplePropertiesIndoorDeviceLogin(success)
    }

    /**
     * Stores the Date object unformatted, as peoplePropertyNewestDataSample does.
     */
    override fun peoplePropertiesLastSensorDataUpload(lastUpload: Date) {
        analyticsInstance.registerUserProperty(
            AnalyticsPeopleProperties.SENSOR_DATA_SENT_LAST_UPLOAD.propertyName,
            lastUpload
        )
    }

    override fun eventProductFamily(familyType: String) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.PRODUCT_FAMILY_FAMILY_TYPE.propertyName, familyType)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.PRODUCT_FAMILY.eventTypeName, properties)
    }

    override fun eventSizeSelected(size: String, familyType: String) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.SIZE_SELECTED_SIZE.propertyName, size)
        properties.put(AnalyticsProperties.SIZE_SELECTED_FAMILY_TYPE.propertyName, familyType)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.SIZE_SELECTED.eventTypeName, properties)
    }

    /**
     * smart is stored as a boolean; familyType and mpr are sent as given.
     */
    override fun eventFilterSelected(smart: Boolean, familyType: String, mpr: String) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.FILTER_SELECTED_SMART.propertyName, smart)
        properties.put(AnalyticsProperties.FILTER_SELECTED_FAMILY_TYPE.propertyName, familyType)
        properties.put(AnalyticsProperties.FILTER_SELECTED_MPR.propertyName, mpr)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.FILTER_SELECTED.eventTypeName, properties)
    }

    /**
     * Builds the same payload as eventScreenViewDuration, but the page name comes from the enum's
     * value. It clamps negative lengths to 0, bumps the page-view counter, then logs the page name
     * under TAG.
     */
    override fun eventScreenView(pageName: ScreenNamePropertyValues, pageSessionLength: Long) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.SCREEN_VIEW_PAGE_NAME.propertyName, pageName.value)
        properties.put(AnalyticsProperties.SCREEN_VIEW_PAGE_SESSION_LENGTH.propertyName, max(0L, pageSessionLength))
        analyticsInstance.triggerEvent(AnalyticsEventTypes.SCREEN_VIEW.eventTypeName, properties)

        peoplePropertiesIncrementPageView()
        log("eventScreenView: [PageName: ${pageName.value}]", TAG)
    }

    override fun eventAmazonAutoOrder(startScreen: String) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.DRS_SIGN_UP_BEGIN_START_SCREEN.propertyName, startScreen)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.DRS_SIGN_UP_BEGIN.eventTypeName, properties)
    }

    override fun eventAmazonOneTime() {
        analyticsInstance.triggerEvent(AnalyticsEventTypes.AMAZON_ON_TIME.eventTypeName)
    }

    /**
     * filterPercentage is a Number, so any numeric type can be passed; it is put as given next to
     * the start screen.
     */
    override fun eventAmazonConfirmation(filterPercentage: Number, startScreen: String) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.DRS_SIGN_UP_SUCCESS_FILTER_PERCENTAGE.propertyName, filterPercentage)
        properties.put(AnalyticsProperties.DRS_SIGN_UP_SUCCESS_START_SCREEN.propertyName, startScreen)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.DRS_SIGN_UP_SUCCESS.eventTypeName, properties)
    }

    /**
     * The error code is sent as a string alongside the percentage, under the DRS error keys.
     */
    override fun eventAmazonErrorOnDRS(filterPercentage: Number, errorCode: String) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.AMAZON_ERROR_ON_DRS_FILTER_PERCENTAGE.propertyName, filterPercentage)
        properties.put(AnalyticsProperties.AMAZON_ERROR_ON_DRS_ERROR_CODE.propertyName, errorCode)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.DRS_SIGN_UP_ERROR.eventTypeName, properties)
    }

    override fun eventPropertyNaming(completed: Boolean) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.PROPERTY_NAMING_COMPLETED.propertyName, completed)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.PROPERTY_NAMING.eventTypeName, properties)
    }

    override fun eventRoomNaming(completed: Boolean) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.ROOM_NAMING_COMPLETED.propertyName, completed)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.ROOM_NAMING.eventTypeName, properties)
    }

    /**
     * Joins the three parts with " X "; for example, "16", "25", "1" give "16 X 25 X 1". A null
     * part is interpolated as the text "null".
     */
    private fun formatSizeString(width: String?, length: String?, depth: String?) = "$width X $length X $depth"

    /**
     * Builds the FILTER_ADDED payload from many optional fields. A null ID, name, family, MPR,
     * UPC, model, install date or percentage drops its key, because JSONObject.put removes a key
     * on null. A null lot, box or manufacturing date becomes the not-applicable text instead.
     */
    override fun eventFilterAdded(
        filterType: FilterTypePropertyValues,
        startOfPairing: AnalyticsEventEntryPoint?,
        filterId: String?,
        filterProperty: String?,
        filterFullName: String?,
        family: String?,
        mpr: String?,
        upc: String?,
        model: String?,
        width: String?,
        length: String?,
        depth: String?,
        size: String?,
        lotNumber: String?,
        boxNumber: String?,
        manufacturingDate: String?,
        dateInstalled: Date?,
        filterPercentage: Int?,
        isProblematicSensor: Boolean
    ) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.FILTER_ADDED_TYPE.propertyName, filterType.value)
        // startOfPairing is nullable; ?.screenName then yields null and the key is left out.
        properties.put(AnalyticsProperties.FILTER_ADDED_START_PAIRING.propertyName, startOfPairing?.screenName)
        properties.put(AnalyticsProperties.FILTER_ADDED_FILTER_ID.propertyName, filterId)
        properties.put(AnalyticsProperties.FILTER_ADDED_PROPERTY_NAME.propertyName, filterProperty)
        properties.put(AnalyticsProperties.FILTER_ADDED_FILTER_FULL_NAME.propertyName, filterFullName)
        properties.put(AnalyticsProperties.FILTER_ADDED_FAMILY.propertyName, family)
        properties.put(AnalyticsProperties.FILTER_ADDED_MPR.propertyName, mpr)
        properties.put(AnalyticsProperties.FILTER_ADDED_UPC.propertyName, upc)
        // An explicit size wins. Width, length and depth are combined only when size is null.
        properties.put(
            AnalyticsProperties.FILTER_ADDED_SIZE.propertyName,
            size ?: formatSizeString(width, length, depth)
        )
        properties.put(AnalyticsProperties.FILTER_ADDED_MODEL.propertyName, model)
        properties.put(AnalyticsProperties.FILTER_ADDED_LOT_NUMBER.propertyName, lotNumber ?: notApplicableText)
        properties.put(AnalyticsProperties.FILTER_ADDED_BOX_NUMBER.propertyName, boxNumber ?: notApplicableText)
        properties.put(AnalyticsProperties.FILTER_ADDED_MANUFACTURING_DATE.propertyName, manufacturingDate ?: notApplicableText)
        // dateInstalled is put as a Date object, not as formatted text.
        properties.put(AnalyticsProperties.FILTER_ADDED_DATE_INSTALLED.propertyName, dateInstalled)
        properties.put(AnalyticsProperties.FILTER_ADDED_FILTER_PERCENTAGE.propertyName, filterPercentage)
        properties.put(AnalyticsProperties.PROBLEMATIC_UPC.propertyName, isProblematicSensor)

        analyticsInstance.triggerEvent(AnalyticsEventTypes.FILTER_ADDED.eventTypeName, properties)
    }

    /**
     * Mirrors eventFilterAdded with REPLACED_FILTER keys. Here the install date is always the
     * current time, and filterPercentage is a non-null Int, so that key is always present.
     */
    override fun eventFilterReplaced(
        filterType: FilterTypePropertyValues,
        startOfPairing: AnalyticsEventEntryPoint?,
        family: String?,
        mpr: String?,
        filterPercentage: Int,
        width: String?,
        length: String?,
        depth: String?,
        size: String?,
        propertyName: String?,
        fullName: String?,
        filterId: String?,
        upc: String?,
        model: String?,
        lotNumber: String?,
        boxNumber: String?,
        manufacturingDate: String?,
        isProblematicSensor: Boolean
    ) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.REPLACED_FILTER_TYPE.propertyName, filterType.value)
        properties.put(AnalyticsProperties.REPLACED_FILTER_START_PAIRING.propertyName, startOfPairing?.screenName)
        properties.put(AnalyticsProperties.REPLACED_FILTER_FAMILY.propertyName, family)
        properties.put(AnalyticsProperties.REPLACED_FILTER_MPR.propertyName, mpr)
        properties.put(
            AnalyticsProperties.REPLACED_FILTER_SIZE.propertyName,
            size ?: formatSizeString(width, length, depth)
        )
        // The install date is now, formatted in the device's default zone; no date is passed in by
        // the caller.
        val currentDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date())
        properties.put(AnalyticsProperties.REPLACED_FILTER_DATE_INSTALLED.propertyName, currentDate)
        properties.put(AnalyticsProperties.REPLACED_FILTER_FILTER_PERCENTAGE.propertyName, filterPercentage)
        properties.put(AnalyticsProperties.REPLACED_FILTER_PROPERTY_NAME.propertyName, propertyName)
        properties.put(AnalyticsProperties.REPLACED_FILTER_FILTER_FULL_NAME.propertyName, fullName)
        properties.put(AnalyticsProperties.REPLACED_FILTER_FILTER_ID.propertyName, filterId)
        properties.put(AnalyticsProperties.REPLACED_FILTER_UPC.propertyName, upc)
        properties.put(AnalyticsProperties.REPLACED_FILTER_MODEL.propertyName, model)
        properties.put(AnalyticsProperties.REPLACED_FILTER_LOT_NUMBER.propertyName, lotNumber ?: notApplicableText)
        properties.put(AnalyticsProperties.REPLACED_FILTER_BOX_NUMBER.propertyName, boxNumber ?: notApplicableText)
        properties.put(
            AnalyticsProperties.REPLACED_FILTER_MANUFACTURING_DATE.propertyName,
            manufacturingDate ?: notApplicableText
        )
        properties.put(AnalyticsProperties.PROBLEMATIC_UPC.propertyName, isProblematicSensor)

        analyticsInstance.triggerEvent(AnalyticsEventTypes.REPLACED_FILTER.eventTypeName, properties)
    }

    override fun eventFilterReplacedWithSmartFilter() {
        analyticsInstance.triggerEvent(AnalyticsEventTypes.REPLACED_WITH_SMART_FILTER.eventTypeName)
    }

    override fun eventStartScanningForBarcode() {
        analyticsInstance.triggerEvent(AnalyticsEventTypes.START_SCANNING_FOR_BARCODE.eventTypeName)
    }

    override fun eventSmartFilterScanned() {
        analyticsInstance.triggerEvent(AnalyticsEventTypes.SMART_FILTER_SCANNED.eventTypeName)
    }

    /**
     * Called after the event in eventIndoorDeviceLogIn. It records the current time as
     * INDOOR_DATE_ADDED even when success is false, with the flag itself stored under
     * INDOOR_DEVICE.
     */
    private fun peoplePropertiesIndoorDeviceLogin(added: Boolean) {
        val properties = JSONObject()
        val currentDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date())
        properties.put(AnalyticsPeopleProperties.INDOOR_DATE_ADDED.propertyName, currentDate)
        properties.put(AnalyticsPeopleProperties.INDOOR_DEVICE.propertyName, added)
        analyticsInstance.registerUserProperties(properties)
    }

    /**
     * Fires a GRAPH_DATA_CHANGES event carrying the status; no profile property is written despite
     * the method's name.
     */
    override fun registerLastSelectedChartStatus(status: String) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.GRAPH_SELECTED_AQI_STATUS.propertyName, status)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.GRAPH_DATA_CHANGES.eventTypeName, properties)
    }

    /**
     * family is the only required field. Each null optional field is replaced with the
     * not-applicable text, so every key is present in the event.
     */
    override fun eventProductImageError(
        family: String,
        mpr: String?,
        upc: String?,
        size: String?,
        model: String?
    ) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.PRODUCT_MISSING_IMAGE_FAMILY.propertyName, family)
        properties.put(AnalyticsProperties.PRODUCT_MISSING_IMAGE_MPR.propertyName, mpr ?: notApplicableText)
        properties.put(AnalyticsProperties.PRODUCT_MISSING_IMAGE_UPC.propertyName, upc ?: notApplicableText)
        properties.put(AnalyticsProperties.PRODUCT_MISSING_IMAGE_SIZE.propertyName, size ?: notApplicableText)
        properties.put(AnalyticsProperties.PRODUCT_MISSING_IMAGE_MODEL.propertyName, model ?: notApplicableText)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.PRODUCT_MISSING_IMAGE.eventTypeName, properties)
    }

    override fun eventChangeEmail(email: String) {
        analyticsInstance.triggerEvent(AnalyticsEventTypes.CHANGE_EMAIL.eventTypeName)
    }

    /**
     * Sets the count as an absolute value rather than incrementing it.
     */
    override fun updateNumberOfProperties(numberOfProperties: Int) {
        analyticsInstance.registerUserProperty(
            AnalyticsPeopleProperties.NUMBER_OF_PROPERTIES.propertyName,
            numberOfProperties
        )
    }

    /**
     * Each map key is used directly as a user property name, with its count as the value. An empty
     * map writes nothing.
     */
    override fun updateNumberOfWidgetProperties(propertiesMap: Map<String, Int>) {
        propertiesMap.forEach { mapEntry ->
            analyticsInstance.registerUserProperty(mapEntry.key, mapEntry.value)
        }
    }

    /**
     * Formatted in the device's default zone as yyyy-MM-dd'T'HH:mm:ss text, unlike the raw Date
     * objects stored by peoplePropertyNewestDataSample.
     */
    override fun updateFirstFilterAddedProperty(date: Date) {
        analyticsInstance.registerUserProperty(
            AnalyticsPeopleProperties.FIRST_FILTER_ADDED.propertyName,
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(date)
        )
    }

    override fun updateLastFilterAddedOrReplacedProperty(date: Date) {
        analyticsInstance.registerUserProperty(
            AnalyticsPeopleProperties.LAST_FILTER_ADDED_OR_REPLACED.propertyName,
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(date)
        )
    }

    override fun incrementNumberOfOutdoorFiltersDeletedProperty() {
        analyticsInstance.incrementUserPropertyValue(
            AnalyticsPeopleProperties.OUTDOOR_CITIES_DELETED.propertyName,
            1.0
        )
    }

    /**
     * Unlike the other counters here, this call passes no increment amount, so the step is
     * whatever default incrementUserPropertyValue on the wrapped instance uses.
     */
    override fun incrementNumberOfFiltersAddedProperty() {
        analyticsInstance.incrementUserPropertyValue(AnalyticsPeopleProperties.NUMBER_OF_FILTERS_ADDED.propertyName)
    }

    override fun incrementNumberOfFiltersReplacedProperty() {
        analyticsInstance.incrementUserPropertyValue(
            AnalyticsPeopleProperties.NUMBER_OF_FILTERS_REPLACED.propertyName,
            1.0
        )
    }

    /**
     * Sets three absolute per-type counts, then removes NUMBER_OF_BARCODE_ADDED from the profile,
     * so after this call that key is gone rather than left beside the split counts.
     */
    override fun updateNumberOfFilterDevicesProperties(
        numberOfSmartFilters: Int,
        numberOfHvacFilters: Int,
        numberOfRapFilters: Int
    ) {
        analyticsInstance.registerUserProperty(
            AnalyticsPeopleProperties.NUMBER_OF_SMART_FILTERS.propertyName,
            numberOfSmartFilters
        )
        analyticsInstance.registerUserProperty(
            AnalyticsPeopleProperties.NUMBER_OF_HVAC_BARCODE_FILTERS.propertyName,
            numberOfHvacFilters
        )
        analyticsInstance.registerUserProperty(
            AnalyticsPeopleProperties.NUMBER_OF_AIR_PURIFIER_BARCODE_FILTERS.propertyName,
            numberOfRapFilters
        )
        analyticsInstance.removeUserProperty(AnalyticsPeopleProperties.NUMBER_OF_BARCODE_ADDED.propertyName)
    }

    override fun updateNumberOfOutdoorsInAccount(outdoorsInAccount: Int) {
        analyticsInstance.registerUserProperty(
            AnalyticsPeopleProperties.OUTDOOR_CITIES_IN_ACCOUNT.propertyName,
            outdoorsInAccount
        )
    }

    /**
     * Both device counts are set as absolute values in two separate calls; a failure between them
     * could leave only the first updated.
     */
    override fun updateNumberOfIndoorsInAccount(numberOfPurpleAirDevices: Int, numberOfSrapDevices: Int) {
        analyticsInstance.registerUserProperty(
            AnalyticsPeopleProperties.NUMBER_OF_PURPLE_AIR_DEVICES.propertyName,
            numberOfPurpleAirDevices
        )
        analyticsInstance.registerUserProperty(
            AnalyticsPeopleProperties.NUMBER_OF_SRAP_DEVICES.propertyName,
            numberOfSrapDevices
        )
    }

    override fun updateNumberOfSrapModelInAccount(numberOfTowerSrapDevices: Int, numberOfConsoleSrapDevices: Int) {
        analyticsInstance.registerUserProperty(
            AnalyticsPeopleProperties.NUMBER_OF_SRAP_TOWER_DEVICES.propertyName,
            numberOfTowerSrapDevices
        )
        analyticsInstance.registerUserProperty(
            AnalyticsPeopleProperties.NUMBER_OF_SRAP_CONSOLE_DEVICES.propertyName,
            numberOfConsoleSrapDevices
        )
    }

    override fun updateNumberOfSrapWithoutPropertyInAccount(
        numberOfFfsSrapDevicesWithoutProperty: Int,
        numberOfSrapDevicesWithoutProperty: Int
    ) {
        analyticsInstance.registerUserProperty(
            AnalyticsPeopleProperties.NUMBER_OF_SRAP_DEVICES_WITHOUT_PROPERTY_FFS.propertyName,
            numberOfFfsSrapDevicesWithoutProperty
        )
        analyticsInstance.registerUserProperty(
            AnalyticsPeopleProperties.NUMBER_OF_SRAP_DEVICES_WITHOUT_PROPERTY.propertyName,
            numberOfSrapDevicesWithoutProperty
        )
    }

    /**
     * Stores the flag as a boolean user property. Unlinking writes false; nothing is removed.
     */
    override fun trackAlexaLinking(linked: Boolean) {
        analyticsInstance.registerUserProperty(AnalyticsPeopleProperties.ALEXA.propertyName, linked)
    }

    override fun trackGoogleLinking(linked: Boolean) {
        analyticsInstance.registerUserProperty(AnalyticsPeopleProperties.GOOGLE.propertyName, linked)
    }

    /**
     * Passes the event type's name string to startTimer; no timer state is kept in this class.
     */
    override fun startEventTimer(eventType: EventType) {
        analyticsInstance.startTimer(eventType.eventTypeName)
    }

    /**
     * Splits a generic Event's properties: entries whose key is a PeopleProperties go to a
     * user-properties JSON, and all others go to the event JSON. The event is always fired, even
     * with an empty payload.
     */
    override fun triggerEvent(event: Event) {
        val jsonProperties = JSONObject()
        val jsonUserProperties = JSONObject()

        // A null value for a property with allowNull false becomes the not-applicable text. A null
        // for an allowNull property reaches JSONObject.put as null, which removes the key. For
        // {A=null not allowNull, B=null allowNull, P=5 people property}, the event gets {A:
        // not-applicable text} and the user JSON gets {P: 5}.
        val inserter = { property: Properties, value: Any?, json: JSONObject ->
            if (value == null && !property.allowNull) {
                json.put(property.propertyName, notApplicableText)
            } else {
                json.put(property.propertyName, value)
            }
        }
        event.properties.forEach { (property, value) ->
            if (property is PeopleProperties) inserter(property, value, jsonUserProperties) else
                inserter(property, value, jsonProperties)
        }

        // The event is handed off before any user properties are registered, so the profile update
        // always follows it.
        analyticsInstance.triggerEvent(event.eventType.eventTypeName, jsonProperties)

        // if there are user properties related to the event, registers them
        if (jsonUserProperties.length() > 0) analyticsInstance.registerUserProperties(jsonUserProperties)
    }

    /**
     * Creates a new formatter on each call and pins it to the Pacific zone, so the output text
     * does not depend on the device's zone setting.
     */
    private fun getToMixpanelTimezone(date: Date): String {
        val pattern = "yyyy-MM-dd'T'HH:mm:ss"
        val simpleDateFormat = SimpleDateFormat(pattern, Locale.US)
        simpleDateFormat.timeZone = TimeZone.getTimeZone(PACIFIC_TIME_ZONE)
        return simpleDateFormat.format(date)
    }

    /**
     * All four widget methods share the WIDGET_KIND, WIDGET_FAMILY and WIDGET_CONFIGURATION keys
     * and differ in event type; the button variant also adds a button type and result.
     */
    override fun eventWidgetAdded(widgetKind: String, widgetFamily: String, configurationType: String) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.WIDGET_KIND.propertyName, widgetKind)
        properties.put(AnalyticsProperties.WIDGET_FAMILY.propertyName, widgetFamily)
        properties.put(AnalyticsProperties.WIDGET_CONFIGURATION.propertyName, configurationType)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.WIDGET_ADDED.eventTypeName, properties)
    }

    override fun eventWidgetActivation(
        widgetKind: String,
        widgetFamily: String,
        configurationType: String
    ) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.WIDGET_KIND.propertyName, widgetKind)
        properties.put(AnalyticsProperties.WIDGET_FAMILY.propertyName, widgetFamily)
        properties.put(AnalyticsProperties.WIDGET_CONFIGURATION.propertyName, configurationType)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.WIDGET_ACTIVATION.eventTypeName, properties)
    }

    /**
     * Adds WIDGET_BUTTON_TYPE and WIDGET_BUTTON_RESULT to the three shared widget keys; all five
     * strings are sent as given.
     */
    override fun eventWidgetButtonActivation(
        widgetKind: String,
        buttonType: String,
        widgetFamily: String,
        configurationType: String,
        buttonResult: String
    ) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.WIDGET_KIND.propertyName, widgetKind)
        properties.put(AnalyticsProperties.WIDGET_BUTTON_TYPE.propertyName, buttonType)
        properties.put(AnalyticsProperties.WIDGET_FAMILY.propertyName, widgetFamily)
        properties.put(AnalyticsProperties.WIDGET_CONFIGURATION.propertyName, configurationType)
        properties.put(AnalyticsProperties.WIDGET_BUTTON_RESULT.propertyName, buttonResult)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.WIDGET_BUTTON_ACTIVATION.eventTypeName, properties)
    }

    override fun eventWidgetUninstall(
        widgetKind: String,
        widgetFamily: String,
        configurationType: String
    ) {
        val properties = JSONObject()
        properties.put(AnalyticsProperties.WIDGET_KIND.propertyName, widgetKind)
        properties.put(AnalyticsProperties.WIDGET_FAMILY.propertyName, widgetFamily)
        properties.put(AnalyticsProperties.WIDGET_CONFIGURATION.propertyName, configurationType)
        analyticsInstance.triggerEvent(AnalyticsEventTypes.WIDGET_UNINSTALL.eventTypeName, properties)
    }
}
