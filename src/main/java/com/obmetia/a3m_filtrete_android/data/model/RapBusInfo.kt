package com.obmetia.a3m_filtrete_android.data.model

import io.realm.RealmObject

open class RapBusInfo(
	var sasToken: SasToken? = null,
	var accessToken: AccessToken? = null,
	var topicName: String = "",
	var subscriptionId: String = "",
	var resourceGroupName: String = "",
	var namespaceName: String = ""
) : RealmObject() {
	/**
	 * Only the subscription name comes from the caller, and neither token is carried over.
	 */
	fun toSubscriptionInfo(subscriptionName: String): AzureSubscriptionInfo {
		return AzureSubscriptionInfo(
			subscriptionId,
			resourceGroupName,
			namespaceName,
			topicName,
			subscriptionName
		)
	}
}
