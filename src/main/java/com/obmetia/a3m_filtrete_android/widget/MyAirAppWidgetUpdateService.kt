/*
 * Second step of the widget refresh: enqueueWork puts an AppWidgetModel into an intent as a
 * parcelable extra, and onHandleWork reads it back and passes it to MyAirAppWidgetView.updateData
 * for every id from BaseWidgetProvider.widgetIds.
 */
package com.obmetia.a3m_filtrete_android.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.obmetia.a3m_filtrete_android.shared.constants.JOB_ID_WIDGET_UPDATE
import com.obmetia.a3m_filtrete_android.widget.model.AppWidgetModel

class MyAirAppWidgetUpdateService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        val widgetManager = AppWidgetManager.getInstance(this)
        val widgetIds = BaseWidgetProvider.widgetIds(this)
        val view = MyAirAppWidgetView(
            context = this,
            initialLayout = BaseWidgetProvider.initialLayout,
            widgetIds = widgetIds,
            widgetManager = widgetManager
        )

        // When the extra is missing, the job ends without changing any widget, so each widget
        // keeps whatever it last showed.
        intent.getParcelableExtra<AppWidgetModel>(FORCE_UPDATE_DATA)?.let { data ->
            view.updateData(data)
        }
    }

    companion object {
        private const val FORCE_UPDATE_DATA = "FORCE_UPDATE_DATA"

        fun enqueueWork(context: Context, data: AppWidgetModel) {
            // putExtra accepts the model here because AppWidgetModel is Parcelable, which the
            // typed getParcelableExtra call also requires.
            val intent = Intent().apply { putExtra(FORCE_UPDATE_DATA, data) }
            enqueueWork(context, MyAirAppWidgetUpdateService::class.java, JOB_ID_WIDGET_UPDATE, intent)
        }
    }
}
