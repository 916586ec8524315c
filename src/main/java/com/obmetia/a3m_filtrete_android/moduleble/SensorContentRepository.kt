/*
 * Stores sensor samples in Realm, buffering writes in memory and querying or deleting stored
 * samples by the sensor's MAC address. saveContent appends to contentDataList and writes the whole
 * buffer in one transaction once it holds 20 entries. commit writes whatever remains, so samples
 * added after the last flush reach the database only when commit runs. Each read or delete opens
 * the default Realm, works on it and closes it again, so no Realm instance is kept between calls.
 */
package com.obmetia.a3m_filtrete_android.moduleble

import com.obmetia.a3m_filtrete_android.BaseRepository
import io.realm.Realm

class SensorContentRepository : BaseRepository<SensorContent>() {
    override val entityClass: Class<SensorContent> = SensorContent::class.java

    //Buffered to perform bulk inserts
    var contentDataList = ArrayList<SensorContent>()

    /**
     * Example: the twentieth call brings the size to 20 and writes all 20 samples in one
     * transaction, while calls one to nineteen only grow the list.
     */
    fun saveContent(sensorContent: SensorContent) {
        contentDataList.add(sensorContent)
        saveDataListIfAchieveLimit()
    }

    private fun saveDataListIfAchieveLimit() {
        if (contentDataList.size >= MAX_DATA_ON_LOCAL_CACHE) {
            saveDataList()
        }
    }

    fun commit() {
        saveDataList()
    }

    /**
     * An empty buffer still opens a transaction but writes nothing.
     */
    private fun saveDataList() {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction {
            contentDataList.forEach { content -> it.copyToRealm(content) }
        }
        realm.close()
        contentDataList.clear()
    }

    /**
     * Samples are copied into plain SensorDataToSend values before the Realm is closed, because
     * managed Realm objects can no longer be read after close.
     */
    fun getCollectedContent(macAddress: String): List<SensorDataToSend> {
        val realm = Realm.getDefaultInstance()
        val list = ArrayList<SensorDataToSend>()
        realm.where(SensorContent::class.java).equalTo("sensorMacAddress", macAddress).findAll().forEach {
            list += SensorDataToSend(it.formatedDate, it.temperature, it.pressure)
        }
        realm.close()
        return list
    }

    fun deleteContentBySensor(macAddress: String?) {
        if (macAddress != null) {
            val realm = Realm.getDefaultInstance()
            realm.executeTransaction {
                it.where(SensorContent::class.java).equalTo("sensorMacAddress", macAddress).findAll().deleteAllFromRealm()
            }
            realm.close()
        }
    }

    fun deleteSensorSampleByDateList(macAddress: String, formatedDateList: List<String>) {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction {
            val query = it.where(SensorContent::class.java).equalTo("sensorMacAddress", macAddress)
            // Matches by formatedDate among this MAC address's samples only.
            query.`in`("formatedDate", formatedDateList.toTypedArray()).findAll().deleteAllFromRealm()
        }
        realm.close()
    }

    /**
     * Counts only rows already written to Realm, so samples still waiting in contentDataList are
     * not included.
     */
    fun size(macAddress: String): Long {
        val realm = Realm.getDefaultInstance()
        val count = realm.where(SensorContent::class.java)
                .equalTo("sensorMacAddress", macAddress).count()
        realm.close()
        return count
    }

    companion object {
        private const val MAX_DATA_ON_LOCAL_CACHE = 20 //20 entities
    }

}
