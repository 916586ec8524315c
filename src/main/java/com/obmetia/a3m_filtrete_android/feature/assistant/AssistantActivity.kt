/*
 * Shows the assistant screen from a layout and plays a slide-out-right exit animation when it
 * finishes; callers build its launch intent through the companion factory.
 */
package com.obmetia.a3m_filtrete_android.feature.assistant

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.AnalyticsLifeCycleBaseActivity
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_ASSISTANT_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_AUTH_CODE

class AssistantActivity : AnalyticsLifeCycleBaseActivity() {
    companion object {
        /**
         * The auth code may be null; the assistant type is stored as a Serializable extra, since
         * enums are Serializable.
         */
        fun intent(
            context: Context,
            authCode: String?,
            assistantType: AssistantType
        ): Intent {
            val intent = Intent(context, AssistantActivity::class.java)
            intent.putExtra(EXTRA_AUTH_CODE, authCode)
            intent.putExtra(EXTRA_ASSISTANT_TYPE, assistantType)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assitant)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so this exit transition replaces the default one.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right)
    }
}
