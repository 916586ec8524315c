/*
 * Tracks in two in-memory sets which sensors are being searched for and which are having data
 * collected, and stores each filter's last upload time in shared preferences. When collection
 * starts, a sensor moves from the searching set to the collecting set, and each set is left
 * through its matching end call. The is… queries read these sets, either for one sensor or for any
 * sensor at all. The sets last only as long as the process, while upload dates survive restarts
 * until deleteAll clears them.
 */
package com.obmetia.a3m_filtrete_android.feature.datagathering

import android.content.Context
import com.obmetia.a3m_filtrete_android.feature.details.filter.sensorstatus.SensorConnectionStatusExhibitionToggle
import java.util.Date

object SensorCollectionStatusProvider {

    private val updatingFilters = HashSet<String>()
    private val searchingFilters = HashSet<String>()
    private val pullToRefreshManager = SensorConnectionStatusExhibitionToggle()
    private const val SHARED_PREFERENCE_NAME = "LastUploadSharedPreference"
    private const val SHARED_PREFERENCE_LAST_UPLOAD_KEY = "$SHARED_PREFERENCE_NAME.lastupload"
    private const val SHARED_PREFERENCE_NAME_IS_UPLOADING = "LastUploadSharedPreference"

    /**
     * Ends collection for the filter, then keeps the new date only if it is strictly later than
     * the stored one: with 1000 ms stored, a new 900 or 1000 is ignored and 1200 is saved.
     */
    fun registerFilterDataUploaded(context: Context, filterId: String, newDate: Date) {
        registerCollectingDataEnd(filterId)
        val oldLastUploadDate = getLastUploadDate(filterId, context)
        if (oldLastUploadDate != null && oldLastUploadDate.time >= newDate.time) return

        saveLastUploadDate(context, filterId, newDate.time)

    }

    fun getLastUploadDateBy(filterId: String, context: Context) = getLastUploadDate(filterId, context)

    /**
     * Clears the stored upload dates and the collecting set; searchingFilters is left as it is.
     */
    fun deleteAll(context: Context) {
        clearSharedPreference(context, SHARED_PREFERENCE_NAME)
        clearSharedPreference(context, SHARED_PREFERENCE_NAME_IS_UPLOADING)
        updatingFilters.clear()
    }

    fun registerCollectingDataStart(sensorId: String) {
        registerCollectingData(sensorId, true)
    }

    fun registerCollectingDataEnd(sensorId: String) {
        pullToRefreshManager.disableStatusExhibition(sensorId)
        registerCollectingData(sensorId, false)
    }

    fun registerSearchingSensorStart(sensorId: String) {
        registerSearchingSensor(sensorId, true)
    }

    fun registerSearchingSensorEnd(sensorId: String) {
        registerSearchingSensor(sensorId, false)
    }

    fun registerSearchingAndCollectingDataEnd(sensorId: String) {
        registerSearchingSensorEnd(sensorId)
        registerCollectingDataEnd(sensorId)
    }

    fun registerCollectingDataEndForAllSensors() {
        searchingFilters.clear()
        updatingFilters.clear()
    }

    /**
     * Starting collection also removes the sensor from the searching set, so a sensor found by a
     * search stops counting as searching once collection begins.
     */
    private fun registerCollectingData(sensorId: String, isUpdating: Boolean) {
        if (isUpdating) {
            searchingFilters.remove(sensorId)
            updatingFilters.add(sensorId)
        } else {
            updatingFilters.remove(sensorId)
        }
    }

    private fun registerSearchingSensor(sensorId: String, isSearching: Boolean) {
        if (isSearching) {
            searchingFilters.add(sensorId)
        } else {
            searchingFilters.remove(sensorId)
        }
    }

    fun isSearchingSensor(sensorId: String) = searchingFilters.contains(sensorId)

    fun isSearchingSensor() = searchingFilters.isNotEmpty()

    fun isCollectingData(sensorId: String) = updatingFilters.contains(sensorId)

    fun isCollectingData() = updatingFilters.isNotEmpty()

    private fun clearSharedPreference(context: Context, name: String) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply()
    }

    private fun saveLastUploadDate(context: Context, filterId: String, timeStamp: Long) {
        val sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putLong(createKey(filterId), timeStamp)
        editor.apply()
    }

    private fun getLastUploadDate(filterId: String, context: Context): Date? {
        val sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
        // -1 marks a missing key, so a timestamp of -1 that was actually stored would also read as
        // null.
        val timeStamp = sharedPreferences.getLong(createKey(filterId), -1)
        return when (timeStamp){
            -1L -> null
            else -> Date(timeStamp)
        }
    }

    /**
     * Keys are the prefix followed directly by the id, e.g. id A1 gives
     * LastUploadSharedPreference.lastuploadA1.
     */
    private fun createKey(filterId: String) = "$SHARED_PREFERENCE_LAST_UPLOAD_KEY$filterId"

}
