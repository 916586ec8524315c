/*
 * Saves UserLinks to the default Realm with insert-or-update and passes the first stored one to a
 * callback.
 */
package com.obmetia.a3m_filtrete_android.core.repository

import com.obmetia.a3m_filtrete_android.links.UserLinks
import io.realm.Realm

class LinkRepository {
    fun store(links: UserLinks) {
        Realm.getDefaultInstance().use { it.executeTransaction { it.copyToRealmOrUpdate(links) } }
    }

    fun fetch(onFound: (UserLinks) -> Unit, onNotFound: () -> Unit) {
        Realm.getDefaultInstance().use {
            val link = it.where(UserLinks::class.java).findFirst()
            if (link != null) {
                // onFound gets a managed object that is only valid until use closes the Realm
                // after the callback.
                onFound(link)
            } else {
                onNotFound()
            }
        }
    }
}
