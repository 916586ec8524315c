/*
 * Builds the compact layout for small home-screen widgets. For each widget id owned by the
 * concrete subclass, it inflates the shared widget layout, wires the click action and applies the
 * header and body colours. It also hides the lower filter, indoor and outdoor value rows and, when
 * the host reports a short widget, shrinks the remaining text. Subclasses supply only the colours
 * and their own class through getWidgetClass, which decides which ids this provider redraws.
 */
package com.obmetia.a3m_filtrete_android.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.View.GONE
import android.widget.RemoteViews
import androidx.annotation.ColorRes
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.lib.utils.extensions.log

abstract class BaseSmallWidgetProvider(@ColorRes headerBackground: Int,
                                       @ColorRes bodyBackground: Int) :
    BaseWidgetProvider(headerBackground, bodyBackground) {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (widgetId in appWidgetIds) {
            val appWidgetInfo = appWidgetManager.getAppWidgetInfo(widgetId)
            // Ids whose provider is a different class are skipped, because onUpdate may receive
            // ids this subclass does not own; a null info also fails this check.
            if (appWidgetInfo?.provider == ComponentName(context, getWidgetClass())) {
                val options = appWidgetManager.getAppWidgetOptions(widgetId)
                // Bundle.getInt returns 0 when the option is absent, which counts as short below
                // and shrinks the text.
                val minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
                log("onUpdate: widget id=[$widgetId]'s minHeight=[$minHeight]", TAG)
                val maxHeight = options.get(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
                log("onUpdate: widget id=[$widgetId]'s maxHeight=[$maxHeight]", TAG)
                val updatedViews = RemoteViews(context.packageName, R.layout.widget_my_air)
                addOnWidgetClickAction(context, updatedViews)
                updateWidgetColor(updatedViews, headerBackground, bodyBackground)
                hideBottomViews(updatedViews)

                // minHeight is in dp. With a threshold of 100, a widget reported at 80 dp gets the
                // 14 sp and 10 sp sizes, while one at 110 dp keeps the layout's own sizes.
                if (minHeight < HEIGHT_THRESHOLD_DP) {
                    updatedViews.log("onUpdate: widget id=[$widgetId] is too short, we have to reduce text sizes", TAG)
                    updateTextSize(updatedViews)
                }
                appWidgetManager.updateAppWidget(widgetId, updatedViews)
            }
            // Runs once per id in the loop, including ids skipped by the provider check.
            requestUpdate(context)
        }
    }

    abstract override fun getWidgetClass(): Class<out BaseSmallWidgetProvider>

    /**
     * Removes the filter size and the indoor and outdoor value and unit views, so only the upper
     * status rows remain in the small layout.
     */
    private fun hideBottomViews(views: RemoteViews) {
        listOf(
                R.id.textViewFilterSize,
                R.id.textViewFilterSizeLabel,
                R.id.textViewIndoorValue,
                R.id.textViewIndoorUnit,
                com.mmm.filtrete.R.id.textViewOutdoorValue,
                R.id.textViewOutdoorUnit
        ).forEach { views.setViewVisibility(it, GONE) }
    }

    /**
     * Status and value texts get the bold 14 sp size, while labels and no-data placeholders get
     * the 10 sp size.
     */
    private fun updateTextSize(views: RemoteViews) {
        listOf(
                R.id.textViewFilterValue,
                R.id.textViewIndoorStatus,
                R.id.textViewOutdoorStatus
        ).forEach {
            views.setTextViewTextSize(
                    it,
                    COMPLEX_UNIT_SP,
                    SMALLER_BOLD_TEXT_SIZE_SP
            )
        }

        listOf(
                R.id.textViewFilterStatusOrUnit,
                R.id.textViewIndoorLabel,
                R.id.textViewOutdoorLabel,
                R.id.textViewNoFilterData,
                R.id.textViewNoIndoorData,
                R.id.textViewNoOutdoorData
        ).forEach {
            views.setTextViewTextSize(
                    it,
                    COMPLEX_UNIT_SP,
                    SMALLER_TEXT_SIZE_SP
            )
        }
    }
}

private const val HEIGHT_THRESHOLD_DP = 100
private const val SMALLER_BOLD_TEXT_SIZE_SP = 14f
private const val SMALLER_TEXT_SIZE_SP = 10f
