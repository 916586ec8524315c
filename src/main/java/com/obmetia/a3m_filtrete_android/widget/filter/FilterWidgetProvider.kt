/*
 * Receives the filter widget's broadcasts and routes them by action. Update broadcasts schedule a
 * refresh worker for every listed widget id. Deletion logs an uninstall event, cancels that
 * widget's work and removes its stored record. The two custom click actions open an activity and
 * log an activation event. The repository, work manager and analytics helper are injected lazily
 * through Koin, so they resolve on first use inside onReceive. The companion holds the action and
 * extra keys that incoming intents must carry, plus two helpers that walk the stored widget
 * records.
 */
package com.obmetia.a3m_filtrete_android.widget.filter

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent

import androidx.work.WorkManager

import com.obmetia.a3m_filtrete_android.feature.main.MainActivity
import com.obmetia.a3m_filtrete_android.shared.extensions.bluetoothAdapter
import com.obmetia.a3m_filtrete_android.widget.common.WidgetAnalytics
import com.obmetia.a3m_filtrete_android.widget.common.WidgetDataRepository
import com.obmetia.a3m_filtrete_android.widget.filter.config.FilterWidgetConfigActivity
import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes

import org.koin.core.KoinComponent
import org.koin.core.inject

class FilterWidgetProvider : AppWidgetProvider(), KoinComponent {
    private val dataRepository: WidgetDataRepository by inject()
    private val workManager: WorkManager by inject()
    private val widgetAnalytics: WidgetAnalytics by inject()

    /**
     * Overrides onReceive completely and never calls super, so AppWidgetProvider's own dispatch to
     * onUpdate or onDeleted does not happen; any action not matched below is ignored.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                // A missing extras bundle or id array makes the chain yield null and nothing is
                // scheduled; an array such as [3, 7] schedules two separate unique workers.
                intent.extras
                    ?.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS)
                    ?.forEach { widgetId ->
                        FilterWidgetWorker.scheduleUniqueRefreshWorker(
                            workManager = workManager,
                            widgetId = widgetId,
                        )
                    }
            }
            AppWidgetManager.ACTION_APPWIDGET_DELETED -> {
                // Without the containsKey check, getInt would return 0 for an absent key and the
                // cleanup would run against widget 0.
                if (intent.extras?.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID) == true) {
                    intArrayOf(
                        intent.extras!!.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID)
                    ).forEach { widgetId ->
                        val widgetInfo = dataRepository.loadFilterWidgetWorkInfo(widgetId)
                        // The record is read before it is deleted so the uninstall event can still
                        // report the widget type; type is null when no record exists.
                        widgetAnalytics.triggerFilterWidgetEvent(
                            eventType = AnalyticsEventTypes.WIDGET_UNINSTALL,
                            widgetType = widgetInfo?.type,
                        )
                        // Cancels any work tagged with the id's string form, for example "7" for
                        // widget 7, before the stored record is removed.
                        workManager.cancelAllWorkByTag(widgetId.toString())
                        dataRepository.deleteFilterWidgetWorkInfo(widgetId)
                    }
                }
            }
            ACTION_OPEN_FILTER_CONFIG_PAGE -> {
                // Yields -1 when the extra is absent, and that value is passed unchanged to the
                // lookup and the config activity.
                val widgetId: Int = intent.getIntExtra(KEY_WIDGET_ID, -1)
                val widgetInfo = dataRepository.loadFilterWidgetWorkInfo(widgetId)
                // The widget id is appended to the action so each widget gets a distinct intent
                val intentFilterConfig: Intent =
                    Intent(context, FilterWidgetConfigActivity::class.java)
                        .setAction(
                            AppWidgetManager.ACTION_APPWIDGET_CONFIGURE + widgetId.toString()
                        )
                        .putExtra(
                            AppWidgetManager.EXTRA_APPWIDGET_ID,
                            widgetId
                        )
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                // receiver's context rather than from an activity.
                intentFilterConfig.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
                context.startActivity(intentFilterConfig)

                // Logged after the launch, using the type from the record loaded before it.
                widgetAnalytics.triggerFilterWidgetEvent(
                    eventType = AnalyticsEventTypes.WIDGET_ACTIVATION,
                    widgetType = widgetInfo?.type,
                )
            }
            ACTION_OPEN_APP -> {
                // The id is used only to look up the widget type for the activation event;
                // MainActivity receives no extras.
                val widgetId: Int = intent.getIntExtra(KEY_WIDGET_ID, -1)
                val widgetInfo = dataRepository.loadFilterWidgetWorkInfo(widgetId)
                val intentApp: Intent = Intent(context, MainActivity::class.java)
                intentApp.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
                context.startActivity(intentApp)

                widgetAnalytics.triggerFilterWidgetEvent(
                    eventType = AnalyticsEventTypes.WIDGET_ACTIVATION,
                    widgetType = widgetInfo?.type,
                )
            }
        }
    }

    companion object {
        /**
         * onReceive matches incoming intents against these strings, so intents sent to this
         * receiver must use the same action and extra key values.
         */
        const val ACTION_OPEN_FILTER_CONFIG_PAGE =
            "widget.filter.ACTION_OPEN_FILTER_CONFIG_PAGE"
        const val ACTION_OPEN_APP = "widget.filter.ACTION_OPEN_APP"
        const val KEY_WIDGET_ID = "widget_id"

        /**
         * Queues a zero-delay single update for each stored record; with an empty list, nothing is
         * scheduled.
         */
        fun triggerRefreshForAllFilterWidgets(
            workManager: WorkManager,
            repository: WidgetDataRepository,
        ) {
            val widgetsInfo = repository.loadFilterWidgetWorkInfoList()
            widgetsInfo.forEach { widgetInfo ->
                FilterWidgetWorker.scheduleSingleUpdate(
                    workManager = workManager,
                    widgetId = widgetInfo.widgetId,
                    delaySeconds = 0,
                )
            }
        }

        /**
         * Changes only the Bluetooth icon and schedules no worker. The icon is shown while the
         * adapter is disabled, and records with canShowBluetooth false are skipped.
         */
        fun triggerBluetoothRefreshForAllFilterWidgets(
            context: Context,
            repository: WidgetDataRepository,
        ) {
            val widgetsInfo = repository.loadFilterWidgetWorkInfoList()
            widgetsInfo.forEach { widgetInfo ->
                if (widgetInfo.canShowBluetooth) {
                    partiallyUpdateFilterWidget(
                        context = context,
                        widgetId = widgetInfo.widgetId,
                        updateView = { remoteViews ->
                            remoteViews.setFilterWidgetBluetoothVisibility(
                                visible = !context.bluetoothAdapter.isEnabled
                            )
                        }
                    )
                }
            }
        }
    }
}
