/*
 * Sends events to Adobe Mobile Core and tags each one with the identified user's id under a fixed
 * key. Screen views are sent as state tracks and all other events as action tracks. The user id
 * lives in a mutable field that identifyUser sets and reset clears. Actions are dropped while that
 * field is null, but screen views still go out carrying a null id. The remaining interface methods
 * do nothing for this backend.
 */
package com.obmetia.lib.analytics

import com.adobe.marketing.mobile.MobileCore
import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.utils.extensions.logError
import org.json.JSONException
import org.json.JSONObject

private const val USER_KEY = "unique_identifier"

class AdobeAnalyticsAgent(
        var userId: String? = null,
        private val filterOut: List<AnalyticsEventTypes>
) : AnalyticsAgent {

    override fun identifyUser(userId: String) {
        this.userId = userId
    }

    override fun reset() {
        userId = null
    }

    override fun triggerEvent(name: String, properties: JSONObject?) {
        // Screen views are matched by name before the filter check, so filterOut never suppresses
        // them, and their properties are ignored.
        when(name) {
            AnalyticsEventTypes.SCREEN_VIEW.eventTypeName -> {
                val map = mutableMapOf<String, String?>(Pair(USER_KEY, userId))
                MobileCore.trackState(name, map)
            }
            else -> {
                // Any filtered type whose eventTypeName equals the event name drops the action
                // entirely.
                if(filterOut.any { it.eventTypeName == name }) return
                // A null properties object sends nothing, even when a user is identified. An
                // unidentified user also sends nothing, because toMap returns null.
                properties?.let { it.toMap()?.let { MobileCore.trackAction(name, it) }}
            }
        }
    }

    // Returns null when no user has been identified yet
    private fun JSONObject.toMap(): MutableMap<String, String>? {
        return userId?.let {
            mutableMapOf<String, String>(Pair(USER_KEY, it)).apply {
                (this@toMap.keys()).forEach { key ->
                    try {
                        // Each value is converted to a string. A JSON key equal to USER_KEY
                        // overwrites the user id that was put in first.
                        this[key] = this@toMap[key].toString()
                    } catch (e: JSONException) {
                        // A key that fails to read is logged and skipped, and the remaining keys
                        // are still copied.
                        logError(e)
                    }
                }
            }
        }
    }

    override fun createNewUserAlias(userId: String) {}

    override fun forceUpdate() {}

    override fun registerUserMainProperties(properties: JSONObject) {}

    override fun removeUserMainProperty(propertyName: String) {}

    override fun registerUserProperty(propertyName: String, propertyValue: Any) {}

    override fun registerUserProperties(properties: JSONObject) {}

    override fun removeUserProperty(propertyName: String) {}

    override fun incrementUserPropertyValue(propertyName: String, incrementValue: Double) {}

    override fun startTimer(name: String) {}
}
