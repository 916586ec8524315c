/*
 * Declares the single entry point through which app code reports analytics: named events, people
 * properties, super properties and identity calls such as identifyUser, registerUserIdAlias and
 * logout. The interface holds no logic; AnalyticsTriggerFactory returns an AnalyticsTriggerImpl
 * built around an AnalyticsProxy over several agents. Every method returns Unit, so callers fire
 * and forget, passing plain values or the property value types imported above. Members marked
 * @Throws declare JSONException, and the default parameter values declared here are inherited by
 * every implementation, which cannot redeclare them.
 */
package com.obmetia.lib.analytics.trigger

import com.obmetia.lib.analytics.events.Event
import com.obmetia.lib.analytics.events.types.EventType
import com.obmetia.lib.analytics.model.AnalyticsSensorDataCollectionInfo
import com.obmetia.lib.analytics.properties.AnalyticsEventActions
import com.obmetia.lib.analytics.properties.AnalyticsEventEntryPoint
import com.obmetia.lib.analytics.properties.AnalyticsEventsFilterPairingCancelledScreen
import com.obmetia.lib.analytics.properties.AnalyticsEventsPropertiesHelpInPairingSection
import com.obmetia.lib.analytics.properties.AnalyticsLogoutTriggerProperties
import com.obmetia.lib.analytics.properties.FilterTypePropertyValues
import com.obmetia.lib.analytics.properties.ScreenNamePropertyValues
import com.obmetia.lib.analytics.properties.ToastTypePropertyValues
import com.obmetia.lib.analytics.properties.UserActionPropertyValues

import java.util.Date

import org.json.JSONException

/**
 * Default authentication method used by eventFirstLogin and eventSignupType when callers omit it;
 * eventLoginType has no default and always needs an explicit value.
 */
private const val DEFAULT_AUTHENTICATION_METHOD = "Email"

/**
 * Class to trigger the analytics event
 */
interface AnalyticsTrigger {
    fun trackAlexaLinking(linked: Boolean)
    fun trackGoogleLinking(linked: Boolean)
    fun eventScreenView(
        pageName: ScreenNamePropertyValues,
        pageSessionLength: Long
    )
    fun eventDataGapWithLocationAccess()
    fun eventDataGapWithoutLocationAccess(action: String)
    fun eventPullToRefreshToast(
        toastType: ToastTypePropertyValues,
        userAction: UserActionPropertyValues
    )
    @Throws(JSONException::class)
    fun eventPullToRefreshSensorConnection(connectionSuccessful: Boolean)
    fun eventPullToRefreshDataCollection()
    fun eventOutdoorAdded()
    fun eventSensorFound(
        sensorFoundState: String,
        macAddress: String
    )
    fun eventWidgetActivation(
        widgetKind: String,
        widgetFamily: String,
        configurationType: String
    )
    fun eventWidgetButtonActivation(
        widgetKind: String,
        buttonType: String,
        widgetFamily: String,
        configurationType: String,
        buttonResult: String
    )
    fun eventWidgetAdded(
        widgetKind: String,
        widgetFamily: String,
        configurationType: String
    )
    fun eventWidgetUninstall(
        widgetKind: String,
        widgetFamily: String,
        configurationType: String
    )

    fun eventAcceptUserAgreement(
        status: Boolean
    )
    /**
     * Only family is required; the other fields default to null, so callers pass named arguments
     * for whatever product details they have, e.g. eventProductImageError(family, upc = code).
     */
    fun eventProductImageError(
        family: String,
        mpr: String? = null,
        upc: String? = null,
        size: String? = null,
        model: String? = null
    )
    fun eventLocationNotRightNow(cancel: Boolean)
    fun registerPeoplePropertyUserId(userId: Int)
    fun eventSensorDataCollectionInfo(
        sensorDataCollection: AnalyticsSensorDataCollectionInfo
    )
    fun eventMyAirSoftAsk(action: String)
    fun incrementNumberOfFiltersReplacedProperty()
    fun searchForAddress()
    fun eventEditProfile()
    fun eventChangeEmail(email: String)
    fun eventChangePassword()
    /**
     * Because the defaulted loginType comes before a required parameter, callers can omit it only
     * by naming the second argument, e.g. eventFirstLogin(secondsBetweenSignUpAndFirstLogin = 42)
     * reports loginType "Email".
     */
    @Throws(JSONException::class)
    fun eventFirstLogin(
        loginType: String = DEFAULT_AUTHENTICATION_METHOD,
        secondsBetweenSignUpAndFirstLogin: Long
    )
    @Throws(JSONException::class)
    fun eventLoginType(
        loginType: String
    )
    /**
     * As with eventFirstLogin, omitting type requires naming duration, e.g.
     * eventSignupType(duration = 10) uses type "Email".
     */
    @Throws(JSONException::class)
    fun eventSignupType(
        type: String = DEFAULT_AUTHENTICATION_METHOD,
        duration: Long
    )
    fun eventAppOpened(
        locationPermissionGranted: Boolean,
        bluetoothOn: Boolean,
        isColdStart: Boolean,
        isAccessibilityAvailable: Boolean
    )
    /** Notification Presented Event */
    @Throws(JSONException::class)
    fun notificationPresented(action: String)

    fun eventAmazonTeaser(
        amazonScreen: String
    )
    fun eventAmazonOneTime()
    fun eventAmazonAutoOrder(
        startScreen: String
    )
    /**
     * filterPercentage is typed as Number, so Int, Long or Double values are all accepted without
     * conversion; how they are serialized is left to the implementation.
     */
    @Throws(JSONException::class)
    fun eventAmazonErrorOnDRS(filterPercentage: Number, errorCode: String)
    @Throws(JSONException::class)
    fun eventAmazonConfirmation(filterPercentage: Number, startScreen: String)
    fun eventStartScanningForBarcode()
    fun eventProductFamily(familyType: String)
    fun eventIndoorDeviceLogIn(success: Boolean)
    /**
     * duration defaults to -1 when omitted, so implementations receive -1 rather than a missing
     * value; errorCount accepts any Number subtype.
     */
    fun eventSearchingForSensor(
        sensorFound: Boolean,
        errorCount: Number,
        duration: Int = -1
    )

    fun eventRoomNaming(
        completed: Boolean
    )
    fun eventPropertyNaming(
        completed: Boolean
    )

    fun eventSizeSelected(size: String, familyType: String)

    fun eventSmartFilterScanned()
    fun eventFilterPairingCanceled(screen: AnalyticsEventsFilterPairingCancelledScreen)
    fun eventHelpAction()
    fun eventHelpInPairing(
        errorSection: AnalyticsEventsPropertiesHelpInPairingSection
    )
    fun eventSmartFilterSoftAsk(
        action: String
    )
    fun updateFirstFilterAddedProperty(date: Date)
    fun updateLastFilterAddedOrReplacedProperty(date: Date)
    fun registerLastSelectedChartStatus(status: String)
    fun updateNumberOfFilterDevicesProperties(
        numberOfSmartFilters: Int,
        numberOfHvacFilters: Int,
        numberOfRapFilters: Int
    )
    /**
     * registerSuperPropertyUserId declares JSONException while unregisterSuperPropertyUserId does
     * not, so only registration needs handling by Java callers.
     */
    @Throws(JSONException::class)
    fun registerSuperPropertyUserId(userId: Int)
    fun unregisterSuperPropertyUserId()
    @Throws(JSONException::class)
    fun eventLogout(logoutTriggerProperty: AnalyticsLogoutTriggerProperties)
    fun updateNumberOfWidgetProperties(propertiesMap: Map<String, Int>)
    fun updateNumberOfProperties(numberOfProperties: Int)
    fun registerUserIdAlias(userId: Int)
    fun problematicUPCFound(
        action: AnalyticsEventActions,
        upc: String?
    )
    fun eventFilterSelected(
        smart: Boolean,
        familyType: String,
        mpr: String
    )
    fun unableToFixUPC(
        action: AnalyticsEventActions
    )
    fun eventFilterTypeSelected(
        isSmartFilter: Boolean,
        entryPoint: AnalyticsEventEntryPoint
    )
    fun eventSmartFilterPairingStart(
        entryPoint: AnalyticsEventEntryPoint
    )
    fun updateNumberOfOutdoorsInAccount(outdoorsInAccount: Int)
    fun updateNumberOfIndoorsInAccount(
        numberOfPurpleAirDevices: Int,
        numberOfSrapDevices: Int
    )
    fun incrementNumberOfFiltersAddedProperty()
    fun updateNumberOfSrapModelInAccount(
        numberOfTowerSrapDevices: Int,
        numberOfConsoleSrapDevices: Int
    )
    fun updateNumberOfSrapWithoutPropertyInAccount(
        numberOfFfsSrapDevicesWithoutProperty: Int,
        numberOfSrapDevicesWithoutProperty: Int
    )

    fun eventLocationPermissionOnPairingFlow(granted: Boolean)
    fun eventLocationPermissionOnPairingFlowOnlyWhileUsing()
    fun incrementNumberOfOutdoorFiltersDeletedProperty()
    fun eventFilterReplacedWithSmartFilter()
    /**
     * Every parameter must be supplied since none has a default; only filterType and
     * isProblematicSensor are non-null, so unknown details are passed as null.
     */
    fun eventFilterAdded(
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
    )
    /**
     * Unlike eventFilterAdded, filterPercentage here is a non-null Int, there is no installation
     * date, and the fields are named propertyName and fullName instead of filterProperty and
     * filterFullName.
     */
    fun eventFilterReplaced(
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
    )
    /**
     * Takes a free-form screen name String, whereas eventScreenView takes a
     * ScreenNamePropertyValues page name with a session length.
     */
    fun eventScreenViewDuration(
        screenName: String,
        duration: Long
    )
    @Throws(JSONException::class)
    fun eventSensorPowerCycle(
        filterId: String
    )

    fun unregisterSuperPropertyUserEmail()
    @Throws(JSONException::class)
    fun informGetUserInfoApiCalled(
        region: String,
        language: String
    )

    /**
     * Increment page view property tracking
     */
    fun peoplePropertiesIncrementPageView()

    fun addNewProperty()

    /**
     * Generic path for Event objects built elsewhere, alongside the dedicated methods above;
     * startEventTimer is keyed by EventType rather than by an Event instance.
     */
    fun triggerEvent(event: Event)
    fun startEventTimer(eventType: EventType)
    @Throws(JSONException::class)
    fun peoplePropertiesHomeProfile(
        numFilters: Int,
        catChecked: Boolean,
        dogChecked: Boolean,
        smokersChecked: Boolean,
        hasAllergies: Boolean,
        hasRespiratoryConditions: Boolean)

    fun peoplePropertiesLastSensorDataUpload(lastUpload: Date)

    fun peoplePropertyNewestDataSample(date: Date)
    /**
     * identifyUser takes an Int id like registerUserIdAlias and the register*UserId methods,
     * whereas AnalyticsTriggerFactory.create receives the user id as a nullable String.
     */
    fun identifyUser(userId: Int)
    fun flush()
    fun logout()
    fun airMonitoringDetailsSegmentChanged(period: String)
}
