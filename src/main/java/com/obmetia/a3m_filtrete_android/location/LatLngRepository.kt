/*
 * Converts between Double coordinates and the String fields of Coordinates when saving them to
 * Realm and reading them back.
 */
package com.obmetia.a3m_filtrete_android.location

import com.obmetia.a3m_filtrete_android.BaseRepository
import com.google.android.gms.maps.model.LatLng
import io.realm.Realm

object LatLngRepository : BaseRepository<Coordinates>() {
    override val entityClass: Class<Coordinates> = Coordinates::class.java

    fun hasLatLng(): Boolean = hasData()

    fun retrieveCoordinate(): LatLng? {
        val realm = Realm.getDefaultInstance()
        val first = where(realm).findFirst()
        // Builds the LatLng while the Realm is still open, because a managed object cannot be read
        // after close; the result is null when no row exists.
        val latLng = first?.let { LatLng(it.latitude.toDouble(), it.longitude.toDouble()) }
        realm.close()
        return latLng
    }

    fun saveCoordinate(latitude: Double, longitude: Double) {
        saveOrUpdate(Coordinates(latitude = latitude.toString(), longitude = longitude.toString()))
    }
}
