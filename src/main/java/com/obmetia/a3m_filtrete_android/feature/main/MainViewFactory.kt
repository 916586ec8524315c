/*
 * Builds the Intents that open MainActivity, each with boolean or string extras that mark why it
 * was opened: login, notification deep link, widget, shop, or a plain open with an optional
 * disabled-Bluetooth flag. The keys live in the companion object, plus EXTRA_DEVICE_ID from shared
 * constants, and the activity must read them through the same constants.
 */
package com.obmetia.a3m_filtrete_android.feature.main

import android.content.Context
import android.content.Intent
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_ID

class MainViewFactory {

    /**
     * Reached only through the public two-argument intent, which passes just isBleDisabled, so
     * every other flag is written as false and the device id as null.
     */
    private fun intent(
        context: Context,
        isBleDisabled: Boolean = false,
        deviceId: String? = null,
        isGoingToFilterDetails: Boolean = false,
        isGoingToOutdoorDetails: Boolean = false,
        isGoingToIndoorDetails: Boolean = false,
        isGoingToSoftAsk: Boolean = false,
        isGoingToProductsList: Boolean = false,
        isFromWidget: Boolean = false
    ): Intent =
        intent(context).apply {
            putExtra(EXTRA_DISABLED_BLE, isBleDisabled)
            putExtra(EXTRA_IS_FILTER_DETAILS, isGoingToFilterDetails)
            putExtra(EXTRA_IS_OUTDOOR_DETAILS, isGoingToOutdoorDetails)
            putExtra(EXTRA_IS_INDOOR_DETAILS, isGoingToIndoorDetails)
            putExtra(EXTRA_IS_SOFT_ASK_LOCATION, isGoingToSoftAsk)
            putExtra(EXTRA_IS_PRODUCTS_LIST, isGoingToProductsList)
            // Readers must use the same key, and notificationIntent repeats it.
            putExtra(EXTRA_DEVICE_ID, deviceId)
            putExtra(EXTRA_STARTING_FROM_WIDGET, isFromWidget)
            // SINGLE_TOP lets an existing MainActivity at the top of the stack receive this Intent
            // instead of starting a new instance.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

    fun loginIntent(context: Context, locationFlag: Boolean) =
        Intent(context, MainActivity::class.java).apply {
            putExtra(EXTRA_LOGIN_FLAG, true)
            putExtra(EXTRA_LOCATION_FLAG, locationFlag)
        }

    /**
     * The named isBleDisabled argument selects the private overload; its inner call
     * intent(context) resolves to the one-parameter overload, which has no defaults.
     */
    fun intent(
        context: Context,
        shouldAlertAboutDisabledBluetooth: Boolean = false
    ) = intent(
        context = context,
        isBleDisabled = shouldAlertAboutDisabledBluetooth
    )

    fun notificationIntent(
        context: Context,
        deepLink: String,
        deviceId: String
    ) =
        Intent(context, MainActivity::class.java).apply {
            putExtra(EXTRA_DEEP_LINK, deepLink)
            putExtra(EXTRA_DEVICE_ID, deviceId)
            putExtra(EXTRA_NOTIFICATION_FLAG, true)
        }

    fun widgetIntent(
        context: Context
    ) =
        Intent(context, MainActivity::class.java).apply {
            putExtra(EXTRA_STARTING_FROM_WIDGET, true)
        }

    fun shopIntent(
        context: Context
    ) =
        Intent(context, MainActivity::class.java).apply {
            putExtra(EXTRA_IS_PRODUCTS_LIST, true)
        }

    fun intent(context: Context) = Intent(context, MainActivity::class.java)

    companion object {
        const val EXTRA_LOCATION_FLAG = "EXTRA_LOCATION_FLAG"
        const val EXTRA_NOTIFICATION_FLAG = "EXTRA_NOTIFICATION_FLAG"
        const val EXTRA_IS_FILTER_DETAILS = "EXTRA_IS_FILTER_DETAILS"
        const val EXTRA_IS_OUTDOOR_DETAILS = "EXTRA_IS_OUTDOOR_DETAILS"
        const val EXTRA_IS_INDOOR_DETAILS = "EXTRA_IS_INDOOR_DETAILS"
        const val EXTRA_IS_SOFT_ASK_LOCATION = "EXTRA_IS_SOFT_ASK_LOCATION"
        const val EXTRA_IS_PRODUCTS_LIST = "EXTRA_IS_PRODUCTS_LIST"
        const val EXTRA_LOGIN_FLAG = "EXTRA_LOGIN_FLAG"
        const val EXTRA_DISABLED_BLE = "EXTRA_DISABLED_BLE"
        const val EXTRA_DEEP_LINK = "EXTRA_DEEP_LINK"
        // Its value lacks the EXTRA_ prefix, so match on the constant, not on its name.
        const val EXTRA_STARTING_FROM_WIDGET = "STARTING_FROM_WIDGET"
    }
}
