/*
 * Immutable user profile record: name, email and picture may be null, while region, device tag and
 * the notification and consent flags are required; as a data class it has value equality and
 * copy().
 */
package com.obmetia.a3m_filtrete_android.profile

data class UserInfo(
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val picture: String?,
    val region: String,
    val filterLifeNotificationEnabled: Boolean,
    val airQualityNotificationEnabled: Boolean,
    val deviceTag: String,
    val iosNotificationsEnabled: Boolean,
    val androidNotificationsEnabled: Boolean,
    val setInfoFlag: Boolean,
    val locationServiceAlwaysEnabledFlag: Boolean,
    val softAskDisplayedFlag: Boolean,
    val softAskDisplayedTS: String?,
    val deviceType: String = DEVICE_TYPE,
    val emailMonthlyReport: Boolean,
    val emailBrandUpdates: Boolean
){
    companion object {
        /**
         * Default for deviceType, used when a caller omits that argument; being private, other
         * code can reach it only through that default.
         */
        private const val DEVICE_TYPE = "android"
    }
}
