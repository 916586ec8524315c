/*
 * Realm-stored SAS token text with its expiration timestamp.
 */
package com.obmetia.a3m_filtrete_android.data.model

import io.realm.RealmObject

open class SasToken(
	var token: String = "",
	var expirationTimestamp: Long = 0
) : RealmObject()
