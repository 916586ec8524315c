/*
 * Describes which device a widget shows, with its type and labels. It is Parcelable and
 * round-trips through Gson JSON so it can be stored and loaded again.
 */
package com.obmetia.a3m_filtrete_android.widget.filter

import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.widget.model.AppWidgetFilter
import com.obmetia.lib.utils.extensions.logError
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlinx.parcelize.Parcelize

@Parcelize
data class FilterWidgetWorkInfo(
        val widgetId: Int,
        val deviceId: String,
        val type: AppWidgetFilter.Type,
        val label: String,
        val locationLabel: String,
        val locationId: String?
): Parcelable {

    fun toJson() : String = Gson().toJson(this)

    companion object {

        // Returns null when the JSON is malformed.
        fun fromJson(json: String): FilterWidgetWorkInfo? {
            return try {
                // Only JsonSyntaxException is caught here; other Gson failures still reach the
                // caller.
                Gson().fromJson(json, FilterWidgetWorkInfo::class.java)
            } catch (ex: JsonSyntaxException) {
                logError(ex)
                null
            }
        }
    }
}
