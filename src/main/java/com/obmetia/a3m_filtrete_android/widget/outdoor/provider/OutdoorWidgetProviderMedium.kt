/*
 * Medium-size outdoor widget provider that adds analytics before handing every broadcast to the
 * base provider. An open-app broadcast sends an activation event, and a deletion sends an
 * uninstall event for the deleted id. The base then launches the app or cancels the widget's work
 * and removes its info.
 */
package com.obmetia.a3m_filtrete_android.widget.outdoor.provider

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent

class OutdoorWidgetProviderMedium : BaseOutdoorWidgetProvider() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            BaseOutdoorWidgetProvider.ACTION_OPEN_APP -> {
                triggerActivationEvent(
                    intent.getIntExtra(BaseOutdoorWidgetProvider.KEY_WIDGET_ID, -1),
                    OutdoorWidgetSize.MEDIUM
                )
            }
            AppWidgetManager.ACTION_APPWIDGET_DELETED -> {
                val extras = intent.extras
                if (extras != null && extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                    val appWidgetIds =
                        intArrayOf(intent.extras!!.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID))
                    appWidgetIds.forEach { appWidgetId ->
                        triggerDeleteWidgetEvent(appWidgetId, OutdoorWidgetSize.MEDIUM)
                    }
                }
            }
        }

        // Must come after the analytics step: the base deletes the stored work info that the
        // uninstall event reads its type from.
        super.onReceive(context, intent)
    }
}
