/*
 * Realm-stored access token whose getters check expirationTimestamp for expiry and join type and
 * token with a space, so Bearer and abc give "Bearer abc".
 */
package com.obmetia.a3m_filtrete_android.data.model

import io.realm.RealmObject

open class AccessToken (
    token: String = "",
    type: String = "",
    expirationTimestamp: Long = 0
) : RealmObject() {

    var expirationTimestamp = expirationTimestamp
    var token = token
    var type = type

    val isTokenExpired get() = expirationTimestamp.isExpired()
    val subscriptionToken get() = "$type $token"
}
