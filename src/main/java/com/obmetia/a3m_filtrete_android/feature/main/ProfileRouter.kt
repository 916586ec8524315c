package com.obmetia.a3m_filtrete_android.feature.main

import com.obmetia.a3m_filtrete_android.feature.assistant.AssistantType

/**
 * Declares five navigation calls; showWorksWithAssistantScreen defaults to no auth code and a
 * non-error state.
 */
interface ProfileRouter {

    fun showMyHomeScreen()

    fun showProfileScreen()

    fun showRemoteTroubleshootingSoftAsk()

    fun showWorksWithAssistantScreen(
        assistantType: AssistantType,
        authCode: String? = null,
        isError: Boolean = false
    )

    fun showHvacProDetailsScreen()
}
