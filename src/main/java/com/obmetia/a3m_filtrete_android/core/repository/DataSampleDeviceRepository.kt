package com.obmetia.a3m_filtrete_android.core.repository

import com.obmetia.a3m_filtrete_android.model.DataSamplesByPeriod
import com.obmetia.a3m_filtrete_android.model.Period

class DataSampleDeviceRepository {
    // A HashMap that stores each device (Key) and all its periods (Values)
    // DataSamplesByPeriod is the value being stored. It holds the last update time and the device samples.
    private val dataSamplesRepository = hashMapOf<String, HashMap<String, DataSamplesByPeriod>>()

    fun getPeriodSamplesByDevice(deviceKey: String, period: Period): DataSamplesByPeriod? {
        // Periods are stored under period.name. This is null if either the device or the period
        // has no entry.
        return dataSamplesRepository.get(deviceKey)?.get(period.name)
    }

    fun getLastUploadTSPeriodByDevice(deviceKey: String, period: Period): String? {
        return dataSamplesRepository[deviceKey]?.get(period.name)?.lastUpdateTime
    }

    fun updatePeriodSamplesByDevice(
        deviceKey: String,
        period: Period,
        samples: DataSamplesByPeriod
    ) {
        // Replaces any samples already stored for this period. A device seen for the first time
        // gets a new inner map holding just this period.
        if (dataSamplesRepository.containsKey(deviceKey))
            dataSamplesRepository[deviceKey]?.set(period.name, samples)
        else
            dataSamplesRepository[deviceKey] = hashMapOf(period.name to samples)
    }
}
