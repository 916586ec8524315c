package com.obmetia.a3m_filtrete_android.push

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.profile.AccountService
import com.microsoft.windowsazure.messaging.NotificationHub
import com.microsoft.windowsazure.notifications.NotificationsManager

class RegistrationIntentService : JobIntentService() {

    companion object {
        fun enqueuePushNotificationWork(context: Context) {
            // Routes incoming pushes to FiltreteNotificationHandler before hub registration is
            // queued.
            NotificationsManager.handleNotifications(context, NotificationSettings.SENDER_ID, FiltreteNotificationHandler::class.java)
            // 375 is the job id; JobIntentService needs the same id on every enqueue for this
            // class.
            JobIntentService.enqueueWork(context, RegistrationIntentService::class.java, 375, Intent())
        }
    }

    /**
     * Built on first use; the cast requires the application to be FiltreteApplication.
     */
    private val presenter: RegistrationIntentServicePresenter by lazy {
        val hub = NotificationHub(NotificationSettings.HUB_NAME,
                NotificationSettings.HUB_LISTEN_CONNECTION_STRING, this)
        val mixPanelManager: MixpanelManager = (application as FiltreteApplication).mixPanelManager
        val service = AccountService(mixPanelManager)
        RegistrationIntentServicePresenter(service, hub)
    }

    override fun onHandleWork(intent: Intent) {
        // The service stops itself only once the presenter's callback runs.
        presenter.registerTokenOnAPI({ onFinally() })
    }

    private fun onFinally() {
        stopSelf()
    }

    override fun onDestroy() {
        // This also creates the lazy presenter if onHandleWork never ran.
        presenter.destroy()
        super.onDestroy()
    }

}
