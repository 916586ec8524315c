package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.properties.AnalyticsBuyReplacementOriginProperties
import com.obmetia.lib.analytics.properties.AnalyticsProperties

/**
 * Sealed class for all Analytics Filter Life Events.
 */
sealed class Filter {

    /**
     * Class for Filter replacement instructions.
     */
    class ReplacementInstructions(
        filterLifePercentage: Int,
        deviceType: DeviceTypeName,
    ) : Event(
        eventType = AnalyticsEventTypes.REPLACEMENT_INSTRUCTIONS,
        properties = *arrayOf(
            AnalyticsProperties.FILTER_LIFE_PERCENTAGE to filterLifePercentage,
            AnalyticsProperties.DEVICE_TYPE to deviceType.value
        )
    )

    /**
     * Class for Buy Filter Replacement Indoor.
     */
    class BuyReplacementIndoor(
        filterLifePercentage: Int,
        deviceType: DeviceTypeName,
        wasSuccessful: Boolean,
    ) : Event(
        eventType = AnalyticsEventTypes.BUY_REPLACEMENT,
        properties = *arrayOf(
            AnalyticsProperties.FILTER_LIFE_PERCENTAGE to filterLifePercentage,
            AnalyticsProperties.DEVICE_TYPE to deviceType.value,
            AnalyticsProperties.API_SUCCESS to wasSuccessful
        )
    )

    /**
     * Class for Buy Filter Replacement event.
     */
    class BuyReplacementFilter(
        filterFamily: String,
        mpr: String,
        upcs: List<String>,
        size: String,
        filterModel: String,
        buyPressedStartScreen: String,
        retailers: String,
        totalAvailable: Int,
        filterPercentage: String?,
        installDate: String?
    ) : Event(
        eventType = AnalyticsEventTypes.BUY_BUTTON_PRESSED,
        properties = *arrayOf(
            AnalyticsProperties.BUY_PRESSED_FILTER_FAMILY to filterFamily,
            AnalyticsProperties.BUY_PRESSED_MPR to mpr,
            AnalyticsProperties.BUY_PRESSED_SIZE to size,
            AnalyticsProperties.BUY_PRESSED_UPC to upcs,
            AnalyticsProperties.BUY_PRESSED_FILTER_MODEL to filterModel,
            AnalyticsProperties.BUY_PRESSED_START_SCREEN to buyPressedStartScreen,
            AnalyticsProperties.BUY_PRESSED_RETAILERS to retailers,
            AnalyticsProperties.BUY_PRESSED_TOTAL_AVAILABLE to totalAvailable,
            AnalyticsProperties.BUY_PRESSED_FILTER_PERCENTAGE to filterPercentage,
            AnalyticsProperties.BUY_PRESSED_DATE_INSTALLED to installDate
        )
    )

    /**
     * Class for the event that generates when a retailer is selected during buy replacement flow.
     *
     * @property BuyReplacementRetailerSelected buy replacement filter retailer selected event.
     */
    class BuyReplacementRetailerSelected(
        retailerName: String,
        from: AnalyticsBuyReplacementOriginProperties,
    ) : Event(
        eventType = AnalyticsEventTypes.RETAILER_SELECTED,
        properties = *arrayOf(
            AnalyticsProperties.RETAILER_SELECTED to retailerName,
            AnalyticsProperties.RETAILER_SELECTED_FROM to from.value
        )
    )

    /**
     * Class for DRS Manage event.
     *
     * @property DrsManage DRS Manage event.
     */
    class DrsManage(
        filterPercentage: Number,
    ) : Event(
        eventType = AnalyticsEventTypes.AMAZON_MANAGE,
        properties = *arrayOf(
            AnalyticsProperties.AMAZON_MANAGE_FILTER_PERCENTAGE to filterPercentage,
        )
    )
}
