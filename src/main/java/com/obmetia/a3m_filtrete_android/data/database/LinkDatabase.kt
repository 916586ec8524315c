package com.obmetia.a3m_filtrete_android.data.database

import com.obmetia.a3m_filtrete_android.feature.useragreement.data.model.UserLinks
import io.reactivex.Single

/**
 * Defines persistence operations for managing stored user agreement link entities.
 */
interface LinkDatabase {

    /**
     * Inserts or updates a [UserLinks] object in the database.
     *
     * @param links The user links entity to store.
     */
    fun insert(links: UserLinks)

    /**
     * Checks whether any [UserLinks] exist locally.
     *
     * @return A [Single] emitting `true` when a record exists, and `false` otherwise.
     */
    fun hasLink(): Single<Boolean>

    /**
     * Fetches the stored [UserLinks] object from local storage.
     *
     * @return A [Single] emitting the stored [UserLinks].
     */
    fun fetch(): Single<UserLinks>
}
