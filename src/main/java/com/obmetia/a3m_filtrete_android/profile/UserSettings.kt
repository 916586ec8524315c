/*
 * Holds a user's profile settings and converts them to and from the UserInfo object used by the
 * API. fromApi is the only way to build one from server data, and it also stores the user's region
 * as a preference. The update methods replace whole nested value objects rather than mutating
 * them, and toApi flattens everything back into one UserInfo. copy gives an independent snapshot
 * whose nested objects can be swapped without affecting the original.
 */
package com.obmetia.a3m_filtrete_android.profile

import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales
import com.obmetia.a3m_filtrete_android.util.toDate
import com.obmetia.a3m_filtrete_android.util.toFormatString
import java.text.ParseException
import java.util.Date
import java.util.Locale

/**
 * The constructor is private, so instances come only from fromApi or copy.
 */
class UserSettings private constructor(
    userDetails: User,
    notificationPermissions: NotificationPermission,
    emailPermissions: EmailPermission,
    locationServiceSoftAskDetails: LocationServiceSoftAsk,
    var houseInfoWasSet: Boolean,
    var locationServiceIsEnabled: Boolean,
    val deviceTag: String,
    val region: SupportedLocales.Region
) {

    /**
     * These four properties have private setters, so outside code can change them only through the
     * update methods below, each of which swaps in a fresh value object.
     */
    var userDetails = userDetails
        private set
    var notificationPermissions = notificationPermissions
        private set
    var emailPermissions = emailPermissions
        private set
    var locationServiceSoftAskDetails = locationServiceSoftAskDetails
        private set

    companion object {

        /**
         * The annotation declares ParseException for Java callers; it can come from parsing the
         * soft-ask timestamp string.
         */
        @Throws(ParseException::class)
        fun fromApi(userInfo: UserInfo): UserSettings {

            val region = SupportedLocales.Region.from(userInfo.region) //parse region that user have
            // This side effect runs before any other field is read, so the region preference is
            // stored even if the later timestamp parse throws.
            SupportedLocales.storeUserRegion(region) //store as preference

            val user = User(
                userInfo.firstName,
                userInfo.lastName,
                userInfo.email,
                userInfo.picture
            )

            val notificationPermissions = NotificationPermission(
                userInfo.filterLifeNotificationEnabled,
                userInfo.airQualityNotificationEnabled,
                userInfo.androidNotificationsEnabled,
                userInfo.iosNotificationsEnabled
            )

            val emailPermissions = EmailPermission(userInfo.emailMonthlyReport, userInfo.emailBrandUpdates)

            // The timestamp is parsed only when the displayed flag is true; if the flag is false,
            // any timestamp sent by the server is dropped and stored as null.
            val softAskDetails = LocationServiceSoftAsk(
                userInfo.softAskDisplayedFlag,
                if (userInfo.softAskDisplayedFlag) userInfo.softAskDisplayedTS?.toDate("yyyy-MM-dd'T'HH:mm:ss", Locale.US) else null
            )

            return UserSettings(
                user, notificationPermissions, emailPermissions, softAskDetails,
                userInfo.setInfoFlag, userInfo.locationServiceAlwaysEnabledFlag, userInfo.deviceTag, region
            )
        }
    }

    fun updateEmail(email: String) {
        userDetails = User(userDetails.firstName, userDetails.lastName, email, userDetails.encodedPicture)
    }

    fun changeNotificationPermissions(grantedForFilterLife: Boolean, grantedForAirQuality: Boolean) {
        // The Android flag is always forced to true here, while the iOS flag keeps its current
        // value.
        notificationPermissions = NotificationPermission(
            grantedForFilterLife,
            grantedForAirQuality,
            true,
            notificationPermissions.iosNotificationsEnabled
        )
    }

    fun changeEmailPermissions(brandUpdates: Boolean, monthlyReport: Boolean) {
        // The arguments are passed in the reverse of this method's parameter order to match the
        // EmailPermission constructor, so brandUpdates ends up in filtreteBrandUpdates.
        emailPermissions = EmailPermission(monthlyReport, brandUpdates)
    }

    fun informLocationSoftAskWasShown(at: Date) {
        // A new Date is built from the millisecond value, so later changes the caller makes to its
        // own Date object do not alter the stored timestamp.
        locationServiceSoftAskDetails = LocationServiceSoftAsk(true, Date(at.time))
    }

    fun toApi(): UserInfo {
        return UserInfo(
            firstName = userDetails.firstName,
            lastName = userDetails.lastName,
            email = userDetails.email,
            picture = userDetails.encodedPicture,
            region = region.code,
            filterLifeNotificationEnabled = notificationPermissions.enabledForFilterLife,
            airQualityNotificationEnabled = notificationPermissions.enabledForAirQuality,
            deviceTag = deviceTag,
            iosNotificationsEnabled = notificationPermissions.iosNotificationsEnabled,
            androidNotificationsEnabled = notificationPermissions.androidNotificationsEnabled,
            setInfoFlag = houseInfoWasSet,
            locationServiceAlwaysEnabledFlag = locationServiceIsEnabled,
            softAskDisplayedFlag = locationServiceSoftAskDetails.displayed,
            softAskDisplayedTS = if (locationServiceSoftAskDetails.displayed) {
                // The timestamp is written with a zone offset pattern, so a time in UTC is sent
                // with a trailing +0000; it is sent only when displayed is true.
                locationServiceSoftAskDetails.timeStamp?.toFormatString("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
            } else {
                null
            },
            emailMonthlyReport = emailPermissions.monthlyReport,
            emailBrandUpdates = emailPermissions.filtreteBrandUpdates
        )
    }

    /**
     * Each nested data class copy is shallow, so the Date inside the soft-ask details stays shared
     * between the original and the copy.
     */
    fun copy(): UserSettings {
        return UserSettings(
            userDetails.copy(),
            notificationPermissions.copy(),
            emailPermissions.copy(),
            locationServiceSoftAskDetails.copy(),
            houseInfoWasSet,
            locationServiceIsEnabled,
            deviceTag,
            region
        )
    }

    /**
     * All fields are nullable because they come straight from the API object without checks.
     */
    data class User(
        val firstName: String?,
        val lastName: String?,
        val email: String?,
        val encodedPicture: String?
    )

    data class NotificationPermission(
        val enabledForFilterLife: Boolean,
        val enabledForAirQuality: Boolean,
        val androidNotificationsEnabled: Boolean,
        val iosNotificationsEnabled: Boolean
    )

    data class EmailPermission(
        val monthlyReport: Boolean,
        val filtreteBrandUpdates: Boolean
    )

    data class LocationServiceSoftAsk(
        val displayed: Boolean,
        val timeStamp: Date?
    )
}
