/*
 * Uploads the troubleshooting log for a user. It loads the log content, uploads it under a name
 * built from the user id and the current time, then shows a local notification on success. The log
 * file is deleted when the stream ends, whether it completed, failed or was disposed.
 */
package com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.job

import android.content.Context
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.pushnotification.MessagingServiceContract
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.api.UploadFileService
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.manager.RemoteTroubleshootingLogManager
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

private const val FILE_NAME = "%d_%d.log"
private const val RETRY_COUNT = 2L

class UploadTroubleshootingLogFileHandler(
    private val applicationContext: Context,
    private val fileService: UploadFileService,
    private val logManager: RemoteTroubleshootingLogManager,
    private val messagingService: MessagingServiceContract,
) {
    fun sendFile(userId: Int): Completable =
        logManager
            .loadContent()
            .flatMapCompletable {
                fileService
                    .uploadFile(getFileName(userId), it)
            }
            .subscribeOn(Schedulers.io())
            .retry(RETRY_COUNT)
            .doOnComplete { sendNotification() }
            .doFinally { logManager.deleteFile() }

    private fun sendNotification() {
        messagingService.sendLocalNotification(
            applicationContext,
            applicationContext.getString(R.string.troubleshooting_notification_message),
            applicationContext.getString(R.string.troubleshooting_notification_title),
        )
    }

    private fun getFileName(userId: Int): String {
        // Example: user 42 at 12,345,678 ms gives "42_12345.log", because milliseconds are
        // truncated to whole seconds.
        return String.format(FILE_NAME, userId, TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))
    }
}
