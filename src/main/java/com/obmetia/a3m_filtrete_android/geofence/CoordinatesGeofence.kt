package com.obmetia.a3m_filtrete_android.geofence

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Geofence coordinates stored in Realm, keyed by [keyLocation].
 */
open class CoordinatesGeofence(
    @PrimaryKey var keyLocation: String = "GEO_EMPTY",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var radius: Float = 50f
) : RealmObject()
