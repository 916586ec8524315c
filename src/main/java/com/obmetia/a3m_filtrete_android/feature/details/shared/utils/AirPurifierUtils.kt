/*
 * Applies a live telemetry update to the matching purifier in a mutable device list. `update`
 * finds the entry by device id and replaces it in place with the refreshed device. The helper
 * first applies the update to the device and then sets its air-quality bucket. When the update
 * carries an AQI value, that bucket is rebuilt from the new reading with the old ranges and unit.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.utils

import com.obmetia.a3m_filtrete_android.data.model.UpdatedDeviceData
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirPurifierDevice
import com.obmetia.lib.utils.extensions.log

/**
 * Returns (true, index) when an entry with the id exists, else (false, -1) with the list
 * untouched; with duplicate ids only the first match is replaced.
 */
fun MutableList<AirPurifierDevice>.update(
    updatedDeviceData: UpdatedDeviceData
): Pair<Boolean, Int> {
    val device = firstOrNull { it.deviceId == updatedDeviceData.id }
    val index = indexOfFirst { it.deviceId == updatedDeviceData.id }
    return if (device != null) {
        log("Updating RAP list with received update from ID ${updatedDeviceData.id}", "[RapUpdates]")
        this[index] = device.updateDeviceAndSamples(updatedDeviceData)
        true to index
    } else {
        log("Received RAP update from nonexistent ID ${updatedDeviceData.id}, the available IDs are ${this.map { it.deviceId }}", "[RapUpdates]")
        false to -1
    }
}

private fun AirPurifierDevice.updateDeviceAndSamples(updatedDeviceData: UpdatedDeviceData): AirPurifierDevice {
    var aqiBucket = airQualityIndexBucket

    // A null telemetry block or AQI value leaves the existing bucket in place; a new bucket holds
    // just this one sample.
    val newAqiBucket = updatedDeviceData.telemetryData?.airQualityIndexValue?.let { aqiValue ->
        DataChartHelper.createIndoorBucket(
            value = aqiValue,
            lastUpload = updatedDeviceData.telemetryData?.timestampDate,
            measureRanges = aqiBucket.measureRanges,
            measureUnit = aqiBucket.measureUnit
        )
    }
    newAqiBucket?.let {
        aqiBucket = newAqiBucket
    }

    // Device fields are updated first, and the chosen bucket is applied to that result.
    return update(updatedDeviceData).update(aqiBucket)
}
