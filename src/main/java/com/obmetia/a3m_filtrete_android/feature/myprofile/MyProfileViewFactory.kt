/*
 * Builds the profile fragment and passes the assistant-linking details to it as arguments.
 */
package com.obmetia.a3m_filtrete_android.feature.myprofile

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.obmetia.a3m_filtrete_android.feature.assistant.AssistantType
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_ASSISTANT_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_AUTH_CODE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_LINKING_ERROR

class MyProfileViewFactory {
    fun createView(
        assistantType: AssistantType? = null,
        authCode: String? = null,
        isError: Boolean = false
    ): Fragment {
        return MyProfileFragment().apply {
            // All three keys are always written: a null assistant type and auth code are stored as
            // nulls, and the error flag defaults to false.
            arguments = bundleOf(
                EXTRA_ASSISTANT_TYPE to assistantType,
                EXTRA_AUTH_CODE to authCode,
                EXTRA_LINKING_ERROR to isError,
            )
        }
    }
}
