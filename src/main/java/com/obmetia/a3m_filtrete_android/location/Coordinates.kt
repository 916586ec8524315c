/*
 * Realm record holding a latitude/longitude pair as strings, keyed by uniqueIndex (default 1).
 */
package com.obmetia.a3m_filtrete_android.location

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

 open class Coordinates(
      @PrimaryKey var uniqueIndex: Int = 1,
      var latitude: String = "0.0",
      var longitude: String = "0.0"
) : RealmObject()
