/*
 * Forwards every Analytics call to each agent in list order, so a single call reaches all
 * configured backends. It keeps no state beyond the agent list, and an empty list makes every call
 * a no-op. The same JSONObject instance is handed to each agent in turn, so a change one agent
 * makes is seen by the agents after it. Nothing here catches exceptions, so a throwing agent stops
 * delivery to the agents that follow it.
 */
package com.obmetia.lib.analytics

import org.json.JSONObject

class AnalyticsProxy(private val agents: List<AnalyticsAgent>) : Analytics {

    override fun createNewUserAlias(userId: String) {
        agents.forEach { it.createNewUserAlias(userId) }
    }

    override fun identifyUser(userId: String) {
        agents.forEach { it.identifyUser(userId) }
    }

    override fun reset() {
        agents.forEach { it.reset() }
    }

    override fun forceUpdate() {
        agents.forEach { it.forceUpdate() }
    }

    override fun registerUserMainProperties(properties: JSONObject) {
        agents.forEach { it.registerUserMainProperties(properties) }
    }

    override fun removeUserMainProperty(propertyName: String) {
        agents.forEach { it.removeUserMainProperty(propertyName) }
    }

    override fun registerUserProperty(propertyName: String, propertyValue: Any) {
        agents.forEach { it.registerUserProperty(propertyName, propertyValue) }
    }

    override fun registerUserProperties(properties: JSONObject) {
        agents.forEach { it.registerUserProperties(properties) }
    }

    override fun removeUserProperty(propertyName: String) {
        agents.forEach { it.removeUserProperty(propertyName) }
    }

    /**
     * No default is declared here; the override inherits the interface's 1.0 default, so callers
     * on the proxy may still omit incrementValue.
     */
    override fun incrementUserPropertyValue(propertyName: String, incrementValue: Double) {
        agents.forEach { it.incrementUserPropertyValue(propertyName, incrementValue) }
    }

    override fun startTimer(name: String) {
        agents.forEach { it.startTimer(name) }
    }

    override fun triggerEvent(name: String, properties: JSONObject?) {
        agents.forEach { it.triggerEvent(name, properties) }
    }
}
