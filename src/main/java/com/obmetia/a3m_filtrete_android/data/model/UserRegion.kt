/*
 * Realm-persisted region choice, stored as a Region ordinal under primary key 1 by default and
 * read back through Region.values() order.
 */
package com.obmetia.a3m_filtrete_android.data.model

import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales.Region
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class UserRegion(@PrimaryKey var uniqueId: Int = 1, var supportedRegionOrdinal: Int = Region.US.ordinal) :
    RealmObject() {
    val region: Region
        get() = Region.values()[supportedRegionOrdinal]
}
