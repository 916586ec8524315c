/*
 * Stores push-notification registration details as a Realm row whose id defaults to 1.
 */
package com.obmetia.a3m_filtrete_android.login

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class NotificationToken(
    @PrimaryKey
    var id: Int = 1,
    var registrationId: String = "",
    var deviceUniqueTag: String = ""
) : RealmObject()
