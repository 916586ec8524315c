package com.obmetia.a3m_filtrete_android.data.manager.rap

import com.obmetia.a3m_filtrete_android.data.model.UpdatedDeviceData

import io.reactivex.Observable

/**
 * Unlike startHandlingDeviceUpdates, none of these calls returns a Completable, so the caller is
 * not told when starting fails.
 */
interface RapUpdatesTrigger {

    /**
     * Creates the RAP subscription and starts handling device updates once it is completed.
     *
     * Once the updates are started, they can be obtained using [observeUpdates].
     */
    fun createSubscriptionAndStartUpdatesWhenCompleted()

    /**
     * Retrieves the updates for the devices.
     */
    fun observeUpdates(): Observable<UpdatedDeviceData>

    /**
     * Stops the service so that it will no more check for updates and clear the all devices updates.
     */
    fun stopServiceAndClearUpdates()
}
