/*
 * Realm-persisted linking details, timestamped through Timestamped; every field defaults to empty
 * or zero.
 */
package com.obmetia.a3m_filtrete_android.data.model

import io.realm.RealmObject

open class AppLinking(
    var amazonClientId: String = "",
    var skillStage: String = "",
    override var timestamp: Long = 0L
) : RealmObject(), Timestamped
