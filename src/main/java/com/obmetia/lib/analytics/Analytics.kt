/*
 * Declares the analytics operations the app uses: identity and aliasing, super and per-user
 * properties, counters, timers and event tracking. Both the concrete agents and the proxy that
 * fans out to them implement it.
 */
package com.obmetia.lib.analytics

import org.json.JSONObject

interface Analytics {
    fun createNewUserAlias(userId: String)
    fun identifyUser(userId: String)
    fun reset()
    fun forceUpdate()
    fun registerUserMainProperties(properties: JSONObject)
    fun removeUserMainProperty(propertyName: String)
    fun registerUserProperty(propertyName: String, propertyValue: Any)
    fun registerUserProperties(properties: JSONObject)
    fun removeUserProperty(propertyName: String)
    /**
     * Callers that omit incrementValue add 1.0.
     */
    fun incrementUserPropertyValue(propertyName: String, incrementValue: Double = 1.0)
    fun startTimer(name: String)
    /**
     * A null properties value reaches every agent; the Adobe agent then sends no action.
     */
    fun triggerEvent(name: String, properties: JSONObject? = null)
}
