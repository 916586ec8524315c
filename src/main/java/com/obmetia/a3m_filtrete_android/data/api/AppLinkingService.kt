/*
 * Declares the single call that links an Amazon account from an authorization request.
 */
package com.obmetia.a3m_filtrete_android.data.api

import io.reactivex.Single

interface AppLinkingService {
    fun amazonAccountLink(request: AmazonAccountLinkRequest): Single<AmazonAccountLinkResponse>
}
