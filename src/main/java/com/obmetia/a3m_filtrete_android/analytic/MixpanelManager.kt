/*
 * Forwards app analytics to Mixpanel: every public method either records a named event (track)
 * with a JSON property bag, updates the current user's profile (people.set or people.increment),
 * or both. All calls go through the one MixpanelAPI handle built at construction, so events and
 * profile updates share the identity set by the sign-up, login and logout methods. Several event
 * methods also update the profile themselves, so one call can produce an event plus counter or
 * property changes. Event and property names come from the MixpanelEvents, MixpanelProperties and
 * MixpanelPeopleProperties enums, and timestamps use one local-time format with no zone.
 */
package com.obmetia.a3m_filtrete_android.analytic

import android.content.Context
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales
import com.obmetia.a3m_filtrete_android.util.log
import com.mixpanel.android.mpmetrics.MixpanelAPI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * Stateless apart from the Mixpanel handle; context is used only to obtain that handle, and each
 * method builds its own JSONObject, so calls do not depend on each other's data.
 */
class MixpanelManager(
    val context: Context
) {
    companion object {
        /**
         * Prefix passed to log so these lines can be filtered from other output.
         */
        private const val TAG = "[MP]"
    }

    /**
     * getInstance returns the library's shared instance for this context and token, so several
     * managers built with the same token report through the same queue and identity.
     */
    private val mixPanelInstance: MixpanelAPI = MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN")

    fun logout() {

        // Clears the stored distinct id and queued state in the library, so events after this are
        // no longer tied to the previous user until mixpanelLogin or a sign-up method runs again.
        mixPanelInstance.reset()
        log("Mixpanel reset", TAG)

    }

    fun flush() {

        // Asks the library to send queued events and profile updates now instead of waiting for
        // its own upload schedule.
        mixPanelInstance.flush()
        log("Mixpanel flush", TAG)

    }


    // -------------------------------------------------------------------------
    //                               EVENTS
    // -------------------------------------------------------------------------

    fun eventHeartbeat(filterId: String) {
        // The same shape recurs throughout: a fresh JSONObject per call, keys from the property
        // enum's propertyName, then one track call, so no property can carry over from an earlier
        // event.
        val props = JSONObject()
        props.put(MixpanelProperties.HEARTBEAT_RECEIVED_FILTER_ID.propertyName, filterId)
        mixPanelInstance.track(MixpanelEvents.HEARTBEAT_RECEIVED.eventName, props)
    }

    fun eventSensorDataReceived(status: Boolean, duration: String, dataSampleCount: Number, filterId: String) {
        val props = JSONObject()
        props.put(MixpanelProperties.SENSOR_DATA_RECEIVED_STATUS.propertyName, status)
        props.put(MixpanelProperties.SENSOR_DATA_RECEIVED_DURATION.propertyName, duration)
        // dataSampleCount is a Number, so it is stored as a JSON number; eventSensorDataSent sends
        // its count as a String instead.
        props.put(MixpanelProperties.SENSOR_DATA_RECEIVED_DATA_SAMPLE_COUNT.propertyName, dataSampleCount)
        props.put(MixpanelProperties.SENSOR_DATA_RECEIVED_FILTER_ID.propertyName, filterId)
        mixPanelInstance.track(MixpanelEvents.SENSOR_DATA_RECEIVED.eventName, props)
    }

    fun eventIndoorDeviceLogIn(success: Boolean) {
        val props = JSONObject()
        props.put(MixpanelProperties.INDOOR_DEVICE_LOG_IN_SUCCESS.propertyName, success)
        // The device type is a fixed label, not taken from any argument, so every indoor login
        // event reports the same type.
        props.put(MixpanelProperties.INDOOR_DEVICE_ADDED_DEVICE_TYPE.propertyName, "Speck")
        mixPanelInstance.track(MixpanelEvents.INDOOR_DEVICE_LOG_IN.eventName, props)

        // The profile is updated even when success is false, and INDOOR_DEVICE then records false
        // together with a fresh date.
        peoplePropertiesIndoorDeviceLogin(success)
    }

    fun eventOutdoorAdded() {
        mixPanelInstance.track(MixpanelEvents.OUTDOOR_ADDED.eventName)
        // Each call raises the profile's cities-added counter by one alongside the event.
        mixPanelInstance.people.increment(MixpanelPeopleProperties.OUTDOOR_CITIES_ADD.peoplePropertyName, 1.0)
    }

    fun eventOutdoorDeleted() {
        mixPanelInstance.track(MixpanelEvents.OUTDOOR_DELETED.eventName)
        // Each deletion raises the cities-deleted counter by one.
        mixPanelInstance.people.increment(MixpanelPeopleProperties.OUTDOOR_CITIES_DELETED.peoplePropertyName, 1.0)
    }

    fun eventOutdoorSegmentChanges(period: String) {
        val props = JSONObject()
        props.put(MixpanelProperties.SEGMENT_CHANGES_PERIOD.propertyName, period)
        mixPanelInstance.track(MixpanelEvents.SEGMENT_CHANGES.eventName, props)
    }

    fun eventSensorDataSent(status: String, duration: String, dataSampleCount: String, filterId: String) {
        val props = JSONObject()
        props.put(MixpanelProperties.SENSOR_DATA_SENT_STATUS.propertyName, status)
        props.put(MixpanelProperties.SENSOR_DATA_SENT_DURATION.propertyName, duration)
        props.put(MixpanelProperties.SENSOR_DATA_SENT_DATA_SAMPLE_COUNT.propertyName, dataSampleCount)
        props.put(MixpanelProperties.SENSOR_DATA_SENT_FILTER_ID.propertyName, filterId)
        mixPanelInstance.track(MixpanelEvents.SENSOR_DATA_SENT.eventName, props)
    }

    fun eventSensorPowerCycle(filterId: String) {
        val props = JSONObject()
        props.put(MixpanelProperties.SENSOR_POWER_CYCLE_FILTER_ID.propertyName, filterId)
        mixPanelInstance.track(MixpanelEvents.SENSOR_POWER_CYCLE.eventName, props)
    }

    fun eventSensorConnected(filterId: String) {
        val props = JSONObject()
        props.put(MixpanelProperties.SENSOR_CONNECTED_FILTER_ID.propertyName, filterId)
        mixPanelInstance.track(MixpanelEvents.SENSOR_CONNECTED.eventName, props)
    }

    fun eventSensorDisconnected(duration: Long, filterId: String) {
        val props = JSONObject()
        props.put(MixpanelProperties.SENSOR_CONNECTED_DURATION.propertyName, duration)
        props.put(MixpanelProperties.SENSOR_CONNECTED_FILTER_ID.propertyName, filterId)
        mixPanelInstance.track(MixpanelEvents.SENSOR_DISCONNECTED.eventName, props)
    }

    fun eventProductFamily(familyType: String) {
        val props = JSONObject()
        props.put(MixpanelProperties.PRODUCT_FAMILY_FAMILY_TYPE.propertyName, familyType)
        mixPanelInstance.track(MixpanelEvents.PRODUCT_FAMILY.eventName, props)
    }

    fun eventSizeSelected(size: String, familyType: String) {
        val props = JSONObject()
        props.put(MixpanelProperties.SIZE_SELECTED_SIZE.propertyName, size)
        props.put(MixpanelProperties.SIZE_SELECTED_FAMILY_TYPE.propertyName, familyType)
        mixPanelInstance.track(MixpanelEvents.SIZE_SELECTED.eventName, props)
    }

    fun eventFilterSelected(smart: Boolean, familyType: String, mpr: String) {
        val props = JSONObject()
        props.put(MixpanelProperties.FILTER_SELECTED_SMART.propertyName, smart)
        props.put(MixpanelProperties.FILTER_SELECTED_FAMILY_TYPE.propertyName, familyType)
        props.put(MixpanelProperties.FILTER_SELECTED_MPR.propertyName, mpr)
        mixPanelInstance.track(MixpanelEvents.FILTER_SELECTED.eventName, props)
    }

    fun eventBuyOnProductDetails(retailers: String, totalAvailable: Number) {
        val props = JSONObject()
        props.put(MixpanelProperties.BUY_ON_PRODUCT_DETAILS_RETAILERS.propertyName, retailers)
        props.put(MixpanelProperties.BUY_ON_PRODUCT_DETAILS_TOTAL_AVAILABLE.propertyName, totalAvailable)
        mixPanelInstance.track(MixpanelEvents.BUY_ON_PRODUCT_DETAILS.eventName, props)
    }

    fun eventRetailersSelected(retailer: String, from: String) {
        val props = JSONObject()
        props.put(MixpanelProperties.RETAILER_SELECTED.propertyName, retailer)
        props.put(MixpanelProperties.RETAILER_SELECTED_FROM.propertyName, from)
        mixPanelInstance.track(MixpanelEvents.RETAILER_SELECTED.eventName, props)
    }

    fun eventLogout() {
        mixPanelInstance.track(MixpanelEvents.LOGOUT.eventName)
        log("eventLogout", TAG)
    }

    /**
     * Number arguments go through JSONObject.put, which throws JSONException for NaN or infinite
     * values, and Kotlin lets that exception reach the caller.
     */
    fun eventBuyOnFilterDetails(retailers: String, totalAvailable: Number, filterPercentage: Number, dateInstalled: Number) {
        val props = JSONObject()
        props.put(MixpanelProperties.BUY_ON_FILTER_DETAILS_RETAILERS.propertyName, retailers)
        props.put(MixpanelProperties.BUY_ON_FILTER_DETAILS_TOTAL_AVAILABLE.propertyName, totalAvailable)
        props.put(MixpanelProperties.BUY_ON_FILTER_DETAILS_FILTER_PERCENTAGE.propertyName, filterPercentage)
        props.put(MixpanelProperties.BUY_ON_FILTER_DETAILS_DATE_INSTALLED.propertyName, dateInstalled)
        mixPanelInstance.track(MixpanelEvents.BUY_ON_FILTER_DETAILS.eventName, props)
    }

    fun eventBuyOnFilterOption(same: Boolean, familyType: String, mpr: String) {
        val props = JSONObject()
        props.put(MixpanelProperties.BUY_ON_FILTER_OPTION_SAME.propertyName, same)
        props.put(MixpanelProperties.BUY_ON_FILTER_OPTION_FAMILY_TYPE.propertyName, familyType)
        props.put(MixpanelProperties.BUY_ON_FILTER_OPTION_MPR.propertyName, mpr)
        mixPanelInstance.track(MixpanelEvents.BUY_ON_FILTER_OPTION.eventName, props)
    }

    fun eventScreenView(pageName: String, pageSessionLength: Long) {
        val props = JSONObject()
        props.put(MixpanelProperties.SCREEN_VIEW_PAGE_NAME.propertyName, pageName)
        props.put(MixpanelProperties.SCREEN_VIEW_PAGE_SESSION_LENGTH.propertyName, pageSessionLength)
        mixPanelInstance.track(MixpanelEvents.SCREEN_VIEW.eventName, props)
        // Each screen view also adds one to the profile's page-view counter, so the counter tracks
        // the number of SCREEN_VIEW events sent for this user.
        peoplePropertiesScreenViewIncrement()
        log("eventScreenView: [PageName: $pageName]", TAG)
    }

    fun eventLoginType(loginType: String) {
        val props = JSONObject()
        props.put(MixpanelProperties.LOG_IN_TYPE.propertyName, loginType)
        mixPanelInstance.track(MixpanelEvents.LOG_IN.eventName, props)
        // Every login-type event adds one to the profile counter, whatever loginType holds.
        mixPanelInstance.people.increment(MixpanelPeopleProperties.LOGIN_IN_CONNECTED_DEVICES.peoplePropertyName, 1.0)
        log("eventLoginType: [LoginType: $loginType]", TAG)
    }

    fun eventAmazonAutoOrder(startScreen: String) {
        val props = JSONObject()
        props.put(MixpanelProperties.DRS_SIGN_UP_BEGIN_START_SCREEN.propertyName, startScreen)
        mixPanelInstance.track(MixpanelEvents.DRS_SIGN_UP_BEGIN.eventName, props)
    }

    fun eventAmazonOneTime() {
        mixPanelInstance.track(MixpanelEvents.AMAZON_ON_TIME.eventName)
    }

    fun eventAmazonConfirmation(filterPercentage: Number, startScreen: String) {
        val props = JSONObject()
        props.put(MixpanelProperties.DRS_SIGN_UP_SUCCESS_FILTER_PERCENTAGE.propertyName, filterPercentage)
        props.put(MixpanelProperties.DRS_SIGN_UP_SUCCESS_START_SCREEN.propertyName, startScreen)
        mixPanelInstance.track(MixpanelEvents.DRS_SIGN_UP_SUCCESS.eventName, props)
    }

    fun eventAmazonErrorOnDRS(filterPercentage: Number, errorCode: String) {
        val props = JSONObject()
        props.put(MixpanelProperties.AMAZON_ERROR_ON_DRS_FILTER_PERCENTAGE.propertyName, filterPercentage)
        props.put(MixpanelProperties.AMAZON_ERROR_ON_DRS_ERROR_CODE.propertyName, errorCode)
        mixPanelInstance.track(MixpanelEvents.DRS_SIGN_UP_ERROR.eventName, props)
    }

    fun eventAmazonManage(filterPercentage: Number) {
        val props = JSONObject()
        props.put(MixpanelProperties.AMAZON_MANAGE_FILTER_PERCENTAGE.propertyName, filterPercentage)
        mixPanelInstance.track(MixpanelEvents.AMAZON_MANAGE.eventName, props)
    }

    fun eventChangePassword() {
        mixPanelInstance.track(MixpanelEvents.CHANGE_PASSWORD.eventName)
    }

    fun eventHelp() {
        mixPanelInstance.track(MixpanelEvents.HELP.eventName)
        mixPanelInstance.people.increment(MixpanelPeopleProperties.NUMBER_OF_TAPS_HELP.peoplePropertyName, 1.0)
    }

    fun eventEditProfile() {
        mixPanelInstance.track(MixpanelEvents.EDIT_PROFILE.eventName)
    }

    fun eventPairFilterMyAir(startPairing: Boolean, bluetoothOn: Boolean) {
        val props = JSONObject()
        props.put(MixpanelProperties.PAIR_FILTER_MY_AIR_START_PAIRING.propertyName, startPairing)
        props.put(MixpanelProperties.PAIR_FILTER_MY_AIR_BLUETOOTH_ON.propertyName, bluetoothOn)
        mixPanelInstance.track(MixpanelEvents.PAIR_FILTER_MY_AIR.eventName, props)
    }

    fun eventSearchingForSensor(sensorFound: Boolean, error: Number) {
        val props = JSONObject()
        props.put(MixpanelProperties.SEARCHING_FOR_SENSOR_SENSOR_FOUND.propertyName, sensorFound)
        props.put(MixpanelProperties.SEARCHING_FOR_SENSOR_ERROR.propertyName, error)
        mixPanelInstance.track(MixpanelEvents.SEARCHING_FOR_SENSOR.eventName, props)
    }

    fun eventPairingWithSensor(pairingComplete: Boolean, error: Number) {
        val props = JSONObject()
        props.put(MixpanelProperties.PAIRING_WITH_SENSOR_PAIRING_COMPLETE.propertyName, pairingComplete)
        props.put(MixpanelProperties.PAIRING_WITH_SENSOR_ERROR.propertyName, error)
        mixPanelInstance.track(MixpanelEvents.PAIRING_WITH_SENSOR.eventName, props)
    }

    fun eventHelpInPairing(errorSection: String) {
        val props = JSONObject()
        props.put(MixpanelProperties.HELP_IN_PAIRING_ERROR_SECTION.propertyName, errorSection)
        mixPanelInstance.track(MixpanelEvents.HELP_IN_PAIRING.eventName, props)
    }

    fun eventShareLocationSoftAsk(status: Boolean) {
        val props = JSONObject()
        props.put(MixpanelProperties.SHARE_LOCATION_SOFT_ASK_STATUS.propertyName, status)
        mixPanelInstance.track(MixpanelEvents.SHARE_LOCATION_SOFT_ASK.eventName, props)
    }

    fun eventLocationPermissionOnPairingFlow(granted: Boolean) {
        // The Boolean is turned into a text label for this event; the filter-permission event
        // below receives the raw Boolean.
        val permission = if (granted) {
            "Always"
        } else {
            "Don't allow"
        }

        val props = JSONObject()
        props.put(MixpanelProperties.PAIRING_FLOW_PERMISSION.propertyName, permission)
        mixPanelInstance.track(MixpanelEvents.PAIRING_FLOW_LOCATION_PERMISSION_SET.eventName, props)
        // One call therefore sends two events, and through eventFilterLocationPermission also sets
        // LOCATION_ALLOWED on the profile.
        eventFilterLocationPermission(granted)
    }

    fun eventFilterLocationPermission(status: Boolean) {
        val props = JSONObject()
        props.put(MixpanelProperties.FILTER_LOCATION_PERMISSION_STATUS.propertyName, status)
        mixPanelInstance.track(MixpanelEvents.FILTER_LOCATION_PERMISSION.eventName, props)

        // The profile's LOCATION_ALLOWED is overwritten with the latest status each time, so only
        // the most recent answer is kept.
        peoplePropertyLocationAllowed(status)
    }

    fun eventPropertyNaming(completed: Boolean) {
        val props = JSONObject()
        props.put(MixpanelProperties.PROPERTY_NAMING_COMPLETED.propertyName, completed)
        mixPanelInstance.track(MixpanelEvents.PROPERTY_NAMING.eventName, props)
    }

    fun eventRoomNaming(completed: Boolean) {
        val props = JSONObject()
        props.put(MixpanelProperties.ROOM_NAMING_COMPLETED.propertyName, completed)
        mixPanelInstance.track(MixpanelEvents.ROOM_NAMING.eventName, props)
    }

    /**
     * String templates print null as the text null, so width "16", length "25", depth null gives
     * "16 X 25 X null".
     */
    private fun formatSizeString(width: String?, length: String?, depth: String?): String =
        "$width X $length X $depth"

    fun eventFilterAdded(startOfPairing: String?, filterId: String?, filterFullName: String?, family: String?,
                         mpr: String?, upc: String?, model: String?, width: String?, length: String?,
                         depth: String?, lotNumber: String?, boxNumber: String?, manufacturingDate: String?) {
        val props = JSONObject()
        // Android's JSONObject.put removes the key when the value is null, so any null argument
        // except the three size parts is left out of the event; the size string is always present.
        props.put(MixpanelProperties.FILTER_ADDED_START_PAIRING.propertyName, startOfPairing)
        props.put(MixpanelProperties.FILTER_ADDED_FILTER_ID.propertyName, filterId)
        props.put(MixpanelProperties.FILTER_ADDED_FILTER_FULL_NAME.propertyName, filterFullName)
        props.put(MixpanelProperties.FILTER_ADDED_FAMILY.propertyName, family)
        props.put(MixpanelProperties.FILTER_ADDED_MPR.propertyName, mpr)
        props.put(MixpanelProperties.FILTER_ADDED_UPC.propertyName, upc)
        // Size is sent as one combined string rather than three separate properties.
        props.put(MixpanelProperties.FILTER_ADDED_SIZE.propertyName, formatSizeString(width, length, depth))
        props.put(MixpanelProperties.FILTER_ADDED_MODEL.propertyName, model)
        props.put(MixpanelProperties.FILTER_ADDED_LOT_NUMBER.propertyName, lotNumber)
        props.put(MixpanelProperties.FILTER_ADDED_BOX_NUMBER.propertyName, boxNumber)
        props.put(MixpanelProperties.FILTER_ADDED_MANUFACTURING_DATE.propertyName, manufacturingDate)
        mixPanelInstance.track(MixpanelEvents.FILTER_ADDED.eventName, props)
    }

    fun eventFilterReplaced(family: String?, mpr: String?, filterPercentage: Int, width: String?, length: String?, depth: String?) {
        val props = JSONObject()
        props.put(MixpanelProperties.REPLACED_FILTER_FAMILY_TYPE.propertyName, family)
        props.put(MixpanelProperties.REPLACED_FILTER_MPR.propertyName, mpr)
        props.put(MixpanelProperties.REPLACED_FILTER_SIZE.propertyName, formatSizeString(width, length, depth))
        // The install date is the moment of this call in device local time, formatted as
        // year-month-day, T, hour:minute:second; Locale.US keeps the digits ASCII whatever the
        // device locale.
        props.put(MixpanelProperties.REPLACED_FILTER_DATE_INSTALLED.propertyName, SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date()))
        props.put(MixpanelProperties.REPLACED_FILTER_FILTER_PERCENTAGE.propertyName, filterPercentage)
        mixPanelInstance.track(MixpanelEvents.REPLACED_FILTER.eventName, props)
    }

    fun eventFilterReplacedWithSmartFilter() {
        mixPanelInstance.track(MixpanelEvents.REPLACED_WITH_SMART_FILTER.eventName)
    }

    fun eventSettings() {
        mixPanelInstance.track(MixpanelEvents.SETTINGS.eventName)
    }

    fun eventSignupType(type: String, duration: Long) {
        val props = JSONObject()
        props.put(MixpanelProperties.SIGN_UP_TIME.propertyName, duration)
        props.put(MixpanelProperties.SIGN_UP_TYPE.propertyName, type)
        mixPanelInstance.track(MixpanelEvents.SIGN_UP.eventName, props)
        log("eventSignupType: [Type: $type | Duration: $duration]", TAG)
    }

    fun eventAcceptUserAgreement() {
        mixPanelInstance.track(MixpanelEvents.ACCEPT_USER_AGREEMENT.eventName)
        log("eventAcceptUserAgreement", TAG)
    }

    fun eventFirstLogIn(type: String) {
        val props = JSONObject()
        props.put(MixpanelProperties.FIRST_LOGIN_IN_TYPE.propertyName, type)
        mixPanelInstance.track(MixpanelEvents.FIRST_LOGIN_IN.eventName, props)
        log("eventFirstLogIn: [Type: $type]", TAG)
    }

    fun eventHomeProfile(profileComplete: Boolean) {
        val props = JSONObject()
        props.put(MixpanelProperties.HOME_PROFILE_COMPLETE.propertyName, profileComplete)
        mixPanelInstance.track(MixpanelEvents.HOME_PROFILE.eventName, props)
    }

    fun eventPairFilterOnboarding(startPairing: Boolean, bluetoothOn: Boolean) {
        val props = JSONObject()
        props.put(MixpanelProperties.PAIR_FILTER_ONBOARDING_START_PAIRING.propertyName, startPairing)
        props.put(MixpanelProperties.PAIR_FILTER_ONBOARDING_BLUETOOTH_ON.propertyName, bluetoothOn)
        mixPanelInstance.track(MixpanelEvents.PAIR_FILTER_ONBOARDING.eventName, props)
    }

    fun eventPushNotificationSoftAsk(status: Boolean) {
        val props = JSONObject()
        props.put(MixpanelProperties.PUSH_NOTIFICATION_SOFT_ASK_STATUS.propertyName, status)
        mixPanelInstance.track(MixpanelEvents.PUSH_NOTIFICATION_SOFT_ASK.eventName, props)
    }

    fun eventNotificationOpened(deepLinkScreen: String) {
        val props = JSONObject()
        props.put(MixpanelProperties.PUSH_NOTIFICATION_OPENED_SCREEN_DEEPLINKED.propertyName, deepLinkScreen)
        mixPanelInstance.track(MixpanelEvents.PUSH_NOTIFICATION_OPENED.eventName, props)
    }

    fun eventDeleteFilter() {
        mixPanelInstance.track(MixpanelEvents.DELETE_FILTER.eventName)
        // Deleting a filter also adjusts two profile counters, one up and one down; see
        // peoplePropertiesNumberOfFiltersDeleted.
        peoplePropertiesNumberOfFiltersDeleted()
    }

    fun eventOutdoorLocationPermissionStatus(status: Boolean) {
        val props = JSONObject()
        props.put(MixpanelProperties.OUTDOOR_LOCATION_PERMISSION_STATUS.propertyName, status)
        mixPanelInstance.track(MixpanelEvents.OUTDOOR_LOCATION_PERMISSION.eventName, props)
    }

    fun eventFilterPairingCanceled(screen: String) {
        val props = JSONObject()
        props.put(MixpanelProperties.FILTER_PAIRING_CANCELED_SCREEN.propertyName, screen)
        mixPanelInstance.track(MixpanelEvents.FILTER_PAIRING_CANCELED.eventName, props)
    }

    fun eventAppOpened(locationPermissionGranted: Boolean, bluetoothOn: Boolean, isColdStart: Boolean) {
        // isColdStart true gives "cold start", false gives "background".
        val appStatus = if (isColdStart) {
            "cold start"
        } else {
            "background"
        }

        val props = JSONObject()
        props.put(MixpanelProperties.APP_OPEN_ALLOW_LOCATION.propertyName, locationPermissionGranted)
        props.put(MixpanelProperties.APP_OPEN_APP_STATUS.propertyName, appStatus)
        props.put(MixpanelProperties.APP_OPEN_BLUETOOTH_ON.propertyName, bluetoothOn)
        mixPanelInstance.track(MixpanelEvents.APP_OPEN.eventName, props)

        // The profile gets its own permission label, "Always allow" or "Don't allow", which
        // differs from the "Always" label used in the pairing-flow event.
        peoplePropertiesAppOpened(locationPermissionGranted, bluetoothOn)
    }

    fun eventFilterTypeSelected(isSmartFilter: Boolean, entryPoint: MixpanelEventEntryPoint) {
        val props = JSONObject()
        props.put(MixpanelProperties.FILTER_TYPE_IS_SMART_FILTER.propertyName, isSmartFilter)
        // Only the entry point's screenName string is sent, not the enum constant itself.
        props.put(MixpanelProperties.FILTER_TYPE_ENTRY_POINT.propertyName, entryPoint.screenName)
        mixPanelInstance.track(MixpanelEvents.FILTER_TYPE_SELECTED.eventName, props)
    }

    fun eventStartScanningForBarcode() {
        mixPanelInstance.track(MixpanelEvents.START_SCANNING_FOR_BARCODE.eventName)
    }

    fun eventSmartFilterScanned() {
        mixPanelInstance.track(MixpanelEvents.SMART_FILTER_SCANNED.eventName)
    }

    fun eventBarcodeAdded() {
        mixPanelInstance.track(MixpanelEvents.BARCODE_FILTER_ADDED.eventName)
        // A barcode add raises BARCODE_FILTERS_ADDED by one; no other filter counter changes here.
        peoplePropertyNumberBarcodeFiltersAdded()
    }


    // -------------------------------------------------------------------------
    //                            USER PROFILE
    // -------------------------------------------------------------------------

    private fun peoplePropertiesAppOpened(locationPermissionGranted: Boolean, bluetoothOn: Boolean) {
        // Same mapping as the event: true gives "Always allow", false gives "Don't allow".
        val permissionType = if (locationPermissionGranted) {
            "Always allow"
        } else {
            "Don't allow"
        }

        val props = JSONObject()
        props.put(MixpanelPeopleProperties.APP_OPEN_PERMISSION_TYPE.peoplePropertyName, permissionType)
        props.put(MixpanelPeopleProperties.APP_OPEN_BLUETOOTH_ON.peoplePropertyName, bluetoothOn)
        // Last-open time is now, in the shared local-time format, replacing the previous value on
        // the profile.
        props.put(MixpanelPeopleProperties.APP_OPEN_LAST_OPEN.peoplePropertyName, SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date()))
        // The app version is a fixed literal, re-sent with every app open.
        props.put(MixpanelPeopleProperties.APP_VERSION.peoplePropertyName, "release 1.3.2.1327")
        // The open counter is raised before the set call; the two touch different properties, so
        // their order does not change the result.
        mixPanelInstance.people.increment(MixpanelPeopleProperties.NUMBER_APP_OPEN.peoplePropertyName, 1.0)
        mixPanelInstance.people.set(props)
    }

    /**
     * Writes all six home-profile answers in one set call, replacing any earlier values for those
     * keys.
     */
    fun peoplePropertiesHomeProfile(numFilters: Int, catChecked: Boolean, dogChecked: Boolean,
                                    smokersChecked: Boolean, hasAllergies: Boolean,
                                    hasRespiratoryConditions: Boolean) {
        val props = JSONObject()
        props.put(MixpanelPeopleProperties.NUMBER_OF_FILTERS_REPORTED_HOME.peoplePropertyName, numFilters)
        props.put(MixpanelPeopleProperties.ONBOARDING_CATS.peoplePropertyName, catChecked)
        props.put(MixpanelPeopleProperties.ONBOARDING_DOGS.peoplePropertyName, dogChecked)
        props.put(MixpanelPeopleProperties.ONBOARDING_SMOKERS.peoplePropertyName, smokersChecked)
        props.put(MixpanelPeopleProperties.ONBOARDING_ALLERGIES.peoplePropertyName, hasAllergies)
        props.put(MixpanelPeopleProperties.ONBOARDING_RESPIRATORY_CONDITIONS.peoplePropertyName, hasRespiratoryConditions)
        mixPanelInstance.people.set(props)
    }

    private fun peoplePropertiesIndoorDeviceLogin(added: Boolean) {
        val props = JSONObject()
        // Records the current time as the add date on every indoor login, including failed ones,
        // so only the latest attempt's time remains.
        props.put(MixpanelPeopleProperties.INDOOR_DATE_ADDED.peoplePropertyName, SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date()))
        props.put(MixpanelPeopleProperties.INDOOR_DEVICE.peoplePropertyName, added)
        mixPanelInstance.people.set(props)
    }

    /**
     * Raises both the added and active counters by one and stores firstAppOpen, formatted like the
     * other timestamps, as a fixed value each call.
     */
    fun peoplePropertiesBuyOnFilterDetails(firstAppOpen: Date) {
        val props = JSONObject()
        mixPanelInstance.people.increment(MixpanelPeopleProperties.BUY_ON_FILTER_DETAILS_NUMBER_OF_FILTERS_ADDED.peoplePropertyName, 1.0)
        mixPanelInstance.people.increment(MixpanelPeopleProperties.BUY_ON_FILTER_DETAILS_NUMBER_OF_FILTERS_ACTIVE.peoplePropertyName, 1.0)

        props.put(MixpanelPeopleProperties.BUY_ON_FILTER_DETAILS_FIRST_APP_OPEN.peoplePropertyName, SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(firstAppOpen))
        mixPanelInstance.people.set(props)
    }

    private fun peoplePropertiesNumberOfFiltersDeleted() {
        mixPanelInstance.people.increment(MixpanelPeopleProperties.NUMBER_OF_FILTERS_DELETED.peoplePropertyName, 1.0)
        // Paired-in-account is lowered by one here and raised by one in
        // peoplePropertyNumberFiltersInAccount, so three pairings and one delete leave it at 2;
        // the library does not stop it going below zero.
        mixPanelInstance.people.increment(MixpanelPeopleProperties.NUMBER_OF_FILTERS_PAIRED_IN_ACCOUNT.peoplePropertyName, -1.0)
    }

    /**
     * Unlike the filter-details variant, the active count is set to the caller's value here
     * instead of incremented; only the added counter is raised.
     */
    fun peoplePropertiesBuyOnProductDetails(firstAppOpen: Date, numberOfFiltersActive: Int) {
        val props = JSONObject()
        props.put(MixpanelPeopleProperties.BUY_ON_PRODUCT_DETAILS_FIRST_APP_OPEN.peoplePropertyName, SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(firstAppOpen))
        props.put(MixpanelPeopleProperties.BUY_ON_PRODUCT_DETAILS_NUMBER_OF_FILTERS_ACTIVE.peoplePropertyName, numberOfFiltersActive)
        mixPanelInstance.people.increment(MixpanelPeopleProperties.BUY_ON_PRODUCT_DETAILS_NUMBER_OF_FILTERS_ADDED.peoplePropertyName, 1.0)
        mixPanelInstance.people.set(props)
    }

    /**
     * Stores the upload time and adds one to the upload count, so each call records one upload.
     */
    fun peoplePropertiesSensorDataSent(date: Date) {
        val props = JSONObject()
        props.put(MixpanelPeopleProperties.SENSOR_DATA_SENT_LAST_UPLOAD.peoplePropertyName, SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(date))
        mixPanelInstance.people.increment(MixpanelPeopleProperties.SENSOR_DATA_SENT_NUMBER_OF_UPLOADS.peoplePropertyName, 1.0)
        mixPanelInstance.people.set(props)
    }

    private fun peoplePropertiesScreenViewIncrement() {
        mixPanelInstance.people.increment(MixpanelPeopleProperties.SCREEN_VIEW_PAGE_VIEW.peoplePropertyName, 1.0)
    }

    /**
     * Called only from eventFilterLocationPermission; the outdoor answer is kept under a separate
     * key by peoplePropertyLocationAllowedFromOutdoor.
     */
    private fun peoplePropertyLocationAllowed(allowed: Boolean) {
        val props = JSONObject()
        props.put(MixpanelPeopleProperties.LOCATION_ALLOWED.peoplePropertyName, allowed)
        mixPanelInstance.people.set(props)
    }

    fun peoplePropertyLocationAllowedFromOutdoor(allowed: Boolean) {
        val props = JSONObject()
        props.put(MixpanelPeopleProperties.LOCATION_ALLOWED_FROM_OUTDOOR.peoplePropertyName, allowed)
        mixPanelInstance.people.set(props)
    }

    /**
     * Counterpart to the decrement in peoplePropertiesNumberOfFiltersDeleted; callers pair these
     * to keep the account count in step.
     */
    fun peoplePropertyNumberFiltersInAccount() {
        mixPanelInstance.people.increment(MixpanelPeopleProperties.NUMBER_OF_FILTERS_PAIRED_IN_ACCOUNT.peoplePropertyName, 1.0)
    }

    fun peoplePropertyNumberFiltersReplaced() {
        mixPanelInstance.people.increment(MixpanelPeopleProperties.NUMBER_OF_FILTERS_REPLACED.peoplePropertyName, 1.0)
    }

    /**
     * This no-argument overload is the counter; the public overload taking a Date only writes a
     * timestamp.
     */
    private fun peoplePropertyNumberFiltersAdded() {
        mixPanelInstance.people.increment(MixpanelPeopleProperties.NUMBER_OF_FILTERS_ADDED.peoplePropertyName, 1.0)
    }

    fun peoplePropertyNumberBarcodeFiltersAdded() {
        mixPanelInstance.people.increment(MixpanelPeopleProperties.BARCODE_FILTERS_ADDED.peoplePropertyName, 1.0)
    }

    /**
     * Set, not set-once, so a later call replaces the stored first-add date.
     */
    fun peoplePropertyFirstFilterAdded(date: Date) {
        val props = JSONObject()
        props.put(MixpanelPeopleProperties.FIRST_FILTER_ADDED.peoplePropertyName, SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(date))
        mixPanelInstance.people.set(props)
    }

    /**
     * Despite its name, this overload changes no counter; it only overwrites the last
     * added-or-replaced timestamp with the given date.
     */
    fun peoplePropertyNumberFiltersAdded(date: Date) {
        val props = JSONObject()
        props.put(MixpanelPeopleProperties.LAST_FILTER_ADDED_OR_REPLACED.peoplePropertyName, SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(date))
        mixPanelInstance.people.set(props)
    }

    /**
     * Plain sign-up only links the email to the current distinct id; the profile's email and name
     * are not set here.
     */
    fun mixpanelSignUp(email: String) {
        registerAlias(email)
        log("mixpanelSignUp: [email: $email] - RegisterAlias", TAG)
    }

    /**
     * Social sign-up aliases first and then identifies by email and fills the profile, so alias
     * runs against the pre-login distinct id.
     */
    fun mixpanelSignUpWithSocialLogin(email: String) {
        registerAlias(email)
        registerUserProfile(email)
        log("mixpanelSignUpWithSocialLogin: [email: $email] - RegisterAlias", TAG)
    }

    /**
     * Login skips aliasing and only switches identity to the email and writes the profile fields.
     */
    fun mixpanelLogin(email: String) {
        registerUserProfile(email)
        log("mixpanelLogin: [email: $email] - RegisterAlias", TAG)
    }

    private fun registerUserProfile(email: String) {
        // Events after this carry the email as distinct id, and the people call does the same for
        // profile updates, so both must run before the set calls below.
        mixPanelInstance.identify(email)
        mixPanelInstance.people.identify(email)
        // Both the email and name profile fields receive the email string.
        mixPanelInstance.people.set(MixpanelPeopleProperties.PEOPLE_EMAIL.peoplePropertyName, email)
        mixPanelInstance.people.set(MixpanelPeopleProperties.PEOPLE_NAME.peoplePropertyName, email)
        log("registerUserProfile: [email: $email]", TAG)
    }

    private fun registerAlias(email: String) {
        // With null as the original, alias links the email to whatever distinct id the library
        // currently holds.
        mixPanelInstance.alias(email, null)
        val distinctId = mixPanelInstance.distinctId
        // Profile updates are directed to the current distinct id read back from the library, not
        // to the email.
        mixPanelInstance.people.identify(distinctId)
        log("registerAlias: [email: $email]", TAG)
    }

    /**
     * Sends the geofence event and marks the profile's geofence flag true; no method here sets the
     * flag back to false.
     */
    fun geofenceCreated() {
        eventGeofenceCreated()
        peoplePropertyGeofenceActive(true)
    }

    private fun eventGeofenceCreated() {
        mixPanelInstance.track(MixpanelEvents.GEOFENCE_CREATED.eventName)
    }

    private fun peoplePropertyGeofenceActive(active: Boolean) {
        val props = JSONObject()
        props.put(MixpanelPeopleProperties.GEOFENCE_ACTIVE.peoplePropertyName, active)
        mixPanelInstance.people.set(props)
    }

    /**
     * Only the region and language codes are passed on, never the enum values.
     */
    fun informGetUserInfoApiCalled(region: SupportedLocales.Region, language: SupportedLocales.Language) {
        eventGetUserInfoApiCall(region.code, language.code)
    }

    /**
     * Despite its event-style name, this sends no event; it only overwrites the account region and
     * language on the profile.
     */
    private fun eventGetUserInfoApiCall(region: String, language: String) {
        val props = JSONObject()
        props.put(MixpanelPeopleProperties.ACCOUNT_REGION.peoplePropertyName, region)
        props.put(MixpanelPeopleProperties.ACCOUNT_LANGUAGE.peoplePropertyName, language)
        mixPanelInstance.people.set(props)
    }
}
