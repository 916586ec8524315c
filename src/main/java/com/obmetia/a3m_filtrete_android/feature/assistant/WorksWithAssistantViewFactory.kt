/*
 * Builds the Intent that opens WorksWithAssistantActivity, carrying the assistant type, an
 * optional auth code and an error flag as extras; isError defaults to false, and a null authCode
 * is still stored under its key.
 */
package com.obmetia.a3m_filtrete_android.feature.assistant

import android.content.Context
import android.content.Intent
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_ASSISTANT_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_AUTH_CODE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_LINKING_ERROR

class WorksWithAssistantViewFactory {
    fun createIntent(
        context: Context,
        assistantType: AssistantType,
        authCode: String?,
        isError: Boolean = false
    ): Intent = Intent(context, WorksWithAssistantActivity::class.java).apply {
        putExtra(EXTRA_ASSISTANT_TYPE, assistantType)
        putExtra(EXTRA_AUTH_CODE, authCode)
        putExtra(EXTRA_LINKING_ERROR, isError)
    }
}
