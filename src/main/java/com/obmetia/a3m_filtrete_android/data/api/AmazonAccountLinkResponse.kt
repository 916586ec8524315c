/*
 * Result of the account-link call, read by Gson from an amazonAccountLinked flag.
 */
package com.obmetia.a3m_filtrete_android.data.api

data class AmazonAccountLinkResponse(val amazonAccountLinked: Boolean)
