/*
 * Fetches widget data and turns it into an AppWidgetModel for the caller's callbacks.
 * requestUpdate runs synchronously. It calls displayLoadingState, then blocks on the Single from
 * getWidgetInfo and hands the result to onSuccess or any exception to onError. getWidgetInfo picks
 * the API overload by whether both coordinates are present, and toAppWidget maps the response.
 */
package com.obmetia.a3m_filtrete_android.widget

import com.obmetia.a3m_filtrete_android.widget.api.WidgetInfoResponse
import com.obmetia.a3m_filtrete_android.widget.api.WidgetServiceImpl
import com.obmetia.a3m_filtrete_android.widget.model.AppWidgetFilterInfoModel
import com.obmetia.a3m_filtrete_android.widget.model.AppWidgetInOutDeviceInfo
import com.obmetia.a3m_filtrete_android.widget.model.AppWidgetModel
import com.obmetia.lib.utils.extensions.log

import io.reactivex.Single

private const val TAG = "[MAW]"

class MyAirAppWidgetPresenter {

    private val apiService by lazy {
        WidgetServiceImpl()
    }

    fun requestUpdate(latitude: Double? = null,
                      longitude: Double? = null,
                      displayLoadingState: () -> Unit,
                      onSuccess: (AppWidgetModel) -> Unit,
                      onError: (Throwable) -> Unit
    ) {
        log("requestUpdate was called with: latitude=[$latitude], longitude=[$longitude]", TAG)
        displayLoadingState.invoke()

        try {
            // blockingGet rethrows the Single's error for the catch. Because onSuccess runs inside
            // the try, an exception thrown by onSuccess itself also reaches onError.
            onSuccess.invoke(getWidgetInfo(latitude, longitude).blockingGet())
        } catch (e: Exception) {
            onError.invoke(e)
        }
    }

    private fun getWidgetInfo(latitude: Double?, longitude: Double?): Single<AppWidgetModel> {
        // Coordinates are used only as a pair; for example, latitude 45.0 with a null longitude
        // falls back to the request without a location.
        return if (latitude != null && longitude != null) {
            apiService.requestWidgetValues(latitude, longitude)
        } else {
            apiService.requestWidgetValues()
        }.map { response ->
            log("Mapping from a Response to a Model object: response=[$response]}", TAG)
            response.toAppWidget()
        }
    }

    private fun WidgetInfoResponse.toAppWidget(): AppWidgetModel {

        // Full dimensions take priority over a size name, so width, length and depth plus a name
        // gives Dimensions. The result is null when filterInfo is null or carries neither.
        val size = filterInfo?.run {
            when {
                width != null && length != null && depth != null -> {
                    AppWidgetFilterInfoModel.Size.Dimensions(width, length, depth)
                }
                size != null -> {
                    AppWidgetFilterInfoModel.Size.Named(size)
                }
                else -> {
                    null
                }
            }
        }

        val indoor = indoorDeviceInfo?.toAppWidgetInOutDeviceInfo()
        val outdoor = outdoorDeviceInfo?.toAppWidgetInOutDeviceInfo()

        // percentRemaining wins: a response with both values becomes SMART, one with only
        // daysRemaining becomes BARCODE, and with neither the model keeps indoor and outdoor data
        // but no filter info.
        return when {
            filterInfo?.percentRemaining != null -> {
                AppWidgetModel(
                    filterInfo = AppWidgetFilterInfoModel(
                        type = AppWidgetFilterInfoModel.Type.SMART,
                        value = filterInfo.percentRemaining,
                        size = size
                    ),
                    indoorInfo = indoor,
                    outdoorInfo = outdoor
                )
            }
            filterInfo?.daysRemaining != null -> {
                AppWidgetModel(
                    filterInfo = AppWidgetFilterInfoModel(
                        type = AppWidgetFilterInfoModel.Type.BARCODE,
                        value = filterInfo.daysRemaining,
                        size = size
                    ),
                    indoorInfo = indoor,
                    outdoorInfo = outdoor)
            }
            else -> {
                //Just in case
                AppWidgetModel(filterInfo = null,
                    indoorInfo = indoor,
                    outdoorInfo = outdoor)
            }
        }
    }

    private fun WidgetInfoResponse.InOutInfo.toAppWidgetInOutDeviceInfo(): AppWidgetInOutDeviceInfo? {
        // Either missing field drops the whole reading to null; dataUnits is passed through
        // unchecked.
        return if (dataValue == null || rangeName == null) {
            null
        } else {
            AppWidgetInOutDeviceInfo(dataValue.toDouble(), dataUnits, rangeName)
        }
    }

}
