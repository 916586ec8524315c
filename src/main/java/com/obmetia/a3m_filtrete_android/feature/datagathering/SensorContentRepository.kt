/*
 * Buffers sensor samples in memory and writes them to Realm in batches, then reads, counts and
 * deletes the stored samples per sensor MAC address. saveContent adds to the buffer and flushes
 * once it holds 20 entries, and commit flushes whatever remains. Until a flush, samples are not
 * seen by the query, count and delete methods.
 */
package com.obmetia.a3m_filtrete_android.feature.datagathering

import com.obmetia.a3m_filtrete_android.feature.datagathering.data.model.SensorContent
import com.obmetia.a3m_filtrete_android.feature.datagathering.data.model.SensorDataToSend
import com.obmetia.a3m_filtrete_android.shared.base.BaseRepository
import io.realm.Realm

class SensorContentRepository : BaseRepository<SensorContent>() {

    override fun getEntityClass(): Class<SensorContent> = SensorContent::class.java
    private var contentDataList = ArrayList<SensorContent>()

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
     * Copies every buffered sample in one transaction, closes the instance and empties the buffer;
     * an empty buffer just runs an empty transaction.
     */
    private fun saveDataList() {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction { localRealm ->
            contentDataList.forEach { localRealm.copyToRealm(it) }
        }
        realm.close()
        contentDataList.clear()
    }

    /**
     * Each result is built while the Realm is still open, because managed objects cannot be read
     * after close; only formatted date, temperature and pressure are carried over.
     */
    fun getCollectedContent(macAddress: String): List<SensorDataToSend> {
        val realm = Realm.getDefaultInstance()
        val formattedContentList = ArrayList<SensorDataToSend>()
        val contentList = realm.where(SensorContent::class.java).equalTo("sensorMacAddress", macAddress).findAll()
        contentList.forEach {
            val sampleToSend = SensorDataToSend(it.formatedDate, it.temperature, it.pressure)
            formattedContentList.add(sampleToSend)
        }

        realm.close()
        return formattedContentList
    }

    /**
     * A null MAC address does nothing.
     */
    fun deleteContentBySensor(macAddress: String?) {
        macAddress?.let { mac ->
            val realm = Realm.getDefaultInstance()
            realm.executeTransaction {
                it.where(SensorContent::class.java).equalTo("sensorMacAddress", mac).findAll().deleteAllFromRealm()
            }
            realm.close()
        }
    }

    fun deleteSensorSampleByDateList(macAddress: String, formatedDateList: List<String>) {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction {
            // Matches on formatted date among this sensor's samples only.
            it.where(SensorContent::class.java).equalTo("sensorMacAddress", macAddress).`in`("formatedDate", formatedDateList.toTypedArray()).findAll().deleteAllFromRealm()
        }
        realm.close()
    }

    /**
     * Counts persisted samples only, not ones still waiting in the buffer.
     */
    fun size(macAddress: String): Long {
        val realm = Realm.getDefaultInstance()
        val size = realm.where(SensorContent::class.java).equalTo("sensorMacAddress", macAddress).count()
        realm.close()
        return size
    }

    companion object{
        private const val MAX_DATA_ON_LOCAL_CACHE = 20
    }
}
