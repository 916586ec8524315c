/*
 * Small-size outdoor widget provider that sends activation and uninstall analytics tagged SMALL,
 * then lets the base provider do the launch, cleanup and refresh work. The analytics step runs
 * first, so the stored work info still exists when the uninstall event is built.
 */
package com.obmetia.a3m_filtrete_android.widget.outdoor.provider

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent

class OutdoorWidgetProviderSmall : BaseOutdoorWidgetProvider() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_OPEN_APP -> {
                // The widget id comes from KEY_WIDGET_ID and falls back to -1.
                triggerActivationEvent(
                    intent.getIntExtra(KEY_WIDGET_ID, -1),
                    OutdoorWidgetSize.SMALL
                )
            }
            AppWidgetManager.ACTION_APPWIDGET_DELETED -> {
                val extras = intent.extras
                if (extras != null && extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                    val appWidgetIds =
                        intArrayOf(intent.extras!!.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID))
                    appWidgetIds.forEach { appWidgetId ->
                        triggerDeleteWidgetEvent(appWidgetId, OutdoorWidgetSize.SMALL)
                    }
                }
            }
        }

        // Runs after the analytics, because on deletion the base removes the stored work info.
        super.onReceive(context, intent)
    }
}
