/*
 * Draws widget states by building one RemoteViews per widget id and applying it with
 * partiallyUpdateAppWidget, which changes only the views that were set and leaves the rest of the
 * last layout in place. A top-level flipper picks progress (child 0), a no-data message (1) or
 * content (2). The filter, indoor and outdoor sections each have their own flipper that picks
 * error (0) or content (1). updateData fills every section that has data, marks the others as
 * errors, and shows the content when at least one section was filled.
 */
package com.obmetia.a3m_filtrete_android.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.widget.model.AppWidgetFilterInfoModel
import com.obmetia.a3m_filtrete_android.widget.model.AppWidgetInOutDeviceInfo
import com.obmetia.a3m_filtrete_android.widget.model.AppWidgetModel

class MyAirAppWidgetView(
    private val context: Context,
    private val initialLayout: Int,
    private val widgetIds: IntArray,
    private val widgetManager: AppWidgetManager
) {

    /**
     * Read from the context on every access, and used to build each RemoteViews.
     */
    private val packageName: String
        get() = context.packageName

    fun showLoadingState() {
        widgetIds.forEach { widgetId ->
            val view = RemoteViews(packageName, initialLayout).apply { showProgressBar(this) }
            // Because this is a partial update, only the flipper changes; values written by an
            // earlier updateData stay underneath.
            widgetManager.partiallyUpdateAppWidget(widgetId, view)
        }
    }

    fun informError() {
        widgetIds.forEach { widgetId ->
            val view = RemoteViews(packageName, initialLayout).apply { showNoDataMessage(this) }
            widgetManager.partiallyUpdateAppWidget(widgetId, view)
        }
    }

    fun updateData(info: AppWidgetModel) {
        widgetIds.forEach { widgetId ->
            var hasData = false
            val view = RemoteViews(packageName, initialLayout).apply {
                if (info.filterInfo != null) {
                    showFilterInfo(this, info.filterInfo)
                    hasData = true
                }
                else {
                    showSectionError(this, R.id.viewFlipperFilterSectionContent)
                }
                if (info.indoorInfo != null) {
                    showIndoorInfo(this, info.indoorInfo)
                    hasData = true
                }
                else {
                    showSectionError(this, R.id.viewFlipperIndoorSectionContent)
                }
                if (info.outdoorInfo != null) {
                    showOutdoorInfo(this, info.outdoorInfo)
                    hasData = true
                }
                else
                    showSectionError(this, R.id.viewFlipperOutdoorSectionContent)

                // Only when all three parts are null is the whole widget switched to the no-data
                // message.
                if (hasData)
                    showContent(this)
                else
                    showNoDataMessage(this)
            }

            widgetManager.partiallyUpdateAppWidget(widgetId, view)
        }
    }

    /**
     * The three top-level indices assume that the flipper's children are laid out in the order
     * progress, message, content.
     */
    private fun showProgressBar(view: RemoteViews) {
        view.setDisplayedChild(R.id.viewFlipperWidgetContent, 0)
    }

    private fun showNoDataMessage(view: RemoteViews) {
        view.setDisplayedChild(R.id.viewFlipperWidgetContent, 1)
    }

    private fun showContent(view: RemoteViews) {
        view.setDisplayedChild(R.id.viewFlipperWidgetContent, 2)
    }

    /**
     * Section flippers are expected to hold the error view first and the content view second.
     */
    private fun showSectionError(view: RemoteViews, sectionFlipperId: Int) {
        view.setDisplayedChild(sectionFlipperId, 0)
    }

    private fun showSectionContent(view: RemoteViews, sectionFlipperId: Int) {
        view.setDisplayedChild(sectionFlipperId, 1)
    }

    private fun showFilterInfo(view: RemoteViews, info: AppWidgetFilterInfoModel) {
        view.apply {
            // The filter type supplies both the format string resource and the status-or-unit
            // text, and both are computed from the same value.
            val text = context.getString(info.type.valueFormat, info.value)
            setTextViewText(R.id.textViewFilterValue, text)
            val textFilStatus = info.type.statusOrUnit(context.resources, info.value)
            setTextViewText(R.id.textViewFilterStatusOrUnit, textFilStatus)

            // A Named size without a name falls back to the same empty label used when there is no
            // size at all.
            val sizeText: String = when (val size = info.size) {
                is AppWidgetFilterInfoModel.Size.Dimensions -> context.getString(R.string.widget_filter_size_value, size.width, size.length, size.depth)
                is AppWidgetFilterInfoModel.Size.Named -> size.name ?: context.getString(R.string.widget_empty_filter_size)
                null -> context.getString(R.string.widget_empty_filter_size)
            }
            setTextViewText(R.id.textViewFilterSizeLabel, sizeText)
            showSectionContent(this, R.id.viewFlipperFilterSectionContent)
        }
    }

    private fun showIndoorInfo(view: RemoteViews, info: AppWidgetInOutDeviceInfo) {
        view.apply {
            setTextViewText(R.id.textViewIndoorStatus, info.status)
            // The value is rounded up before it is shown. For example, 12.1 gives 13, 12.0 stays
            // 12, and -0.5 gives 0.
            val nextgenValue = Math.ceil(info.value.toDouble()).toInt()
            val text = context.getString(R.string.widget_indoor_outdoor_value, nextgenValue)
            setTextViewText(R.id.textViewIndoorValue, text)
            setTextViewText(R.id.textViewIndoorUnit, info.unit)
            showSectionContent(this, R.id.viewFlipperIndoorSectionContent)
        }
    }

    private fun showOutdoorInfo(view: RemoteViews, info: AppWidgetInOutDeviceInfo) {
        view.apply {
            setTextViewText(R.id.textViewOutdoorStatus, info.status)
            // Uses the same round-up rule as the indoor section, so both readings are shown the
            // same way.
            val nextgenValue = Math.ceil(info.value.toDouble()).toInt()
            val text = context.getString(R.string.widget_indoor_outdoor_value, nextgenValue)
            setTextViewText(com.mmm.filtrete.R.id.textViewOutdoorValue, text)
            setTextViewText(R.id.textViewOutdoorUnit, info.unit)
            showSectionContent(this, R.id.viewFlipperOutdoorSectionContent)
        }
    }
}
