/*
 * Handles broadcasts for the outdoor widgets shared by the size-specific subclasses. A resize
 * rebuilds the layout's view visibilities, a deletion cancels the widget's work and removes its
 * stored work info, an update reschedules refresh work at once from stored info, and the open-app
 * action launches the main activity. Stored work info in the repository ties these together:
 * updates skip widgets that have none, and the analytics helpers read its widget type name. Work
 * is cancelled by the widget id's string tag before a new request is scheduled, so work queued
 * earlier for the same widget is dropped.
 */
package com.obmetia.a3m_filtrete_android.widget.outdoor.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import androidx.work.WorkManager

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.main.MainActivity
import com.obmetia.a3m_filtrete_android.widget.common.WidgetAnalytics
import com.obmetia.a3m_filtrete_android.widget.common.WidgetDataRepository
import com.obmetia.a3m_filtrete_android.widget.outdoor.OutdoorWidgetRefreshWorker
import com.obmetia.a3m_filtrete_android.widget.outdoor.setOutdoorWidgetViewVisibilitiesBasedOnCurrentSize
import com.obmetia.a3m_filtrete_android.widget.outdoor.OutdoorWidgetWorkInfo
import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes

import org.koin.core.KoinComponent
import org.koin.core.inject

abstract class BaseOutdoorWidgetProvider : AppWidgetProvider(), KoinComponent {

    /**
     * Resolved from Koin on first use through the lazy inject delegate.
     */
    private val workManager: WorkManager by inject()

    private val dataRepository: WidgetDataRepository by inject()

    private val widgetAnalytics: WidgetAnalytics by inject()

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action falls through and does nothing here.
        when (intent.action) {
            AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED -> {
                val extras = intent.extras
                // The id and the options must both be present; otherwise the resize broadcast is
                // ignored.
                if (extras != null &&
                    extras.containsKey((AppWidgetManager.EXTRA_APPWIDGET_ID)) &&
                    extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS)
                ) {
                    val widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID)
                    val updateViews =
                        RemoteViews(context.packageName, R.layout.widget_outdoor)
                    // Which views are visible comes from the widget's current size, read for this
                    // widget id.
                    updateViews.setOutdoorWidgetViewVisibilitiesBasedOnCurrentSize(
                        context,
                        widgetId
                    )
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    appWidgetManager.updateAppWidget(widgetId, updateViews)
                }
            }
            AppWidgetManager.ACTION_APPWIDGET_DELETED -> {
                val extras = intent.extras
                if (extras != null && extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                    // This action carries a single id, which is wrapped in an array so it goes
                    // through the same loop.
                    val appWidgetIds = intArrayOf(intent.extras!!.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID))
                    appWidgetIds.forEach { appWidgetId ->
                        workManager.cancelAllWorkByTag(appWidgetId.toString())
                        // With its info deleted, later update broadcasts for this id skip it.
                        dataRepository.deleteOutdoorWidgetWorkInfo(appWidgetId)
                    }
                }
            }
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                val extras = intent.extras
                // If extras or the id array are missing, the update does nothing.
                val appWidgetIds = extras?.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS)
                if (appWidgetIds != null) {
                    for (appWidgetId in appWidgetIds) {
                        // Load the stored work info and schedule an update
                        val workInfo =
                            dataRepository.loadOutdoorWidgetWorkInfo(appWidgetId) ?: continue
                        // Cancel currently running work that could be
                        // executed again
                        workManager.cancelAllWorkByTag(appWidgetId.toString())
                        // Try to schedule new work request
                        OutdoorWidgetRefreshWorker.schedule(workManager, workInfo, OutdoorWidgetRefreshWorker.NO_DELAY)
                    }
                }
            }
            ACTION_OPEN_APP -> {
                val launchAppIntent = Intent(context, MainActivity::class.java)
                // NEW_TASK is needed because a broadcast receiver's context is not an activity.
                launchAppIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(launchAppIntent)
            }
        }
    }

    /**
     * Reads the widget type from stored info, so it must run before that info is deleted. A
     * missing or empty name sends a null type, and a name that matches no enum constant makes
     * valueOf throw IllegalArgumentException.
     */
    protected fun triggerDeleteWidgetEvent(widgetId: Int, size: OutdoorWidgetSize) {
        val outdoorWidgetWorkInfo = dataRepository.loadOutdoorWidgetWorkInfo(widgetId)
        widgetAnalytics.triggerOutdoorWidgetEvent(
            AnalyticsEventTypes.WIDGET_UNINSTALL,
            outdoorWidgetWorkInfo?.widgetTypeName
                ?.takeIf { it.isNotEmpty() }
                ?.let { value -> OutdoorWidgetRefreshWorker.OutdoorWidgetType.valueOf(value) },
            size
        )
    }

    /**
     * Sends the activation event with the same type lookup as the uninstall event.
     */
    protected fun triggerActivationEvent(widgetId: Int, size: OutdoorWidgetSize) {
        val outdoorWidgetWorkInfo = dataRepository.loadOutdoorWidgetWorkInfo(widgetId)
        widgetAnalytics.triggerOutdoorWidgetEvent(
            AnalyticsEventTypes.WIDGET_ACTIVATION,
            outdoorWidgetWorkInfo?.widgetTypeName
                ?.takeIf { it.isNotEmpty() }
                ?.let { value -> OutdoorWidgetRefreshWorker.OutdoorWidgetType.valueOf(value) },
            size
        )
    }

    /**
     * Tells analytics which size of provider produced an event.
     */
    enum class OutdoorWidgetSize { SMALL, MEDIUM }

    companion object {
        /**
         * Extra holding the widget id in open-app intents; the subclasses read it with -1 as the
         * default.
         */
        const val KEY_WIDGET_ID = "widget_id"
        const val ACTION_OPEN_APP = "widget.outdoor.ACTION_OPEN_APP"

        /**
         * Reschedules an immediate refresh for every widget with stored work info, first
         * cancelling each widget's tagged work.
         */
        fun triggerRefreshForAllOutdoorWidgets(
            workManager: WorkManager,
            repository: WidgetDataRepository
        ) {
            repository.loadOutdoorWidgetWorkInfoList().forEach { workInfo ->
                workManager.cancelAllWorkByTag(workInfo.widgetId.toString())
                OutdoorWidgetRefreshWorker.schedule(workManager, workInfo, OutdoorWidgetRefreshWorker.NO_DELAY)
            }
        }
    }

}
