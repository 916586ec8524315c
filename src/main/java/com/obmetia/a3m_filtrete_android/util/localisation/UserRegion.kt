/*
 * Realm record storing the chosen Region as its ordinal under primary key 1.
 */
package com.obmetia.a3m_filtrete_android.util.localisation

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class UserRegion(@PrimaryKey var uniqueId: Int = 1, var supportedRegionOrdinal: Int = SupportedLocales.Region.US.ordinal) : RealmObject() {

    /**
     * An ordinal outside values() throws.
     */
    fun getRegion() = SupportedLocales.Region.values()[supportedRegionOrdinal]
}
