/*
 * Builds RemoteViews for the widget_filter layout and sends them to the widget host.
 * setFilterWidgetState maps one state object onto the text, progress, colour, accessibility and
 * click views in a single pass. It also swaps the loading text for the content frame.
 * partiallyUpdateFilterWidget applies a small change on top of what the host already shows. The
 * private helpers reduce visibility to VISIBLE or GONE, so hidden views take no space.
 */
package com.obmetia.a3m_filtrete_android.widget.filter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.RemoteViews

import com.obmetia.a3m_filtrete_android.R

/**
 * Hands a fresh RemoteViews to updateView and sends whatever it returns through
 * partiallyUpdateAppWidget. Only the actions recorded there change the widget; other views keep
 * their last values.
 */
fun partiallyUpdateFilterWidget(
    context: Context,
    widgetId: Int,
    updateView: (RemoteViews) -> RemoteViews
) {
    updateView(
        RemoteViews(
            context.packageName, R.layout.widget_filter
        )
    ).run {
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(
            widgetId, this
        )
    }
}

fun RemoteViews.setFilterWidgetState(
    context: Context,
    state: FilterWidgetState
): RemoteViews = apply {
    hideLoading()

    // A null colour becomes Color.TRANSPARENT, which clears any tint set by an earlier state.
    setInt(
        R.id.imageViewBackground,
        "setColorFilter",
        state.backgroundColor ?: Color.TRANSPARENT
    )

    setFilterWidgetBluetoothVisibility(state.isBluetoothVisible)
    setTextOrHide(R.id.textViewErrorTitle, state.errorTitle)
    setTextOrHide(R.id.textViewErrorSubtitle, state.errorSubtitle)
    setTextOrHide(R.id.textViewProgressBarTitle, state.progressbarTitle)
    // Not indeterminate: the bar fills by state.progress out of progressbarMaxValue, for example
    // 30 of 100 shows 30 percent.
    setProgressBar(
        com.mmm.filtrete.R.id.progressBar, state.progressbarMaxValue,
        state.progress, false
    )

    // The subtitle is always set and never hidden, unlike the title and error texts.
    setTextViewText(
        com.mmm.filtrete.R.id.textViewSubtitle, state.subtitle
    )
    setContentDescription(
        com.mmm.filtrete.R.id.textViewSubtitle,
        context.getString(
            R.string.widget_content_description_device, state.subtitle
        )
    )
    setTextOrHide(com.mmm.filtrete.R.id.textViewTitle, state.title)
    setContentDescription(
        com.mmm.filtrete.R.id.textViewTitle,
        context.getString(
            R.string.widget_content_description_filter_life_range, state.title
        )
    )
    setTextViewText(
        R.id.textViewProgressBarSubtitle, state.progressbarSubtitle
    )

    setContentDescription(
        R.id.textViewProgressBarSubtitle,
        context.getString(
            R.string.widget_content_description_device_name,
            state.progressbarSubtitle
        )
    )

    // The whole frame is the click target.
    setOnClickPendingIntent(R.id.frameLayoutWidget, state.onClickPendingIntent)
}

fun RemoteViews.setFilterWidgetBluetoothVisibility(visible: Boolean): RemoteViews {
    setViewVisible(com.mmm.filtrete.R.id.imageViewBluetooth, visible)
    return this
}

private fun RemoteViews.setTextOrHide(
    viewId: Int,
    text: String?
) {
    // Only null hides the view; an empty string leaves it visible but blank.
    if (text != null) {
        setViewVisible(viewId, true)
        setTextViewText(viewId, text)
    } else {
        setViewVisible(viewId, false)
    }
}

private fun RemoteViews.setViewVisible(
    viewId: Int,
    visible: Boolean
) {
    setViewVisibility(viewId, if (visible) View.VISIBLE else View.GONE)
}

private fun RemoteViews.hideLoading() {
    // Shows the content frame and removes the loading text, so a filled state never appears behind
    // the loading message.
    setViewVisible(R.id.frameLayoutWidget, true)
    setViewVisible(R.id.textViewLoading, false)
}
