/*
 * Fills a RemoteViews for the outdoor air-quality home-screen widget with either a device's
 * readings or an error state, then pushes it to AppWidgetManager. Both public entry points,
 * updateOutdoorWidgetViews and showOutdoorWidgetError, do the same steps in order: hide the
 * loading view, attach the click broadcast, set texts, accessibility descriptions and the
 * background tint, pick visible views from the widget's current size, and call updateAppWidget.
 * The size check compares the widget's minimum width with the medium min-width dimension. That one
 * result decides both which views are shown and which provider class receives a tap.
 */
package com.obmetia.a3m_filtrete_android.widget.outdoor

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.RemoteViews

import androidx.core.content.ContextCompat

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.MeasureRange
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.shared.TemperatureResource
import com.obmetia.a3m_filtrete_android.shared.extensions.convertDpToPixel
import com.obmetia.a3m_filtrete_android.widget.common.WidgetErrorMessage
import com.obmetia.a3m_filtrete_android.widget.outdoor.provider.BaseOutdoorWidgetProvider
import com.obmetia.a3m_filtrete_android.widget.outdoor.provider.BaseOutdoorWidgetProvider.OutdoorWidgetSize
import com.obmetia.a3m_filtrete_android.widget.outdoor.provider.OutdoorWidgetProviderMedium
import com.obmetia.a3m_filtrete_android.widget.outdoor.provider.OutdoorWidgetProviderSmall

/**
 * Writes the success-state values; rangeColor and rangeName come from an optional MeasureRange, so
 * either may be null.
 */
private fun RemoteViews.populateOutdoorWidgetData(
    context: Context,
    outdoorDevice: OutdoorDevice,
    rangeColor: String?,
    rangeName: String?,
    temperature: TemperatureResource,
    widgetId: Int
) {
    val locationName = outdoorDevice.title + ", " + outdoorDevice.subtitle
    // first() throws NoSuchElementException if a bucket has no samples; only the first sample of
    // each bucket is displayed.
    val pm25Value = outdoorDevice.pmTwoPointFiveBucket.samples.first().dataValue.toString()
    val pm10Value = outdoorDevice.pmTenBucket.samples.first().dataValue.toString()
    val defaultColor = ContextCompat.getColor(context, R.color.widget_background_error)
    // A null or empty colour falls back to the error background colour; any other string goes to
    // Color.parseColor, which throws IllegalArgumentException if it cannot be parsed.
    val airQualityColor = if (rangeColor.isNullOrEmpty()) {
        defaultColor
    } else {
        Color.parseColor(rangeColor)
    }
    val temperatureValue = temperature.valueText.resolve(context)
    val temperatureUnit = temperature.unitText.resolve(context)

    // setErrorViewsVisibility(false) shows the level text and hides the error title and subtitle,
    // undoing any error state set earlier on the same views.
    hideLoading()
    setupAppWidgetClick(context, widgetId)
    setErrorViewsVisibility(false)
    setTextViewText(R.id.textViewLocation, locationName)
    setContentDescription(
        R.id.textViewLocation,
        context.getString(R.string.widget_content_description_outdoor_location, locationName)
    )
    setTextViewText(R.id.textViewAirQualityLevel, rangeName)
    setContentDescription(
        R.id.textViewAirQualityLevel,
        context.getString(R.string.widget_content_description_air_quality_level, rangeName)
    )
    setTextViewText(com.mmm.filtrete.R.id.textViewAirQualityValue, outdoorDevice.aqiValue.toString())
    setContentDescription(
        com.mmm.filtrete.R.id.textViewAirQualityValue,
        context.getString(
            R.string.widget_content_description_air_quality_label,
            outdoorDevice.aqiValue.toString()
        )
    )
    setTextViewText(
        R.id.textViewAirQualityWithDrawable,
        outdoorDevice.aqiValue.toString()
    )
    setContentDescription(
        R.id.textViewAirQualityWithDrawable,
        context.getString(
            R.string.widget_content_description_air_quality_label,
            outdoorDevice.aqiValue.toString()
        )
    )
    setTextViewText(
        R.id.textViewHumidityWithDrawable,
        "${outdoorDevice.humidity}%"
    )
    setContentDescription(
        R.id.textViewHumidityWithDrawable,
        context.getString(
            R.string.widget_content_description_humidity,
            "${outdoorDevice.humidity}%"
        )
    )
    // A value of "21" shows as "21°"; the unit text appears only in the spoken description, as
    // "21" followed by the unit.
    setTextViewText(
        R.id.textViewTemperatureWithDrawable,
        "$temperatureValue°"
    )
    setContentDescription(
        R.id.textViewTemperatureWithDrawable,
        context.getString(
            R.string.widget_content_description_temperature,
            "$temperatureValue $temperatureUnit"
        )
    )
    setTextViewText(R.id.textViewPm2Point5WithDrawable, pm25Value)
    setContentDescription(
        R.id.textViewPm2Point5WithDrawable,
        context.getString(
            R.string.widget_content_description_pm2_point_five,
            pm25Value
        )
    )
    setTextViewText(R.id.textViewPm10WithDrawable, pm10Value)
    setContentDescription(
        R.id.textViewPm10WithDrawable,
        context.getString(
            R.string.widget_content_description_pm10,
            pm10Value
        )
    )
    // setInt calls setColorFilter on the background image, tinting it with the range colour or the
    // error fallback.
    setInt(R.id.imageViewOutdoorWidgetBackground, "setColorFilter", airQualityColor)
}

/**
 * A SMALL widget shows only the combined AQI view; a MEDIUM one shows PM2.5, PM10, the AQI value
 * and its label instead. Views not listed here keep their visibility.
 */
private fun RemoteViews.showWidgetViews(
    outdoorWidgetSize: OutdoorWidgetSize
) {
    val isWidgetSmall = (outdoorWidgetSize == OutdoorWidgetSize.SMALL)
    val isWidgetMedium = (outdoorWidgetSize == OutdoorWidgetSize.MEDIUM)

    setViewVisibility(R.id.textViewAirQualityWithDrawable, isWidgetSmall)
    setViewVisibility(R.id.textViewPm2Point5WithDrawable, isWidgetMedium)
    setViewVisibility(R.id.textViewPm10WithDrawable, isWidgetMedium)
    setViewVisibility(com.mmm.filtrete.R.id.textViewAirQualityValue, isWidgetMedium)
    setViewVisibility(R.id.textViewAirQualityLabel, isWidgetMedium)
}

/**
 * Maps a boolean to VISIBLE or GONE, so hidden views also take no layout space.
 */
private fun RemoteViews.setViewVisibility(viewId: Int, show: Boolean) {
    setViewVisibility(viewId, if (show) View.VISIBLE else View.GONE)
}

/**
 * Success path. A null fittingRange gives the error background colour and a null level text.
 */
@SuppressLint("NewApi")
fun RemoteViews.updateOutdoorWidgetViews(
    context: Context,
    appWidgetId: Int,
    outdoorDevice: OutdoorDevice,
    fittingRange: MeasureRange?,
    temperature: TemperatureResource
) {
    val appWidgetManager = AppWidgetManager.getInstance(context)

    populateOutdoorWidgetData(
        context,
        outdoorDevice,
        fittingRange?.startColor,
        fittingRange?.name,
        temperature,
        appWidgetId
    )
    setOutdoorWidgetViewVisibilitiesBasedOnCurrentSize(context, appWidgetId)
    // updateAppWidget replaces the widget's displayed views with this RemoteViews.
    appWidgetManager.updateAppWidget(appWidgetId, this)
}

/**
 * Error path: isCurrentLocation selects which location title replaces the place name.
 */
@SuppressLint("NewApi")
fun RemoteViews.showOutdoorWidgetError(
    context: Context,
    appWidgetId: Int,
    errorMessage: WidgetErrorMessage,
    isCurrentLocation: Boolean = false
) {
    hideLoading()
    setupAppWidgetClick(context, appWidgetId)

    // The same placeholder goes into every data field, so no stale reading from an earlier update
    // remains visible.
    val defaultErrorEmptyQualityValue =
        context.getString(R.string.widget_outdoor_error_empty_quality_value)

    if (isCurrentLocation) {
        setTextViewText(
            R.id.textViewLocation,
            context.getString(R.string.widget_outdoor_error_title_current_location)
        )
    } else {
        setTextViewText(
            R.id.textViewLocation,
            context.getString(R.string.widget_outdoor_error_title_location)
        )
    }

    setErrorViewsVisibility(true)
    setTextViewText(
        R.id.textViewErrorMessageTitle,
        errorMessage.title
    )
    setTextViewText(
        R.id.textViewErrorMessageSubtitle,
        errorMessage.subtitle
    )
    setTextViewText(com.mmm.filtrete.R.id.textViewAirQualityValue, defaultErrorEmptyQualityValue)
    // Prevent the accessibility service from reading the views at error time
    setContentDescription(com.mmm.filtrete.R.id.textViewAirQualityValue, "")
    setTextViewText(
        R.id.textViewAirQualityWithDrawable,
        defaultErrorEmptyQualityValue
    )
    setContentDescription(R.id.textViewAirQualityWithDrawable, "")
    setTextViewText(
        R.id.textViewHumidityWithDrawable,
        defaultErrorEmptyQualityValue
    )
    setContentDescription(R.id.textViewHumidityWithDrawable, "")
    setTextViewText(
        R.id.textViewTemperatureWithDrawable,
        defaultErrorEmptyQualityValue
    )
    setContentDescription(R.id.textViewTemperatureWithDrawable, "")
    setTextViewText(
        R.id.textViewPm2Point5WithDrawable,
        defaultErrorEmptyQualityValue
    )
    setContentDescription(R.id.textViewPm2Point5WithDrawable, "")
    setTextViewText(
        R.id.textViewPm10WithDrawable,
        defaultErrorEmptyQualityValue
    )
    setContentDescription(R.id.textViewPm10WithDrawable, "")
    setInt(
        R.id.imageViewOutdoorWidgetBackground,
        "setColorFilter",
        context.getColor(R.color.widget_background_error)
    )

    val appWidgetManager = AppWidgetManager.getInstance(context)
    // Visibility is set after the content, so the error state still follows the small or medium
    // layout rules.
    setOutdoorWidgetViewVisibilitiesBasedOnCurrentSize(context, appWidgetId)
    appWidgetManager.updateAppWidget(appWidgetId, this)
}

/**
 * In error mode the air-quality level text is hidden and the error title and subtitle take its
 * place.
 */
private fun RemoteViews.setErrorViewsVisibility(showError: Boolean) {
    setViewVisibility(R.id.textViewAirQualityLevel, !showError)
    setViewVisibility(R.id.textViewErrorMessageTitle, showError)
    setViewVisibility(R.id.textViewErrorMessageSubtitle, showError)
}

@SuppressLint("NewApi")
fun RemoteViews.setOutdoorWidgetViewVisibilitiesBasedOnCurrentSize(
    context: Context,
    appWidgetId: Int
) {
    showWidgetViews(
        outdoorWidgetSize = getOutdoorWidgetSize(context, appWidgetId)
    )
}

/**
 * The minimum width comes from the widget options in dp; a missing key reads as 0, which gives
 * SMALL. It is converted to pixels because getDimension returns pixels. For example, a converted
 * width of 400 px against a dimension of 500 px gives SMALL. An equal width gives MEDIUM, because
 * the comparison is strict.
 */
@SuppressLint("NewApi")
fun RemoteViews.getOutdoorWidgetSize(
    context: Context,
    appWidgetId: Int
): OutdoorWidgetSize {
    val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
    val appWidgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId)
    val minWidthInDpUnit = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
    val minWidthInPixelUnit = context.convertDpToPixel(
        dp = minWidthInDpUnit.toFloat()
    )
    return if (minWidthInPixelUnit <
        context.resources.getDimension(R.dimen.widget_outdoor_medium_min_width)
    ) {
        OutdoorWidgetSize.SMALL
    } else {
        OutdoorWidgetSize.MEDIUM
    }
}

/**
 * Taps are routed to the provider class that matches the widget's current size.
 */
private fun RemoteViews.getProviderClass(
    context: Context,
    widgetId: Int
): Class<out BaseOutdoorWidgetProvider> {
    return when (getOutdoorWidgetSize(context, widgetId)) {
        OutdoorWidgetSize.SMALL -> OutdoorWidgetProviderSmall::class.java
        OutdoorWidgetSize.MEDIUM -> OutdoorWidgetProviderMedium::class.java
    }
}

/**
 * The broadcast carries ACTION_OPEN_APP and the widget id. Using widgetId as the request code
 * gives each widget its own PendingIntent, so FLAG_UPDATE_CURRENT does not overwrite another
 * widget's extras.
 */
private fun RemoteViews.setupAppWidgetClick(
    context: Context,
    widgetId: Int
) {
    val providerClass = getProviderClass(context, widgetId)
    val intent = Intent(context, providerClass).apply {
        action = BaseOutdoorWidgetProvider.ACTION_OPEN_APP
        putExtra(BaseOutdoorWidgetProvider.KEY_WIDGET_ID, widgetId)
    }
    setOnClickPendingIntent(
        R.id.layoutOutdoorWidget,
        PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    )
}

/**
 * Shows the content layout and hides the loading text; both update paths call this first.
 */
private fun RemoteViews.hideLoading() {
    setViewVisibility(R.id.layoutOutdoorWidgetContent, true)
    setViewVisibility(R.id.textViewLoading, false)
}
