/*
 * Turns on remote troubleshooting by first activating the log manager and then scheduling the
 * upload job. The presenter keeps no state beyond these two injected collaborators.
 */
package com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting

import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.job.UploadFileScheduler
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.manager.RemoteTroubleshootingLogManager

class RemoteTroubleshootingSoftAskPresenter(
    private val logManager: RemoteTroubleshootingLogManager,
    private val scheduler: UploadFileScheduler
) : RemoteTroubleshootingSoftAskContract.Presenter {

    override fun activateRemoteTroubleshooting() {
        logManager.activate()
        scheduler.scheduleJob()
    }
}
