/*
 * Lets other code show a notification in the push style without a push arriving.
 */
package com.obmetia.a3m_filtrete_android.feature.pushnotification

import android.content.Context

interface MessagingServiceContract {
    fun sendLocalNotification(context: Context, message: String, title: String)
}
