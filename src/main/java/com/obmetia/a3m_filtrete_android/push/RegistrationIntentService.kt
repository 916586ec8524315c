/*
 * Background job that registers the device's push token. enqueuePushNotificationWork first
 * registers FiltreteNotificationHandler with the sender ID and then queues this job. The job hands
 * the work to a lazily built presenter, blocks until the presenter's callback fires, then stops
 * itself.
 */
package com.obmetia.a3m_filtrete_android.push

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import java.util.concurrent.CountDownLatch

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.core.JOB_ID_REGISTRATION
import com.obmetia.a3m_filtrete_android.profile.AccountService
import com.microsoft.windowsazure.messaging.NotificationHub
import com.microsoft.windowsazure.notifications.NotificationsManager

class RegistrationIntentService : JobIntentService() {

    companion object {
        /**
         * Also called on token refresh, so the handler is registered again before each queued
         * registration.
         */
        fun enqueuePushNotificationWork(context: Context) {
            NotificationsManager.handleNotifications(context, NotificationSettings.SENDER_ID, FiltreteNotificationHandler::class.java)
            JobIntentService.enqueueWork(context, RegistrationIntentService::class.java, JOB_ID_REGISTRATION, Intent())
        }
    }

    /**
     * Built on first use: the hub comes from NotificationSettings, and the account service uses
     * the app's analytics manager. This needs the application to be a FiltreteApplication, or the
     * cast throws.
     */
    private val presenter: RegistrationIntentServicePresenter by lazy {
        val hub = NotificationHub(NotificationSettings.HUB_NAME,
                NotificationSettings.HUB_LISTEN_CONNECTION_STRING, this)
        val mixPanelManager: MixpanelManager = (application as FiltreteApplication).mixPanelManager
        val service = AccountService(mixPanelManager)
        RegistrationIntentServicePresenter(service, hub)
    }

    /**
     * Volatile because onHandleWork sets it on the job's worker thread and onDestroy reads it on
     * the main thread.
     */
    @Volatile
    private var workDone: CountDownLatch? = null

    override fun onHandleWork(intent: Intent) {
        // The work waits for the presenter's callback, which ends every path; the service stops
        // itself only once it runs. onDestroy also releases the wait, as it disposes the work.
        val done = CountDownLatch(1).also { workDone = it }
        presenter.registerTokenOnAPI({
            onFinally()
            done.countDown()
        })
        done.await()
    }

    private fun onFinally() {
        stopSelf()
    }

    /**
     * The presenter is disposed before the latch is released, so a blocked onHandleWork returns
     * only after the presenter has been torn down.
     */
    override fun onDestroy() {
        presenter.destroy()
        workDone?.countDown()
        super.onDestroy()
    }

}
