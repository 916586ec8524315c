/*
 * Stores geofence centres as CoordinatesGeofence rows in Realm, keyed by location, and reads or
 * deletes them. Each read or delete opens the default Realm and closes it before returning.
 */
package com.obmetia.a3m_filtrete_android.geofence

import com.obmetia.a3m_filtrete_android.BaseRepository

import io.realm.Realm

object GeofenceRepository : BaseRepository<CoordinatesGeofence>() {

    override val entityClass = CoordinatesGeofence::class.java

    /**
     * The radius falls back to GEOFENCE_RADIUS_IN_METERS when the caller gives none.
     */
    fun saveGeofenceLocally(keyLocation: String, latitude: Double, longitude: Double, radius: Float = GeofenceFacade.GEOFENCE_RADIUS_IN_METERS) {
        saveOrUpdate(CoordinatesGeofence(keyLocation, latitude, longitude, radius))
    }

    fun getAllGeofenceCoordinates(): MutableList<CoordinatesGeofence> {
        val realm = Realm.getDefaultInstance()
        // copyFromRealm detaches the results, so the list stays readable after realm.close()
        // below.
        val listOfGeofence = realm.copyFromRealm(where(realm).findAll())
        realm.close()

        return listOfGeofence
    }

    fun removeGeofence(filterLocationId: String) {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction {
            where(it).equalTo("keyLocation", filterLocationId).findFirst()?.deleteFromRealm()
        }
        realm.close()
    }

}
