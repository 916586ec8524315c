/*
 * Realm-persisted record of four retention counts plus the timestamp required by Timestamped.
 */
package com.obmetia.a3m_filtrete_android.data.model

import io.realm.RealmObject

open class DeviceInfo(
    var minuteRetention: Int = 0,
    var hourRetention: Int = 0,
    var dayRetention: Int = 0,
    var monthRetention: Int = 0,
    override var timestamp: Long = 0
) : RealmObject(), Timestamped {
}
