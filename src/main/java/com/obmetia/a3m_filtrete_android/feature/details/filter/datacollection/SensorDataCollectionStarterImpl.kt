/*
 * Implements the starter contract by handing each call, with the context it was built with, to the
 * shared data-gathering helpers. The readiness check and both start calls are single delegations,
 * so the behaviour lives in those helpers.
 */
package com.obmetia.a3m_filtrete_android.feature.details.filter.datacollection

import android.content.Context
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorDataCollection
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorDataCollectionUtils

class SensorDataCollectionStarterImpl(private val context: Context) : SensorDataCollectionStarter {

    override fun getCanStart() = SensorDataCollectionUtils.isReadyToCollect(context, true)

    override fun start() {
        SensorDataCollection.startPeriodicService(context)
    }

    /**
     * Starts the immediate collection service, unlike start, which starts the periodic one.
     */
    override fun forceStart() {
        SensorDataCollection.forceStartImmediateService(context)
    }
}
