/*
 * Realm-persisted keep-alive interval, default 5, with a comparable timestamp.
 */
package com.obmetia.a3m_filtrete_android.data.model

import io.realm.RealmObject

open class SmartRapProperties(
    var keepAliveInterval: Int = 5,
    override var timestamp: Long = 0
) : RealmObject(), Timestamped
