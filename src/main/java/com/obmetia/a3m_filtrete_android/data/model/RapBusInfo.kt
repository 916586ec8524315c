/*
 * Realm record of service bus credentials and topic coordinates, filled from a network response by
 * toRapBusInfo; toSubscriptionInfo adds a caller-given subscription name.
 */
package com.obmetia.a3m_filtrete_android.data.model

import io.realm.RealmObject
import com.obmetia.a3m_filtrete_android.data.model.network.RapBusInfoResponse
import java.util.Date
import java.util.concurrent.TimeUnit

open class RapBusInfo(
	var sasToken: SasToken? = null,
	var accessToken: AccessToken? = null,
	var topicName: String = "",
	var subscriptionId: String = "",
	var resourceGroupName: String = "",
	var namespaceName: String = ""
) : RealmObject() {
	fun toSubscriptionInfo(subscriptionName: String): AzureSubscriptionInfo {
		// Arguments are positional, so their order must match the constructor's parameters.
		return AzureSubscriptionInfo(
			subscriptionId,
			resourceGroupName,
			namespaceName,
			topicName,
			subscriptionName
		)
	}
}

fun RapBusInfoResponse.toRapBusInfo(): RapBusInfo {
	// The flat SAS fields and nested busAccessToken fields become new child objects.
	return RapBusInfo(
		sasToken = SasToken(sasToken, sasTokenExpirationTimestamp),
		accessToken = AccessToken(
			busAccessToken.accessToken,
			busAccessToken.tokenType,
			busAccessToken.accessTokenExpirationTimestamp
		),
		topicName = topicName,
		subscriptionId = subscriptionId,
		resourceGroupName = resourceGroupName,
		namespaceName = namespaceName
	)
}

// The receiver is an expiration timestamp in seconds.
internal fun Long.isExpired(): Boolean {
	// The comparison is strict: at 1,700,000,000,999 ms the current second is 1,700,000,000, so an
	// expiry of 1,700,000,000 is not yet past.
	return TimeUnit.MILLISECONDS.toSeconds(Date().time) > this
}
