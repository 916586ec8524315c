/*
 * Builds the AnalyticsTrigger for the app by combining an Adobe agent and a Mixpanel agent behind
 * one AnalyticsProxy.
 */
package com.obmetia.lib.analytics.trigger

import android.content.Context

import com.obmetia.lib.analytics.AdobeAnalyticsAgent
import com.obmetia.lib.analytics.AnalyticsAgent
import com.obmetia.lib.analytics.AnalyticsProxy
import com.obmetia.lib.analytics.MixPanelAnalyticsAgent
import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes

/** A factory to instantiate the Analytics Trigger instance. */
class AnalyticsTriggerFactory {
    /**
     * Each call creates fresh agents and a new proxy; the Adobe agent gets the nullable userId and
     * a list holding only SCREEN_VIEW, buildType is the constant "release", and only versionName
     * comes from the caller.
     */
    fun create(context: Context, userId: String?, appVersion: String): AnalyticsTrigger {
        val adobeAnalyticsAgent = AdobeAnalyticsAgent(userId, listOf(AnalyticsEventTypes.SCREEN_VIEW))
        val mixPanelAnalyticsAgent = MixPanelAnalyticsAgent(context)

        val analyticsProxy = AnalyticsProxy(listOf<AnalyticsAgent>(adobeAnalyticsAgent, mixPanelAnalyticsAgent))

        return AnalyticsTriggerImpl(
            context = context,
            analyticsInstance = analyticsProxy,
            buildType = "release",
            versionName = appVersion
        )
    }
}
