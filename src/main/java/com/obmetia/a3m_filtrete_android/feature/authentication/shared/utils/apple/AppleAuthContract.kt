/*
 * Pairs the WebView screen with its presenter. The presenter drives navigation and the final
 * outcome through View calls, while the view asks shouldGetBody on each loaded page and forwards
 * that page's body text to validateResponse.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.apple

import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social.AppleAuth
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface AppleAuthContract {

    interface View : BaseContract.View {

        fun loadUrl(url: String)
        fun finishScreen()

        fun showUnknownError()
        fun showNotAuthorized()
        fun showSuccessLogin(auth: AppleAuth)
    }

    interface Presenter : BaseContract.Presenter {

        fun buildUrl()
        fun validateResponse(response: String)
        fun shouldGetBody(url: String): Boolean
    }
}
