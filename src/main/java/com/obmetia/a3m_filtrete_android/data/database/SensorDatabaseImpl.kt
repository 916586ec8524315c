/*
 * Persists sensor records in Realm. Most operations delegate to inherited RealmDatabase helpers,
 * with entityClass selecting SensorData. Deletion instead opens its own default Realm and runs its
 * own transaction. Lookups can go by id for deletion or by macAddress for fetching.
 */
package com.obmetia.a3m_filtrete_android.data.database

import com.obmetia.a3m_filtrete_android.data.database.realm.RealmDatabase
import io.reactivex.Single
import io.realm.Realm

/**
 * Implementation of [SensorDatabase] that manages persistence of sensor data using Realm.
 */
class SensorDatabaseImpl : RealmDatabase<SensorData>(), SensorDatabase {

    override val entityClass = SensorData::class.java

    override fun insertOrReplaceSensorDataList(sensorDataList: List<SensorData>) {
        this.insertOrReplace(sensorDataList)
    }

    override fun insertOrUpdateSensorData(sensorData: SensorData) {
        this.insertOrUpdate(sensorData)
    }

    override fun deleteSensorData(id: String) {
        // Gets its own instance rather than using a base helper. use closes it when the block
        // ends, even if the transaction throws.
        val realm = Realm.getDefaultInstance()
        realm.use {
            // executeTransaction runs the block synchronously, commits on success and cancels the
            // write if the block throws.
            it.executeTransaction { transactionRealm ->
                val result = transactionRealm.where(entityClass)
                        .equalTo(SensorData::id.name, id)
                        .findFirst()
                // When no sensor has that id, findFirst returns null and the transaction commits
                // with no change.
                result?.deleteFromRealm()
            }
        }
    }

    override fun fetchAllSensorData(): Single<List<SensorData>> {
        return this.findAll()
    }

    override fun fetchSensorDataByMacAddress(macAddress: String): Single<SensorData> {
        // Matches on the macAddress field, not the primary key id.
        return this.findWithKey(SensorData::macAddress.name, macAddress)
    }

    override fun hasSensorData(): Single<Boolean> {
        return this.hasItemStored
    }
}
