/*
 * Starts, pauses and stops the RAP updates process; initialization defaults to an open app.
 */
package com.obmetia.a3m_filtrete_android.data.manager.rap

import com.obmetia.a3m_filtrete_android.data.model.enums.AppStatus

interface RapController {

    fun initUpdatesProcess(appStatus: AppStatus = AppStatus.OPEN)
    fun pauseUpdatesProcess()
    fun stopUpdatesProcess()
}
