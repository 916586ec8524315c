/*
 * Builds the user's profile and permission flags from the server's UserInfo and merges later
 * partial changes into it. fromApi creates a fresh profile from a full response and records its
 * region in SupportedLocales. updateWith overlays a UserInfoRequest onto an existing profile and
 * returns a new copy, leaving the receiver's val fields untouched. Nested data classes group the
 * user details, the notification and email flags, and the location soft-ask state. Only fromApi
 * writes the stored region, so a region change made through updateWith appears on the returned
 * profile alone.
 */
package com.obmetia.a3m_filtrete_android.data.model

import com.obmetia.a3m_filtrete_android.data.cache.base.Cacheable
import com.obmetia.a3m_filtrete_android.data.model.network.UserInfoRequest
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.obmetia.lib.utils.extensions.toDate
import java.util.Date
import java.util.Locale

/**
 * Represents the user data and permissions, built from the UserInfo sent back by the server.
 * It is saved and retrieved on a local cache.
 */
data class UserProfile(
    val userDetails: User,
    val notificationPermissions: NotificationPermission,
    val emailPermissions: EmailPermission,
    var locationServiceSoftAskDetails: LocationServiceSoftAsk,
    var houseInfoWasSet: Boolean,
    var locationServiceIsEnabled: Boolean,
    val deviceTag: String,
    val region: SupportedLocales.Region,
    val amazonSmartHomeLinked: Boolean,
    val googleSmartHomeLinked: Boolean
) : Cacheable {

    data class User(
        val temperatureUnit: String?,
        val firstName: String?,
        val lastName: String?,
        val email: String?,
        val userId: Int,
        val encodedPicture: String?
    )

    data class NotificationPermission(
        val enabledForFilterLife: Boolean,
        val enabledForOutdoorAirQuality: Boolean,
        val enabledForIndoorAirQuality: Boolean,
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

    /**
     * True until the soft-ask displayed flag is set, whether that flag came from fromApi or was
     * merged in by updateWith.
     */
    fun shouldDisplayDataSoftAsk(): Boolean {
        return !this.locationServiceSoftAskDetails.displayed
    }

    /**
     * Treats every null field of the request as "unchanged" and every non-null field as the new
     * value. For example, a request with firstName "Ann" and all other fields null returns a copy
     * that differs only in userDetails.firstName.
     */
    fun updateWith(userInfoRequest: UserInfoRequest): UserProfile {

        // A null request region skips the lookup entirely, so the current region is kept below
        // rather than being passed to Region.from.
        val region = userInfoRequest.region?.let { SupportedLocales.Region.from(it) }

        // Field-by-field fallback means a field cannot be cleared to null through this path,
        // because null always falls back to the old value.
        val user = userDetails.copy(
            temperatureUnit = userInfoRequest.temperatureUnit ?: userDetails.temperatureUnit,
            firstName = userInfoRequest.firstName ?: userDetails.firstName,
            lastName = userInfoRequest.lastName ?: userDetails.lastName,
            email = userInfoRequest.email ?: userDetails.email,
            userId = userInfoRequest.userId ?: userDetails.userId,
            encodedPicture = userInfoRequest.picture ?: userDetails.encodedPicture
        )

        val permission = notificationPermissions.copy(
            enabledForFilterLife =
            userInfoRequest.filterLifeNotificationEnabled ?: notificationPermissions.enabledForFilterLife,
            enabledForOutdoorAirQuality =
            userInfoRequest.outdoorAirQualityNotificationEnabled ?: notificationPermissions.enabledForOutdoorAirQuality,
            enabledForIndoorAirQuality =
            userInfoRequest.indoorAirQualityNotificationEnabled ?: notificationPermissions.enabledForIndoorAirQuality,
            androidNotificationsEnabled =
            userInfoRequest.androidNotificationsEnabled ?: notificationPermissions.androidNotificationsEnabled,
            iosNotificationsEnabled =
            userInfoRequest.iosNotificationsEnabled ?: notificationPermissions.iosNotificationsEnabled
        )

        // setInfoFlag and locationServiceAlwaysEnabledFlag are merged into new values here; the
        // receiver's var fields are not reassigned.
        val houseInfo = userInfoRequest.setInfoFlag ?: houseInfoWasSet
        val locationServiceIsEnabled = userInfoRequest.locationServiceAlwaysEnabledFlag ?: this.locationServiceIsEnabled

        // This pattern expects a trailing zone offset after the seconds, while fromApi parses with
        // no offset. If the string is null, there is no parsed date and the stored timestamp is
        // kept.
        val softAskTS = userInfoRequest.softAskDisplayedTS?.toDate("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)

        // Flag and timestamp are merged independently, so a request can mark the soft ask as
        // displayed while keeping the old timestamp.
        val softAsk = locationServiceSoftAskDetails.copy(
            displayed = userInfoRequest.softAskDisplayedFlag ?: locationServiceSoftAskDetails.displayed,
            timeStamp = softAskTS ?: locationServiceSoftAskDetails.timeStamp
        )

        val updatedRegion = region ?: this.region
        val emailPermissions = this.emailPermissions.copy(
            monthlyReport = userInfoRequest.emailMonthlyReport ?: this.emailPermissions.monthlyReport,
            filtreteBrandUpdates = userInfoRequest.emailBrandUpdates ?: this.emailPermissions.filtreteBrandUpdates
        )

        // deviceTag and googleSmartHomeLinked are not listed, so the copy always carries them over
        // unchanged from the receiver.
        return this.copy(
            userDetails = user,
            notificationPermissions = permission,
            emailPermissions = emailPermissions,
            locationServiceSoftAskDetails = softAsk,
            houseInfoWasSet = houseInfo,
            locationServiceIsEnabled = locationServiceIsEnabled,
            region = updatedRegion,
            amazonSmartHomeLinked = userInfoRequest.amazonSmartHomeLinked ?: this.amazonSmartHomeLinked
        )
    }

    companion object {
        /**
         * Every field is taken from the response as is, so UserInfo's non-null fields map straight
         * onto the constructor arguments. Calling this also stores the resolved region in
         * SupportedLocales as a side effect.
         */
        fun fromApi(userInfo: UserInfo): UserProfile {
            val region = SupportedLocales.Region.from(userInfo.region)
            SupportedLocales.storeUserRegion(region)
            val user =
                User(userInfo.temperatureUnit, userInfo.firstName, userInfo.lastName, userInfo.email, userInfo.userId, userInfo.picture)
            val permission = NotificationPermission(
                userInfo.filterLifeNotificationEnabled,
                userInfo.outdoorAirQualityNotificationEnabled,
                userInfo.indoorAirQualityNotificationEnabled,
                userInfo.androidNotificationsEnabled,
                userInfo.iosNotificationsEnabled
            )
            val emailPermissions = EmailPermission(userInfo.emailMonthlyReport, userInfo.emailBrandUpdates)
            // A null timestamp yields a null soft-ask date while the displayed flag is still
            // copied.
            val softAskTS = userInfo.softAskDisplayedTS?.toDate("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            val softAsk = LocationServiceSoftAsk(userInfo.softAskDisplayedFlag, softAskTS)
            // A missing device tag becomes an empty string, so deviceTag is never null.
            return UserProfile(
                user,
                permission,
                emailPermissions,
                softAsk,
                userInfo.setInfoFlag,
                userInfo.locationServiceAlwaysEnabledFlag,
                userInfo.deviceTag ?: "",
                region,
                userInfo.amazonSmartHomeLinked,
                userInfo.googleSmartHomeLinked
            )
        }
    }
}
