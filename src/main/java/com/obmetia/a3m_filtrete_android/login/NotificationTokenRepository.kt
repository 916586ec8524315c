/*
 * Stores the push registration id and device token as one NotificationToken with a fixed id of 1.
 * Every call to storeNotificationTokens therefore hands saveOrUpdate the same key, and find reads
 * the first stored record.
 */
package com.obmetia.a3m_filtrete_android.login

import com.obmetia.a3m_filtrete_android.BaseRepository

object NotificationTokenRepository: BaseRepository<NotificationToken>() {

    const val USER_INFO_DEVICE_TOKEN = "Bearer"
    override val entityClass = NotificationToken::class.java

    fun find(): NotificationToken? = findFirst()

    fun storeNotificationTokens(registrationId: String, firebaseToken: String) {
        val notificationToken = NotificationToken(
            id = 1,
            registrationId = registrationId,
            deviceUniqueTag = firebaseToken
        )
        saveOrUpdate(notificationToken)
    }
}
