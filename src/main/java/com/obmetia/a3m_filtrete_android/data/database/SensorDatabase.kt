package com.obmetia.a3m_filtrete_android.data.database

import io.reactivex.Single

/**
 * Defines persistence operations for [SensorData]. Sensors are keyed by id, which deletion uses.
 * The MAC lookup goes by a field that is not the primary key, so this interface does not make MAC
 * addresses unique.
 */
interface SensorDatabase {
    /**
     * Inserts or replaces the given list of [SensorData] objects into the Realm database.
     *
     * This operation overwrites any sensors with the same primary key and adds new entries.
     *
     * @param sensorDataList List of [SensorData] objects to persist.
     */
    fun insertOrReplaceSensorDataList(sensorDataList: List<SensorData>)

    /**
     * Inserts or updates a single [SensorData] object in the database.
     *
     * If a record with the same primary key already exists, it will be updated.
     *
     * @param sensorData [SensorData] object to persist.
     */
    fun insertOrUpdateSensorData(sensorData: SensorData)

    /**
     * Deletes the sensor data with the given ID from the database.
     *
     * @param id Unique identifier of the sensor to delete.
     */
    fun deleteSensorData(id: String)

    /**
     * Retrieves all stored [SensorData] objects from the database.
     *
     * @return A [Single] emitting the list of persisted sensor data entries.
     */
    fun fetchAllSensorData(): Single<List<SensorData>>

    /**
     * Fetches sensor data by its MAC address.
     *
     * @param macAddress MAC address of the desired sensor.
     * @return A [Single] containing the matching [SensorData].
     */
    fun fetchSensorDataByMacAddress(macAddress: String): Single<SensorData>

    /**
     * Checks whether the database contains any sensor data entries.
     *
     * @return `true` if at least one [SensorData] entry exists; `false` otherwise.
     */
    fun hasSensorData(): Single<Boolean>
}
