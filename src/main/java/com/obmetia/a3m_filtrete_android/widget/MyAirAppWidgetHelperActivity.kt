package com.obmetia.a3m_filtrete_android.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obmetia.a3m_filtrete_android.feature.main.MainViewFactory

/**
 * The My Air widget's click target: opens the main screen marked as started from the widget
 * (MainActivity sends a logged-out user to onboarding) and closes itself.
 */
class MyAirAppWidgetHelperActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(MainViewFactory().widgetIntent(this).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }

    companion object {
        fun intent(context: Context) = Intent(context, MyAirAppWidgetHelperActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY)
    }
}
