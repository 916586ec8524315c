/*
 * Contract for searching for and connecting to a sensor, which also exposes an integer error
 * count.
 */
package com.obmetia.a3m_filtrete_android.feature.add.smart.connect.steps

interface SearchStep {
    fun searchAndConnectToSensor(searchStepListener: SearchStepListener)
    fun cancel()
    fun dispose()
    fun errorCount(): Int
}
