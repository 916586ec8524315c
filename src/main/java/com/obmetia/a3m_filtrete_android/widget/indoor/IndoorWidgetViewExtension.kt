/*
 * Builds the RemoteViews for an indoor air-quality home-screen widget and pushes them to
 * AppWidgetManager. On the normal path, updateIndoorWidgetViews sets which views show for the
 * current size and device type, then fills in the timer, readings, colours, click intents and fan
 * button. On the error path, showIndoorWidgetError fills the same views with placeholders and an
 * error colour and shows the error texts. The widget's size comes from its minimum width, and that
 * size also picks which provider class receives click broadcasts. Every setter only records an
 * action on the RemoteViews; nothing changes on screen until updateAppWidget is called.
 */
package com.obmetia.a3m_filtrete_android.widget.indoor

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.RemoteViews

import androidx.core.content.ContextCompat

import com.obmetia.a3m_filtrete_android.shared.extensions.convertDpToPixel
import com.obmetia.a3m_filtrete_android.widget.common.WidgetErrorMessage
import com.obmetia.a3m_filtrete_android.widget.indoor.provider.BaseIndoorWidgetProvider
import com.obmetia.a3m_filtrete_android.widget.indoor.provider.IndoorWidgetProviderMedium
import com.obmetia.a3m_filtrete_android.widget.indoor.provider.IndoorWidgetProviderSmall
import com.mmm.filtrete.R

import java.util.concurrent.TimeUnit

/**
 * Sets visibilities before the content is filled, then pushes the whole RemoteViews under
 * widget.widgetId. Removing the final updateAppWidget call would leave every recorded change
 * unapplied.
 */
internal fun RemoteViews.updateIndoorWidgetViews(
    context: Context,
    widget: IndoorWidget,
    workInfo: IndoorWidgetWorkInfo
) {
    setIndoorWidgetViewVisibilitiesBasedOnCurrentSize(
        context,
        workInfo.widgetId,
        widget.widgetTypeName
    )
    updateTimerText(context, widget.timer)
    populateIndoorWidget(context, widget, workInfo)
    refreshFanButtonUI(context, widget.fan)
    with(AppWidgetManager.getInstance(context)) {
        updateAppWidget(widget.widgetId, this@updateIndoorWidgetViews)
    }
}

/**
 * A medium widget shows the numeric value, the label and the three PM rows, while a small widget
 * shows only the combined value-with-icon text. The humidity row depends only on the type being
 * PURPLE_AIR, and the fan layout only on it being SMART_RAP, whatever the size.
 */
internal fun RemoteViews.setIndoorWidgetViewVisibilitiesBasedOnCurrentSize(
    context: Context,
    appWidgetId: Int,
    type: String
) {
    val indoorWidgetSize =
        getIndoorWidgetSize(
            context,
            appWidgetId
        )
    // The type arrives as a string and is compared with enum names, so a string matching neither
    // name hides both the humidity row and the fan layout.
    val isSmartRap = type == IndoorWidget.Type.SMART_RAP.name
    val isPurpleAir = type == IndoorWidget.Type.PURPLE_AIR.name

    setViewVisibility(
        R.id.textViewAirQualityValue,
        indoorWidgetSize == BaseIndoorWidgetProvider.IndoorWidgetSize.MEDIUM
    )
    setViewVisibility(
        R.id.textViewAirQualityLabel,
        indoorWidgetSize == BaseIndoorWidgetProvider.IndoorWidgetSize.MEDIUM
    )
    setViewVisibility(
        R.id.textViewAirQualityWithDrawable,
        indoorWidgetSize == BaseIndoorWidgetProvider.IndoorWidgetSize.SMALL
    )
    setViewVisibility(
        R.id.textViewHumidityWithDrawable,
        isPurpleAir
    )
    setViewVisibility(
        R.id.layoutFan,
        isSmartRap
    )
    setViewVisibility(
        R.id.textViewPm1WithDrawable,
        indoorWidgetSize == BaseIndoorWidgetProvider.IndoorWidgetSize.MEDIUM
    )
    setViewVisibility(
        R.id.textViewPm2Point5WithDrawable,
        indoorWidgetSize == BaseIndoorWidgetProvider.IndoorWidgetSize.MEDIUM
    )
    setViewVisibility(
        R.id.textViewPm10WithDrawable,
        indoorWidgetSize == BaseIndoorWidgetProvider.IndoorWidgetSize.MEDIUM
    )
}

internal fun RemoteViews.showIndoorWidgetError(
    context: Context,
    workInfo: IndoorWidgetWorkInfo,
    errorMessage: WidgetErrorMessage,
    resultType: IndoorWidgetWorker.WorkerResultType
) {
    val emptyData = context.getString(R.string.widget_indoor_error_empty_quality_value)
    // Only a FAILURE_NOT_LOGGED_IN result swaps the device name for a fixed string; every other
    // result keeps the name stored in workInfo.
    val deviceName = if (resultType != IndoorWidgetWorker.WorkerResultType.FAILURE_NOT_LOGGED_IN)
        workInfo.deviceName
    else context.getString(R.string.widget_indoor_error_not_logged_in_device_name)
    val manager = AppWidgetManager.getInstance(context)

    setTextViewText(R.id.textViewDeviceRoom, deviceName)
    setTextViewText(R.id.textViewErrorMessageTitle, errorMessage.title)
    setTextViewText(R.id.textViewErrorMessageSubtitle, errorMessage.subtitle)
    setTextViewText(R.id.textViewAirQualityValue, emptyData)
    // Each value field gets the same placeholder text, and its content description is cleared.
    setContentDescription(R.id.textViewAirQualityValue, "")
    setTextViewText(R.id.textViewAirQualityWithDrawable, emptyData)
    setContentDescription(com.obmetia.a3m_filtrete_android.R.id.textViewAirQualityWithDrawable, "")
    setTextViewText(R.id.textViewHumidityWithDrawable, emptyData)
    setContentDescription(com.obmetia.a3m_filtrete_android.R.id.textViewHumidityWithDrawable, "")
    setTextViewText(R.id.textViewTemperatureWithDrawable, emptyData)
    setContentDescription(com.obmetia.a3m_filtrete_android.R.id.textViewTemperatureWithDrawable, "")
    setTextViewText(R.id.textViewPm1WithDrawable, emptyData)
    setContentDescription(com.obmetia.a3m_filtrete_android.R.id.textViewPm1WithDrawable, "")
    setTextViewText(R.id.textViewPm2Point5WithDrawable, emptyData)
    setContentDescription(com.obmetia.a3m_filtrete_android.R.id.textViewPm2Point5WithDrawable, "")
    setTextViewText(R.id.textViewPm10WithDrawable, emptyData)
    setContentDescription(com.obmetia.a3m_filtrete_android.R.id.textViewPm10WithDrawable, "")
    setTextViewText(R.id.textViewFanWithDrawable, emptyData)
    setContentDescription(com.obmetia.a3m_filtrete_android.R.id.textViewFanWithDrawable, "")
    // Passing 0 takes the timer's hidden branch, which also clears its text and description.
    updateTimerText(context, 0)
    // setInt calls ImageView.setColorFilter(int) on the background view, tinting it with the error
    // colour.
    setInt(
        com.obmetia.a3m_filtrete_android.R.id.imageViewIndoorWidgetBackground,
        "setColorFilter",
        context.getColor(R.color.widget_background_error)
    )

    hideLoading()
    setupAppWidgetClick(context, workInfo.widgetId)
    setErrorViewsVisibility(true)
    // Sizes are recomputed here because the error path does not go through
    // updateIndoorWidgetViews; without this the size- and type-dependent rows could be left in a
    // stale state.
    setIndoorWidgetViewVisibilitiesBasedOnCurrentSize(context, workInfo.widgetId, workInfo.widgetTypeName)
    manager.updateAppWidget(workInfo.widgetId, this)
}

/**
 * Fills every reading and its spoken description and wires both click intents, but does not push
 * to AppWidgetManager; updateIndoorWidgetViews does that afterwards.
 */
internal fun RemoteViews.populateIndoorWidget(
    context: Context,
    indoorWidget: IndoorWidget,
    workInfo: IndoorWidgetWorkInfo
) {
    val errorBackgroundColor = ContextCompat.getColor(context, R.color.widget_background_error)
    // A null or empty rangeColor falls back to the error colour. Any other value goes to
    // Color.parseColor, which accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
    // IllegalArgumentException on text it cannot parse.
    val backgroundColorResource =
        indoorWidget
            .rangeColor
            .takeUnless { it.isNullOrEmpty() }
            ?.run {
                Color.parseColor(this)
            } ?: errorBackgroundColor

    setTextViewText(R.id.textViewDeviceRoom, indoorWidget.deviceName)
    setContentDescription(R.id.textViewDeviceRoom, context.getString(R.string.widget_content_description_device_name, indoorWidget.deviceName))

    setTextViewText(R.id.textViewAirQualityLevel, indoorWidget.rangeName)
    setContentDescription(
        R.id.textViewAirQualityLevel,
        context.getString(R.string.widget_content_description_air_quality_level, indoorWidget.rangeName)
    )
    setTextViewText(R.id.textViewAirQualityValue, indoorWidget.airQualityValue)
    setContentDescription(
        R.id.textViewAirQualityValue,
        context.getString(R.string.widget_content_description_air_quality_label, indoorWidget.airQualityValue)
    )
    setTextViewText(R.id.textViewAirQualityWithDrawable, indoorWidget.airQualityValue)
    setContentDescription(
        R.id.textViewAirQualityWithDrawable,
        context.getString(R.string.widget_content_description_air_quality_label, indoorWidget.airQualityValue)
    )
    // The visible text carries only a degree sign; the temperature unit appears only in the
    // content description.
    setTextViewText(R.id.textViewTemperatureWithDrawable, "${indoorWidget.temperature}°")
    setContentDescription(
        R.id.textViewTemperatureWithDrawable,
        context.getString(R.string.widget_content_description_temperature,"${indoorWidget.temperature} ${indoorWidget.temperatureUnit}")
    )
    setTextViewText(R.id.textViewPm1WithDrawable, indoorWidget.pmOneValue)
    setContentDescription(
        R.id.textViewPm1WithDrawable,
        context.getString(R.string.widget_content_description_pm1, indoorWidget.pmOneValue)
    )
    setTextViewText(R.id.textViewPm2Point5WithDrawable, indoorWidget.pmTwoPointFiveValue)
    setContentDescription(
        R.id.textViewPm2Point5WithDrawable,
        context.getString(R.string.widget_content_description_pm2_point_five, indoorWidget.pmTwoPointFiveValue)
    )
    setTextViewText(R.id.textViewPm10WithDrawable, indoorWidget.pmTenValue)
    setContentDescription(
        R.id.textViewPm10WithDrawable,
        context.getString(R.string.widget_content_description_pm10, indoorWidget.pmTenValue)
    )
    setTextViewText(R.id.textViewHumidityWithDrawable, "${indoorWidget.humidity}")
    setContentDescription(
        R.id.textViewHumidityWithDrawable,
        context.getString(R.string.widget_content_description_humidity, indoorWidget.humidity)
    )
    setInt(
        com.obmetia.a3m_filtrete_android.R.id.imageViewIndoorWidgetBackground,
        "setColorFilter",
        backgroundColorResource
    )

    hideLoading()
    // Hides the error texts and shows the level text, undoing a previous showIndoorWidgetError
    // call on the same widget.
    setErrorViewsVisibility(false)
    setupAppWidgetClick(context, workInfo.widgetId)
    // The fan intent captures the fan state and widget data as they are now, so it must be rebuilt
    // on each update to stay current.
    setupFanButtonClick(context, workInfo, indoorWidget.fan, indoorWidget)
}

/**
 * Shows the fan timer as HH:MM, or hides it with empty text and description when the value is zero
 * or negative. For example, 135 minutes gives hour 2 and minutes 15, which shows as "02:15". %02d
 * only pads, so 6000 minutes shows as "100:00".
 */
internal fun RemoteViews.updateTimerText(context: Context, timerInMinutes: Int) {
    val isGone = timerInMinutes <= 0
    setViewVisibility(R.id.textViewFanTimer, !isGone)

    val hour = TimeUnit.MINUTES.toHours(timerInMinutes.toLong()).toInt()
    val minutes = timerInMinutes % 60
    val hourFormatted = String.format("%02d", hour)
    val minutesFormatted = String.format("%02d", minutes)
    val fanSpeedContentDescription = if (!isGone)
        context.getString(R.string.widget_content_description_fan_timer, hour, minutes) else ""
    val fanSpeedTimerText = if (isGone) "" else "$hourFormatted:$minutesFormatted"

    setTextViewText(R.id.textViewFanTimer, fanSpeedTimerText)
    setContentDescription(R.id.textViewFanTimer, fanSpeedContentDescription)
}

/**
 * A Boolean overload of setViewVisibility: false maps to GONE, which also removes the view from
 * the layout instead of just hiding it.
 */
private fun RemoteViews.setViewVisibility(viewId: Int, show: Boolean) {
    val visibility = if (show) View.VISIBLE else View.GONE
    setViewVisibility(viewId, visibility)
}

/**
 * The level text and the two error texts are always shown in opposite states.
 */
private fun RemoteViews.setErrorViewsVisibility(showError: Boolean) {
    setViewVisibility(R.id.textViewAirQualityLevel, !showError)
    setViewVisibility(R.id.textViewErrorMessageTitle, showError)
    setViewVisibility(R.id.textViewErrorMessageSubtitle, showError)
}

/**
 * OPTION_APPWIDGET_MIN_WIDTH is given in dp, so it is converted with convertDpToPixel before being
 * compared with getDimension, which returns pixels. Bundle.getInt returns 0 when the option is
 * absent, which yields SMALL.
 */
internal fun RemoteViews.getIndoorWidgetSize(
    context: Context,
    appWidgetId: Int
): BaseIndoorWidgetProvider.IndoorWidgetSize {
    val appWidgetManager = AppWidgetManager.getInstance(context)
    val minWidth =
        context.convertDpToPixel(appWidgetManager.getAppWidgetOptions(appWidgetId).getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH).toFloat())
    return if (minWidth < context.resources.getDimension(R.dimen.widget_indoor_medium_min_width)) {
        BaseIndoorWidgetProvider.IndoorWidgetSize.SMALL
    } else {
        BaseIndoorWidgetProvider.IndoorWidgetSize.MEDIUM
    }
}

private fun RemoteViews.hideLoading() {
    // The content layout is shown and the loading text removed on both the data path and the error
    // path.
    setViewVisibility(com.obmetia.a3m_filtrete_android.R.id.layoutIndoorWidgetContent, true)
    setViewVisibility(R.id.textViewLoading, false)
}

/**
 * Clicks are sent to the provider class that matches the widget's current size. The when is an
 * exhaustive expression over the enum, so adding a size would stop this compiling until it is
 * handled here.
 */
private fun RemoteViews.getProviderClass(context: Context, widgetId: Int): Class<out BaseIndoorWidgetProvider> =
    when (getIndoorWidgetSize(context, widgetId)) {
        BaseIndoorWidgetProvider.IndoorWidgetSize.SMALL -> IndoorWidgetProviderSmall::class.java
        BaseIndoorWidgetProvider.IndoorWidgetSize.MEDIUM -> IndoorWidgetProviderMedium::class.java
    }

private fun RemoteViews.setupAppWidgetClick(
    context: Context,
    widgetId: Int
) {
    val providerClass = getProviderClass(context, widgetId)
    // The action and widget id tell the provider that a tap on the widget body should open the
    // app.
    val intent = Intent(context, providerClass).apply {
        action = BaseIndoorWidgetProvider.ACTION_OPEN_APP
        putExtra(BaseIndoorWidgetProvider.KEY_WIDGET_ID, widgetId)
    }
    // The widget id as request code keeps one pending intent per widget
    val widgetPendingIntent = PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT)

    setOnClickPendingIntent(com.obmetia.a3m_filtrete_android.R.id.layoutIndoorWidget, widgetPendingIntent)
}

private fun RemoteViews.setupFanButtonClick(
    context: Context,
    workInfo: IndoorWidgetWorkInfo,
    fan: IndoorWidgetFan,
    indoorWidget: IndoorWidget
) {
    val providerClass = getProviderClass(context, workInfo.widgetId)
    // The fan tap carries workInfo, the current fan state name and the whole IndoorWidget. This
    // lets the provider work out the next speed without loading them again.
    val intent = Intent(context, providerClass).apply {
        action = BaseIndoorWidgetProvider.ACTION_CHANGE_FAN_SPEED
        putExtra(BaseIndoorWidgetProvider.KEY_WORK_INFO, workInfo)
        putExtra(BaseIndoorWidgetProvider.KEY_FAN_STATE_NAME, fan.fanState.name)
        putExtra(BaseIndoorWidgetProvider.KEY_INDOOR_WIDGET, indoorWidget)
    }
    // This uses the same request code as the widget-body click, but the intent's action differs.
    // PendingIntent matching compares actions, so the two do not overwrite each other.
    // FLAG_UPDATE_CURRENT swaps in the newest extras on each update.
    val pendingIntent = PendingIntent.getBroadcast(context, workInfo.widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT)

    setOnClickPendingIntent(R.id.layoutFan, pendingIntent)
}

/**
 * Resets the fan button to its normal background and pushes this RemoteViews to the widget
 * straight away, separately from the full update path.
 */
internal fun RemoteViews.clearHighlightedFanBackground(context: Context, widgetId: Int) {
    setImageViewResource(
        com.obmetia.a3m_filtrete_android.R.id.imageViewFanBackground,
        com.obmetia.a3m_filtrete_android.R.drawable.shape_widget_fan_background_normal
    )
    AppWidgetManager.getInstance(context).apply {
        updateAppWidget(widgetId, this@clearHighlightedFanBackground)
    }
}

private fun RemoteViews.refreshFanButtonUI(
    context: Context,
    fan: IndoorWidgetFan
) {
    // AUTO and OFF show localized words, while the four speed states show their speed number as
    // text. The when is an exhaustive expression, so any new FanState must be added here before
    // this compiles.
    val fanState = when (fan.fanState) {
        IndoorWidgetFan.FanState.AUTO -> context.getString(R.string.widget_indoor_fan_auto)
        IndoorWidgetFan.FanState.OFF -> context.getString(R.string.widget_indoor_fan_off)
        IndoorWidgetFan.FanState.SPEED_1, IndoorWidgetFan.FanState.SPEED_2,
        IndoorWidgetFan.FanState.SPEED_3, IndoorWidgetFan.FanState.SPEED_4 -> fan.fanState.speed.toString()
    }

    setTextViewText(R.id.textViewFanWithDrawable, fanState)
    setContentDescription(
        R.id.textViewFanWithDrawable,
        context.getString(R.string.widget_content_description_fan_speed, fanState)
    )
    // The pressed background is chosen from showHighlightedBackground;
    // clearHighlightedFanBackground sets the normal shape again later.
    setImageViewResource(
        com.obmetia.a3m_filtrete_android.R.id.imageViewFanBackground,
        if (fan.showHighlightedBackground) com.obmetia.a3m_filtrete_android.R.drawable.shape_widget_fan_background_pressed
        else com.obmetia.a3m_filtrete_android.R.drawable.shape_widget_fan_background_normal
    )
}
