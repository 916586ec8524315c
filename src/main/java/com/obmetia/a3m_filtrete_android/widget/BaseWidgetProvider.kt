/*
 * Base for the app's home-screen widget providers. It drops broadcasts that fail its check against
 * the standard widget actions. For each widget belonging to the subclass, it applies a fresh
 * layout, a click action and the header and body drawables, then asks
 * MyAirAppWidgetUpdateRequestService for new data. The companion object works without an instance:
 * requestUpdate picks the cached location or none, and widgetIds gathers IDs across the providers
 * array. A boolean in the default shared preferences records whether any widget is placed.
 * onEnabled sets it to true, and onDisabled recomputes it from the remaining widget IDs.
 */
package com.obmetia.a3m_filtrete_android.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import androidx.annotation.DrawableRes
import androidx.preference.PreferenceManager

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.cache.CurrentLocationCache
import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.shared.extensions.isCorrectBroadcast
import com.obmetia.lib.analytics.events.Widgets
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logTerribleError

import java.util.LinkedList

import org.koin.core.KoinComponent
import org.koin.core.get

@Suppress("SameParameterValue")
abstract class BaseWidgetProvider(
    @DrawableRes protected val headerBackground: Int,
    @DrawableRes protected val bodyBackground: Int
) : AppWidgetProvider(), KoinComponent {

    companion object {
        const val TAG = "[MAW]"
        /**
         * widgetIds scans only these classes, so widgets of a provider missing here are not
         * counted when onDisabled decides whether any widget is still active.
         */
        private val providers = arrayOf(
            MyAirAppWidgetProviderBlueLarge::class.java,
            MyAirAppWidgetProviderWhiteLarge::class.java,
            MyAirAppWidgetProviderBlueSmall::class.java,
            MyAirAppWidgetProviderWhiteSmall::class.java
        )

        /**
         * Inflated anew for each widget in onUpdate before the click action and backgrounds are
         * applied.
         */
        val initialLayout = R.layout.widget_my_air
        /**
         * Request widget info for the latest location cached, or widget info with default
         * location if no location is cached
         */
        fun requestUpdate(context: Context) {
            // The inner requestUpdate returns Unit, never null, so the elvis branch runs only when
            // no location is cached; an update is requested either way.
            CurrentLocationCache().getDefault()?.let {
                requestUpdate(context, it)
            } ?: requestUpdateWithoutLocation(context)
        }

        /**
         * Request widget info for the given location.
         */
        private fun requestUpdate(context: Context, coordinates: LocationCoordinates) {
            // Converted to strings because enqueueWork takes the coordinates in that form.
            val lat = coordinates.latitude.toString()
            val lon = coordinates.longitude.toString()

            MyAirAppWidgetUpdateRequestService.enqueueWork(context, lat, lon)
        }

        /**
         * Request widget info without any location. Not to be confused with [requestUpdate].
         */
        private fun requestUpdateWithoutLocation(context: Context) {
            // Null for both coordinates asks the service for data without a location.
            MyAirAppWidgetUpdateRequestService.enqueueWork(context, null, null)
        }

        /**
         * Store whether this widget is active
         */
        private fun setWidgetEnabled(context: Context, isEnabled: Boolean) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
            with(prefs.edit()) {
                putBoolean(IS_WIDGET_ACTIVE_KEY, isEnabled)
                // apply() writes to disk in the background but updates the in-memory preferences
                // at once, so isWidgetEnabled sees the new value immediately.
                apply()
            }
        }

        /**
         * @return True if an [AppWidgetProvider] in this [BaseWidgetProvider] is enabled.
         */
        fun isWidgetEnabled(context: Context): Boolean {
            // Defaults to false when the flag was never written, for example before any widget has
            // been placed.
            return PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
                    .getBoolean(IS_WIDGET_ACTIVE_KEY, false)
        }

        /**
         * @return IDs of all widgets of every provider.
         */
        fun widgetIds(context: Context): IntArray {
            val widgetManager = AppWidgetManager.getInstance(context)
            val fullIds = LinkedList<Int>()

            // IDs from every listed provider go into one list, so the result is empty only when
            // none of them has a placed widget.
            providers.map {
                ComponentName(context, it)
            }.forEach {
                val ids = widgetManager.getAppWidgetIds(it)
                ids.toCollection(fullIds)
            }

            return fullIds.toIntArray()
        }
    }


    /**
     * Resolved from Koin on first use, without locking.
     */
    private val analyticsTrigger: AnalyticsTrigger by lazy(LazyThreadSafetyMode.NONE) {
        get<AnalyticsTrigger>()
    }

    /**
     * Each subclass returns its own class; onUpdate compares it with each widget's provider to
     * touch only that subclass's widgets.
     */
    protected abstract fun getWidgetClass(): Class<out BaseWidgetProvider>

    /**
     * Broadcasts are filtered before super.onReceive dispatches them, so onUpdate, onEnabled and
     * onDisabled run only for intents that pass isExpectedBroadcast.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        log("onReceive was called with: context=[$context], intent=[$intent], extras=[${intent?.extras}], action=[${intent?.action}]", TAG)

        if (!isExpectedBroadcast(context, intent)) {
            logTerribleError("This is not the broadcast we're looking for", TAG)
            return
        }

        super.onReceive(context, intent)
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)

        // The framework calls onEnabled when the first widget of this provider is placed, so the
        // event is sent once per provider, not per widget.
        analyticsTrigger.triggerEvent(Widgets.WidgetAdded)

        context?.let {
            setWidgetEnabled(it, true)
        }
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)

        context?.let {
            // onDisabled fires when this provider's last widget is removed, but other providers
            // may still have widgets. For example, removing the last blue large widget while a
            // white small one remains keeps the flag true.
            setWidgetEnabled(it, widgetIds(it).isNotEmpty())
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Pairs each ID with its provider info; IDs with null info, or those belonging to another
        // provider, are dropped by the filter.
        appWidgetIds.map {
            appWidgetManager.getAppWidgetInfo(it) to it
        }.filter {
            it.first?.provider == ComponentName(context, getWidgetClass())
        }.forEach {
            // This call sets only the layout, click action and backgrounds, one updateAppWidget
            // call per widget.
            RemoteViews(context.packageName, initialLayout).apply {
                addOnWidgetClickAction(context, this)
                updateWidgetColor(this, headerBackground, bodyBackground)
                appWidgetManager.updateAppWidget(it.second, this)
            }
        }

        // Runs once per onUpdate, even when the filter left no widgets of this class.
        requestUpdate(context)
    }

    /**
     * Returns true at the first action for which isCorrectBroadcast accepts the intent, and false
     * if it accepts none.
     */
    private fun isExpectedBroadcast(context: Context, intent: Intent?): Boolean {
        listOf(
                AppWidgetManager.ACTION_APPWIDGET_BIND,
                AppWidgetManager.ACTION_APPWIDGET_CONFIGURE,
                AppWidgetManager.ACTION_APPWIDGET_DELETED,
                AppWidgetManager.ACTION_APPWIDGET_DISABLED,
                AppWidgetManager.ACTION_APPWIDGET_ENABLED,
                AppWidgetManager.ACTION_APPWIDGET_HOST_RESTORED,
                AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED,
                AppWidgetManager.ACTION_APPWIDGET_PICK,
                AppWidgetManager.ACTION_APPWIDGET_RESTORED,
                AppWidgetManager.ACTION_APPWIDGET_UPDATE
        ).forEach {
            if (isCorrectBroadcast(context, intent, it)) {
                return true
            }
        }

        return false
    }

    protected fun addOnWidgetClickAction(context: Context, remoteViews: RemoteViews) {
        val mainActivityIntent = MyAirAppWidgetHelperActivity.intent(context)
        // Request code 1 is the same for every widget and every provider.
        val mainPendingIntent = PendingIntent.getActivity(context, 1, mainActivityIntent, 0)
        remoteViews.setOnClickPendingIntent(R.id.layoutWidgetRoot, mainPendingIntent)
    }

    protected fun updateWidgetColor(remoteViews: RemoteViews, @DrawableRes headerBackground: Int, @DrawableRes bodyBackground: Int) {
        remoteViews.apply {
            // RemoteViews calls the named method by reflection on the target view, so the string
            // must match a View setter taking an int; the title ID comes from the com.mmm.filtrete
            // R class.
            setInt(com.mmm.filtrete.R.id.textViewTitle, "setBackgroundResource", headerBackground)
            setInt(R.id.layoutWidgetRoot, "setBackgroundResource", bodyBackground)
        }
    }
}
