/*
 * Stores a city's name, state, zip and coordinates as a Realm object.
 */
package com.obmetia.a3m_filtrete_android.outdoorcity.model

import io.realm.RealmObject

/**
 * Realm needs an open class and a no-argument constructor, which the default values supply.
 */
open class OutdoorCityInfo(
    var city: String = "",
    var state: String = "",
    var zip: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
) : RealmObject()
