/*
 * Keeps in-memory error counters for sensor search and sensor pairing, changeable only through
 * increment and reset.
 */
package com.obmetia.a3m_filtrete_android.core.repository

class CounterRepository private constructor() {
    var searchSensorErrorCount = 0
        private set
    var pairingSensorErrorCount = 0
        private set

    fun incrementSearchSensorErrorCount() {
        searchSensorErrorCount += 1
    }

    fun resetSearchSensorErrorCount() {
        searchSensorErrorCount = 0
    }

    fun incrementPairingSensorErrorCount() {
        pairingSensorErrorCount += 1
    }

    fun resetPairingSensorErrorCount() {
        pairingSensorErrorCount = 0
    }

    companion object {
        fun create(): CounterRepository {
            val counterRepository = CounterRepository()
            // Each create registers the new zeroed instance in RepositoryManager, replacing the
            // one held before.
            RepositoryManager.counterRepository = counterRepository
            return counterRepository
        }
    }
}
