/*
 * Persists widget work records in one private SharedPreferences file, keeping each widget kind as
 * a JSON array under its own key and converting with Gson. Every public method loads the whole
 * list for its kind, and every change rewrites that whole list through the kind's private store
 * method. Single lookups just scan the loaded list. Adding a record first drops any stored record
 * with the same widget id, so these methods keep ids unique within a kind.
 */
package com.obmetia.a3m_filtrete_android.widget.common

import android.content.Context
import android.content.SharedPreferences

import com.obmetia.a3m_filtrete_android.widget.filter.FilterWidgetWorkInfo
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidgetWorkInfo
import com.obmetia.a3m_filtrete_android.widget.outdoor.OutdoorWidgetWorkInfo
import com.google.gson.Gson

class WidgetPreferencesImpl(context: Context) : WidgetPreferences {

    companion object {
        private const val KEY_WIDGET = "widget_preferences_key"
        private const val KEY_OUTDOOR_WIDGET = "widget_outdoor_preferences_key"
        private const val KEY_FILTER_WIDGETS = "widget_filter_preferences_key"
        private const val KEY_INDOOR_WIDGET = "widget_indoor_preferences_key"

        /**
         * This is the value indexOfFirst returns when no element matches.
         */
        private const val INVALID_INDEX = -1
    }

    /**
     * All three kinds share this one preferences file, named by KEY_WIDGET and opened in private
     * mode.
     */
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(KEY_WIDGET, Context.MODE_PRIVATE)

    // ------------- Outdoor widget -------------

    override fun loadOutdoorWidgetWorkInfo(widgetId: Int): OutdoorWidgetWorkInfo? {
        return loadOutdoorWidgetWorkInfoList().firstOrNull { widgetId == it.widgetId }
    }

    override fun addOutdoorWidgetWorkInfo(workInfo: OutdoorWidgetWorkInfo) {
        val widgetList = loadOutdoorWidgetWorkInfoList().toMutableList()
        // Outdoor records are replaced in place and keep their position. For example, with stored
        // ids [3, 7], adding id 7 gives [3, 7] with the new record second, while adding id 9 gives
        // [3, 7, 9].
        val widgetIndex = widgetList.indexOfFirst { it.widgetId == workInfo.widgetId }

        if (widgetIndex != INVALID_INDEX) {
            widgetList[widgetIndex] = workInfo
        } else {
            widgetList.add(workInfo)
        }

        storeOutdoorWidgetWorkInfoList(widgetList)
    }

    override fun deleteOutdoorWidgetWorkInfo(widgetId: Int) {
        // Deleting an id that is not stored rewrites the same list unchanged. Deleting the last
        // record stores an empty JSON array rather than removing the key.
        val widgetList = loadOutdoorWidgetWorkInfoList().toMutableList()
            .filter { widgetId != it.widgetId }

        storeOutdoorWidgetWorkInfoList(widgetList)
    }

    override fun loadOutdoorWidgetWorkInfoList(): List<OutdoorWidgetWorkInfo> {
        val json = sharedPreferences.getString(KEY_OUTDOOR_WIDGET, null)
        // A missing key gives an empty list. The safe call also covers Gson returning null, and
        // malformed JSON makes fromJson throw out of this method.
        return json?.let { Gson().fromJson(it, Array<OutdoorWidgetWorkInfo>::class.java)?.toList() } ?: emptyList()
    }

    private fun storeOutdoorWidgetWorkInfoList(workInfoList: List<OutdoorWidgetWorkInfo>) {
        val json = Gson().toJson(workInfoList)
        with(sharedPreferences.edit()) {
            putString(KEY_OUTDOOR_WIDGET, json)
            // apply() updates the in-memory preferences at once, so an immediate load sees this
            // list, while the disk write happens in the background.
            apply()
        }
    }

    // ------------- Filter widget -------------

    override fun loadFilterWidgetWorkInfo(widgetId: Int): FilterWidgetWorkInfo? {
        return loadFilterWidgetWorkInfoList().find { it.widgetId == widgetId }
    }

    override fun addFilterWidgetWorkInfo(info: FilterWidgetWorkInfo) {
        // Unlike the outdoor path, a replaced record moves to the end: stored ids [3, 7, 9] plus a
        // new record for 7 become [3, 9, 7].
        val filterWidgetList = loadFilterWidgetWorkInfoList()
            .filter {
                it.widgetId != info.widgetId
            }

        storeFilterWidgetInfoList(filterWidgetList + info)
    }

    override fun deleteFilterWidgetWorkInfo(widgetId: Int) {
        val filterWidgetList = loadFilterWidgetWorkInfoList().toMutableList()
        // Removes every record with this id, not just the first one.
        filterWidgetList.removeIf {
            widgetId == it.widgetId
        }
        storeFilterWidgetInfoList(filterWidgetList)
    }

    override fun loadFilterWidgetWorkInfoList(): List<FilterWidgetWorkInfo> {
        val json = sharedPreferences.getString(KEY_FILTER_WIDGETS, null)
        return json?.let { Gson().fromJson(it, Array<FilterWidgetWorkInfo>::class.java)?.toList() } ?: emptyList()
    }

    private fun storeFilterWidgetInfoList(filterWidgets: List<FilterWidgetWorkInfo>) {
        val json = Gson().toJson(filterWidgets)
        with(sharedPreferences.edit()) {
            putString(KEY_FILTER_WIDGETS, json)
            apply()
        }
    }

    // ------------- Indoor widget -------------

    override fun addIndoorWidgetWorkInfo(workInfo: IndoorWidgetWorkInfo) {
        // Uses the same remove-then-append as filter records, so an updated indoor record also
        // ends up last.
        val indoorWidgetList = loadIndoorWidgetWorkInfoList()
            .filter { it.widgetId != workInfo.widgetId }

        storeIndoorWidgetWorkInfoList(indoorWidgetList + workInfo)
    }

    override fun deleteIndoorWidgetWorkInfo(widgetId: Int) {
        val indoorWidgetList = loadIndoorWidgetWorkInfoList().filter { widgetId != it.widgetId }
        storeIndoorWidgetWorkInfoList(indoorWidgetList)
    }

    override fun loadIndoorWidgetWorkInfo(widgetId: Int): IndoorWidgetWorkInfo? {
        return loadIndoorWidgetWorkInfoList().find { widgetId == it.widgetId }
    }

    override fun loadIndoorWidgetWorkInfoList(): List<IndoorWidgetWorkInfo> {
        val json = sharedPreferences.getString(KEY_INDOOR_WIDGET, null)
        // Parsed like the other kinds, so a missing key means an empty list.
        return json?.let { Gson().fromJson(it, Array<IndoorWidgetWorkInfo>::class.java)?.toList() } ?: emptyList()
    }

    private fun storeIndoorWidgetWorkInfoList(workInfoList: List<IndoorWidgetWorkInfo>) {
        val json = Gson().toJson(workInfoList)
        with(sharedPreferences.edit()) {
            putString(KEY_INDOOR_WIDGET, json)
            apply()
        }
    }
}
