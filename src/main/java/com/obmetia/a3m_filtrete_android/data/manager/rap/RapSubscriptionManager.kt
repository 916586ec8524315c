/*
 * Holds constants shared across the RAP updates package and the contract for creating and deleting
 * a subscription.
 */
package com.obmetia.a3m_filtrete_android.data.manager.rap

import com.obmetia.a3m_filtrete_android.data.model.network.DeleteSubscriptionResponse
import io.reactivex.Completable
import io.reactivex.Single

internal const val SUBSCRIPTION_PREFIX = "android_"

internal const val SUBSCRIPTION_DAYS_LIMIT = 25

internal const val SUBSCRIPTION_MINUTES_LIMIT = 5

internal const val HTTP_CODE_SUCCESS = 200

internal const val HTTP_CODE_NO_CONTENT = 204

/**
 * Both RapBusInfoManagerImpl and RapControllerImpl log under this tag.
 */
internal const val LOG_TAG = "[RapUpdates]"

interface RapSubscriptionManager {

    fun createSubscription(): Completable
    fun deleteSubscription(): Single<DeleteSubscriptionResponse>
}
