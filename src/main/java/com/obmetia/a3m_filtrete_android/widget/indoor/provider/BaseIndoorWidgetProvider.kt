/*
 * Receives the indoor widget broadcasts and turns them into background work, stored-state changes
 * and view updates. Each action is handled inline in onReceive: deletion cancels a widget's tagged
 * work and drops its stored work info, an update requeues the worker for each known widget, a fan
 * tap schedules a speed change and builds the next fan state, and a resize recomputes which views
 * are visible. The repository's per-widget work info is the state every branch reads or clears, so
 * subclasses log their analytics before calling into this class, which may delete it.
 */
package com.obmetia.a3m_filtrete_android.widget.indoor.provider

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
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidget
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidgetFan
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidgetWorkInfo
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidgetWorker
import com.obmetia.a3m_filtrete_android.widget.indoor.setIndoorWidgetViewVisibilitiesBasedOnCurrentSize
import com.obmetia.a3m_filtrete_android.widget.indoor.updateIndoorWidgetViews
import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Subclasses only add size-specific analytics and then call this onReceive.
 */
abstract class BaseIndoorWidgetProvider : AppWidgetProvider(), KoinComponent {

    private val dataRepository: WidgetDataRepository by inject()
    private val workManager: WorkManager by inject()
    private val widgetAnalytics: WidgetAnalytics by inject()

    /**
     * Time in milliseconds of the last accepted fan tap; starting at zero lets the first tap
     * through.
     */
    private var lastFanClickedTime = 0L

    /**
     * Passed to analytics so events tell the small and medium layouts apart.
     */
    enum class IndoorWidgetSize {
        SMALL,
        MEDIUM
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            AppWidgetManager.ACTION_APPWIDGET_DELETED -> {
                if (intent.extras != null && intent.extras!!.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                    // A deletion broadcast here carries a single id, which is wrapped in an array
                    // so the loop body stays per widget.
                    val widgetIds = intArrayOf(intent.extras!!.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID))
                    // Two tags are cleared per widget, the bare id and the fan-state tag; for id
                    // 42 these are "42" and "UPDATE_FAN_STATE42".
                    widgetIds.forEach { appWidgetId ->
                        workManager.cancelAllWorkByTag(appWidgetId.toString())
                        workManager.cancelAllWorkByTag(IndoorWidgetWorker.WorkerType.UPDATE_FAN_STATE.name + appWidgetId)
                        // Once the stored info is gone, later update broadcasts skip this id.
                        dataRepository.deleteIndoorWidgetWorkInfo(appWidgetId)
                    }
                }
            }
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                val extras = intent.extras
                val allWidgetIds = extras?.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS)

                // Widgets without stored work info are skipped, because the worker is scheduled
                // from that info.
                allWidgetIds?.forEach { widgetId ->
                    val indoorWidgetWorkInfo = dataRepository.loadIndoorWidgetWorkInfo(widgetId) ?: return@forEach

                    workManager.cancelAllWorkByTag(indoorWidgetWorkInfo.widgetId.toString())
                    // Removes finished work records before the new request is queued under the
                    // same tag.
                    workManager.pruneWork()
                    IndoorWidgetWorker.schedule(workManager, indoorWidgetWorkInfo, IndoorWidgetWorker.NO_DELAY)
                }
            }
            ACTION_CHANGE_FAN_SPEED -> {
                val timeClicked = System.currentTimeMillis()
                // Example: a tap at 1000 ms is accepted; one at 1300 ms differs by 300, not over
                // 500, and is ignored; one at 1600 ms differs by 600 and is accepted.
                if (timeClicked - lastFanClickedTime > CLICK_DEBOUNCE) {
                    lastFanClickedTime = timeClicked

                    // Both parcelable extras are required; a missing one makes the !! throw.
                    val indoorWidgetWorkInfo =
                        intent.getParcelableExtra<IndoorWidgetWorkInfo>(KEY_WORK_INFO)!!
                    val indoorWidget =
                        intent.getParcelableExtra<IndoorWidget>(KEY_INDOOR_WIDGET)!!
                    // The worker is handed the state shown before the tap, read from the parcelled
                    // widget.
                    val currentFanStateName = indoorWidget.fan.fanState.name
                    IndoorWidgetWorker.scheduleFanSpeedChange(
                        workManager,
                        indoorWidgetWorkInfo,
                        currentFanStateName
                    )

                    // Update UI immediately
                    val nextState = IndoorWidgetFan.getNextFanSpeedState(currentFanStateName)
                    // The next state is computed locally from the same name, so the views can be
                    // rebuilt without waiting for the worker.
                    indoorWidget.fan = IndoorWidgetFan(nextState, true)

                    val views = RemoteViews(context.packageName, R.layout.widget_indoor)
                    views.updateIndoorWidgetViews(context, indoorWidget, indoorWidgetWorkInfo)
                }
            }
            ACTION_OPEN_APP -> {
                val mainIntent = Intent(context, MainActivity::class.java)
                // NEW_TASK is needed because the activity is started from a receiver context, not
                // an activity.
                mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(mainIntent)
            }
            AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED -> {
                if (intent.extras != null) {
                    val widgetExtras = intent.extras!!
                    if (widgetExtras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID) && widgetExtras.containsKey(
                            AppWidgetManager.EXTRA_APPWIDGET_OPTIONS
                        )
                    ) {
                        val appWidgetId =
                            widgetExtras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID)
                        val views = RemoteViews(context.packageName, R.layout.widget_indoor)
                        // Without stored info the whole onReceive returns and the views stay as
                        // they are.
                        val indoorWidgetWorkInfo =
                            dataRepository.loadIndoorWidgetWorkInfo(appWidgetId) ?: return
                        // Which views show depends on the widget's current size and its stored
                        // type name.
                        views.setIndoorWidgetViewVisibilitiesBasedOnCurrentSize(
                            context,
                            appWidgetId,
                            indoorWidgetWorkInfo.widgetTypeName
                        )

                        // Pushes the recomputed visibilities to the host for this one widget.
                        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
                    }
                }
            }
            else -> {
            }
        }
    }

    protected fun triggerDeleteWidgetEvent(widgetId: Int, size:IndoorWidgetSize) {
        val info = dataRepository.loadIndoorWidgetWorkInfo(widgetId)
        // A missing record and an empty name both give a null type; a non-empty name must match a
        // Type constant or valueOf throws IllegalArgumentException.
        val workInfoWidgetTypeName = info?.widgetTypeName ?: ""
        val type = if (workInfoWidgetTypeName.isNotEmpty()) {
            IndoorWidget.Type.valueOf(workInfoWidgetTypeName)
        } else {
            null
        }
        widgetAnalytics.triggerIndoorWidgetEvent(
            AnalyticsEventTypes.WIDGET_UNINSTALL,
            type,
            size
        )
    }

    /**
     * Same type lookup as triggerDeleteWidgetEvent, reported as an activation instead of an
     * uninstall.
     */
    protected fun triggerActivationEvent(widgetId: Int, size:IndoorWidgetSize) {
        val info = dataRepository.loadIndoorWidgetWorkInfo(widgetId)
        val workInfoWidgetTypeName = info?.widgetTypeName ?: ""
        val type = if (workInfoWidgetTypeName.isNotEmpty()) {
            IndoorWidget.Type.valueOf(workInfoWidgetTypeName)
        } else {
            null
        }
        widgetAnalytics.triggerIndoorWidgetEvent(
            AnalyticsEventTypes.WIDGET_ACTIVATION,
            type,
            size
        )
    }

    companion object {
        /**
         * Extra keys shared by the intents that this provider and its subclasses read.
         */
        const val KEY_WORK_INFO = "work_info"
        const val KEY_INDOOR_WIDGET = "indoor_widget"
        const val KEY_WIDGET_ID = "widget_id"
        const val KEY_FAN_STATE_NAME = "fan_state_name"

        /**
         * Custom actions sent by taps on the widget and handled in onReceive.
         */
        const val ACTION_CHANGE_FAN_SPEED =
            "widget.indoor.ACTION_CHANGE_FAN_SPEED"
        const val ACTION_OPEN_APP = "widget.indoor.ACTION_OPEN_APP"

        /**
         * Milliseconds, compared against differences of System.currentTimeMillis.
         */
        private const val CLICK_DEBOUNCE = 500

        /**
         * Refreshes every widget that has stored info, doing per id what the update branch of
         * onReceive does, without needing a broadcast.
         */
        fun triggerRefreshForAllIndoorWidgets(workManager: WorkManager, repository: WidgetDataRepository) {
            repository.loadIndoorWidgetWorkInfoList().forEach { indoorWidgetWorkInfo ->
                workManager.cancelAllWorkByTag(indoorWidgetWorkInfo.widgetId.toString())
                workManager.pruneWork()
                IndoorWidgetWorker.schedule(workManager, indoorWidgetWorkInfo, IndoorWidgetWorker.NO_DELAY)
            }
        }
    }
}
