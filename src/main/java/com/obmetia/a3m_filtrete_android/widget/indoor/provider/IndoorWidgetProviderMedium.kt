/*
 * Reports medium-size analytics for widget deletions and app-open taps, then hands every intent,
 * these included, to the base provider for the real handling.
 */
package com.obmetia.a3m_filtrete_android.widget.indoor.provider

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent

class IndoorWidgetProviderMedium : BaseIndoorWidgetProvider() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            // The uninstall event goes out before super runs, since the base deletion branch
            // removes the stored work info that the event reads for the widget type.
            AppWidgetManager.ACTION_APPWIDGET_DELETED -> {
                if (intent.extras != null && intent.extras!!.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                    val widgetIds = intArrayOf(intent.extras!!.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID))
                    widgetIds.forEach { appWidgetId ->
                        triggerDeleteWidgetEvent(
                            appWidgetId,
                            IndoorWidgetSize.MEDIUM
                        )
                    }
                }
            }
            ACTION_OPEN_APP -> {
                // The widget id comes from KEY_WIDGET_ID; when that extra is absent, -1 is passed
                // on.
                triggerActivationEvent(
                    intent.getIntExtra(KEY_WIDGET_ID, -1),
                    IndoorWidgetSize.MEDIUM
                )
            }
            else -> {
            }
        }
        // Called for every action, so the base still cancels work, opens the app and updates
        // views.
        super.onReceive(context, intent)
    }
}
