package com.obmetia.a3m_filtrete_android.data.manager.rap

import com.obmetia.a3m_filtrete_android.data.model.UpdatedDeviceData

import io.reactivex.Observable

/**
 * RapUpdatesManagerImpl emits through a subject, so late subscribers miss earlier updates.
 */
interface RapUpdatesObserver {

    /**
     * Retrieves updates for the devices with [UpdatedDeviceData] if [startHandlingDeviceUpdates] or
     * [createSubscriptionAndStartUpdatesWhenCompleted] has been previously successfully completed.
     */
    fun observeUpdates(): Observable<UpdatedDeviceData>
}
