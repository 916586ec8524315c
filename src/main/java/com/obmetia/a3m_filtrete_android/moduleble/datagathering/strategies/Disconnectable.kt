/*
 * Common teardown hook through which SensorDataReader stops either reading strategy.
 */
package com.obmetia.a3m_filtrete_android.moduleble.datagathering.strategies

internal interface Disconnectable {
    fun disconnect()
}
