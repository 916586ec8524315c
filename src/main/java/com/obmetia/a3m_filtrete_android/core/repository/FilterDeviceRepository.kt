/*
 * Reads and writes FilterDevice records in the default Realm on top of BaseRepository, opening and
 * closing a Realm for each call. Lookups by filterId and the smart filter queries return
 * copyFromRealm copies, so results stay usable after the Realm closes; smart filters are those
 * whose filterType equals FilterType.SENSOR.value.
 */
package com.obmetia.a3m_filtrete_android.core.repository

import com.obmetia.a3m_filtrete_android.BaseRepository
import com.obmetia.a3m_filtrete_android.model.FilterDevice
import com.obmetia.a3m_filtrete_android.model.FilterType
import io.realm.Realm
import io.realm.RealmQuery

object FilterDeviceRepository : BaseRepository<FilterDevice>() {

    override val entityClass = FilterDevice::class.java

    fun getAllFilters(): List<FilterDevice> = getAll()
    fun updateFilters(receivedFilters: List<FilterDevice>) {
        deleteOldDataAndSaveNew(receivedFilters)
    }

    fun remove(filterToDelete: FilterDevice) {
        removeById(filterToDelete.filterId)
    }

    fun removeById(filterId: String) {
        val realm = Realm.getDefaultInstance()
        // Deletes inside a transaction; an unknown filterId finds nothing and leaves the store
        // unchanged.
        realm.executeTransaction {
            val obj = where(it)
                    .equalTo("filterId", filterId)
                    .findFirst()
            obj?.deleteFromRealm()
        }
        realm.close()
    }

    fun findFilterDeviceByID(filterId: String): FilterDevice? {
        val realm = Realm.getDefaultInstance()
        val obj = where(realm)
                .equalTo("filterId", filterId)
                .findFirst()
        var filterDevice: FilterDevice? = null
        // Copies before close, since a managed object cannot be read once its Realm is closed.
        if (obj != null) filterDevice = realm.copyFromRealm(obj)
        realm.close()
        return filterDevice
    }

    /**
     * use closes the Realm after counting, even when the query throws.
     */
    fun hasSmartFilter(): Boolean = Realm.getDefaultInstance().use { realm ->
        createSmartFilterQuery(realm).count() > 0
    }

    fun retrieveAllSmartFilters(): List<FilterDevice> = Realm.getDefaultInstance().use { realm ->
        realm.copyFromRealm(createSmartFilterQuery(realm).findAll())
    }

    private fun createSmartFilterQuery(realm: Realm): RealmQuery<FilterDevice> =
            where(realm).equalTo(
                    "filterType",
                    FilterType.SENSOR.value
            )
}
