/*
 * Shows a server-error screen whose try-again button sets RESULT_OK for the launching activity and
 * closes.
 */
package com.obmetia.a3m_filtrete_android.feature.nointernet

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.AnalyticsLifeCycleBaseActivity

class ErrorServerActivity : AnalyticsLifeCycleBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_server_error)

        findViewById<Button>(R.id.buttonTryAgain).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
