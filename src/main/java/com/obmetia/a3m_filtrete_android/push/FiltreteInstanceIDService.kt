/*
 * Responds to a refreshed Firebase instance ID token by logging it and queueing registration work
 * again, so the new token is registered.
 */
package com.obmetia.a3m_filtrete_android.push

import com.obmetia.a3m_filtrete_android.util.log
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

class FiltreteInstanceIDService : FirebaseInstanceIdService() {

    companion object {
        private const val TAG = "[PUSH_NOTIFICATION]"
    }

    override fun onTokenRefresh() {
        // Get updated InstanceID token.
        val refreshedToken = FirebaseInstanceId.getInstance().token
        log("Refreshed token: $refreshedToken", TAG)

        RegistrationIntentService.enqueuePushNotificationWork(this)

    }
}
