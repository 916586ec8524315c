/*
 * Maps each Analytics call onto one Mixpanel instance, obtained for the given context with a fixed
 * token. Identity calls update both the event distinct id and the People profile. Super properties
 * attach to every later event, while People calls edit the stored profile. startTimer marks a
 * start that a later triggerEvent with the same name is measured against, and forceUpdate flushes
 * queued events.
 */
package com.obmetia.lib.analytics

import android.content.Context
import com.obmetia.lib.utils.extensions.log
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.json.JSONObject

class MixPanelAnalyticsAgent(context: Context) : AnalyticsAgent {

   private val mixPanelInstance = MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN")

    override fun createNewUserAlias(userId: String) {
        // Aliases userId to the current distinct id. It then identifies with whatever distinct id
        // Mixpanel reports afterwards, not with userId itself.
        mixPanelInstance.alias(userId, mixPanelInstance.distinctId)
        val newDistinctId = mixPanelInstance.distinctId
        identifyUser(newDistinctId)
    }

    override fun identifyUser(userId: String) {
        mixPanelInstance.identify(userId)
        // Profile updates made through people later in this class go to the id given here.
        mixPanelInstance.people.identify(userId)
    }

    override fun reset() {
        mixPanelInstance.reset()
    }

    override fun forceUpdate() {
        mixPanelInstance.flush()
    }

    override fun registerUserMainProperties(properties: JSONObject) {
        mixPanelInstance.registerSuperProperties(properties)
    }

    override fun removeUserMainProperty(propertyName: String) {
        mixPanelInstance.unregisterSuperProperty(propertyName)
    }

    override fun registerUserProperty(propertyName: String, propertyValue: Any) {
        mixPanelInstance.people.set(propertyName, propertyValue)
    }

    override fun registerUserProperties(properties: JSONObject) {
        mixPanelInstance.people.set(properties)
    }

    override fun removeUserProperty(propertyName: String) {
        mixPanelInstance.people.unset(propertyName)
    }

    override fun incrementUserPropertyValue(propertyName: String, incrementValue: Double) {
        mixPanelInstance.people.increment(propertyName, incrementValue)
    }

    override fun startTimer(name: String) {
        log("starting timer for: $name")
        mixPanelInstance.timeEvent(name)
    }

    override fun triggerEvent(name: String, properties: JSONObject?) {
        log("triggering event: $name - $properties")
        // A null properties value is passed through unchanged.
        mixPanelInstance.track(name, properties)
    }
}
