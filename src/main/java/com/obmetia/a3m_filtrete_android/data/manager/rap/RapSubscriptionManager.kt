package com.obmetia.a3m_filtrete_android.data.manager.rap

import com.obmetia.a3m_filtrete_android.data.model.network.DeleteSubscriptionResponse

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Creates the RAP subscription, and deletes it while returning a DeleteSubscriptionResponse.
 */
interface RapSubscriptionManager {

    fun createSubscription(): Completable
    fun deleteSubscription(): Single<DeleteSubscriptionResponse>
}
