/*
 * Realm-stored image URL and title, timestamped through Timestamped.
 */
package com.obmetia.a3m_filtrete_android.data.model

import io.realm.RealmObject

open class RangeImage(
	var url: String = "",
	var title: String = "",
	override var timestamp: Long = 0
) : RealmObject(), Timestamped
