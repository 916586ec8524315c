/*
 * Contract for checking readiness, then starting sensor data collection either periodically or
 * immediately.
 */
package com.obmetia.a3m_filtrete_android.feature.details.filter.datacollection

interface SensorDataCollectionStarter {

    fun getCanStart(): Boolean
    fun start()
    fun forceStart()

}
