/*
 * Keeps device flags and pending new-filter ids in a private SharedPreferences file. The boolean
 * getters default to false until a register call stores a value. New filter ids form a string set:
 * addNewFilter inserts an id, and consumeNewFilterSeen removes it and returns whether it was
 * there, so each id is reported as new at most once per addition.
 */
package com.obmetia.a3m_filtrete_android.data.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.obmetia.a3m_filtrete_android.shared.extensions.clear

private const val PREF_NAME = "device_prefs"
private const val KEY_HAS_RAP_DEVICE = "KEY_HAS_RAP_DEVICE"
private const val KEY_HAS_INDOOR_DEVICE = "KEY_HAS_INDOOR_DEVICE"
private const val KEY_HAS_OUTDOOR_DEVICE = "KEY_HAS_OUTDOOR_DEVICE"
private const val KEY_HAS_FILTER_DEVICE = "KEY_HAS_FILTER_DEVICE"
private const val KEY_HAS_SMART_FILTER_DEVICE = "KEY_HAS_SMART_FILTER_DEVICE"
private const val KEY_FIRST_FILTER_DEVICE = "KEY_FIRST_FILTER_DEVICE"
private const val KEY_NEW_FILTER_DEVICE = "KEY_NEW_FILTER_DEVICE"

class DevicePreferencesImpl(context: Context) : DevicePreferences {

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(
        PREF_NAME, Context.MODE_PRIVATE
    )

    override val hasRap: Boolean
        get() = sharedPreferences.getBoolean(KEY_HAS_RAP_DEVICE, false)

    override fun registerRapDevice(hasRap: Boolean) {
        sharedPreferences.edit {
            putBoolean(KEY_HAS_RAP_DEVICE, hasRap)
        }
    }

    override val hasIndoor: Boolean
        get() = sharedPreferences.getBoolean(KEY_HAS_INDOOR_DEVICE, false)

    override fun registerIndoorDevice(hasIndoor: Boolean) {
        sharedPreferences.edit {
            putBoolean(KEY_HAS_INDOOR_DEVICE, hasIndoor)
        }
    }

    override val hasOutdoor: Boolean
        get() = sharedPreferences.getBoolean(KEY_HAS_OUTDOOR_DEVICE, false)

    override fun registerOutdoorDevice(hasOutdoor: Boolean) {
        sharedPreferences.edit {
            putBoolean(KEY_HAS_OUTDOOR_DEVICE, hasOutdoor)
        }
    }

    override val hasFilter: Boolean
        get() = sharedPreferences.getBoolean(KEY_HAS_FILTER_DEVICE, false)

    override val hasSmartFilter: Boolean
        get() = sharedPreferences.getBoolean(KEY_HAS_SMART_FILTER_DEVICE, false)

    override val firstFilterAdded: Boolean
        get() = sharedPreferences.getBoolean(KEY_FIRST_FILTER_DEVICE, false)

    /**
     * Writes both flags in one edit. firstFilterAdded is set only when hasFilter is true and is
     * never written false by this method, so it stays true after later calls with false.
     */
    override fun registerFilterDevice(hasFilter: Boolean, hasSmartFilter: Boolean) {
        sharedPreferences.edit {
            putBoolean(KEY_HAS_FILTER_DEVICE, hasFilter)
            putBoolean(KEY_HAS_SMART_FILTER_DEVICE, hasSmartFilter)
            if (hasFilter) {
                putBoolean(KEY_FIRST_FILTER_DEVICE, true)
            }
        }
    }

    override fun addNewFilter(filterId: String) {
        // The set returned by SharedPreferences must not be modified, so it is copied before
        // adding. A duplicate id makes add return false and skips the write.
        val current = sharedPreferences.getStringSet(KEY_NEW_FILTER_DEVICE, emptySet()) ?: return
        val updated = current.toMutableSet()
        if (updated.add(filterId)) {
            sharedPreferences.edit { putStringSet(KEY_NEW_FILTER_DEVICE, updated) }
        }
    }

    override fun consumeNewFilterSeen(filterId: String): Boolean {
        // The null default separates the case where no set is stored, which returns false without
        // writing. A true result means the id was pending and has now been dropped, so a second
        // call for the same id returns false.
        val current = sharedPreferences.getStringSet(KEY_NEW_FILTER_DEVICE, null) ?: return false
        val updated = current.toMutableSet()
        val removed = updated.remove(filterId)
        if (removed) {
            sharedPreferences.edit { putStringSet(KEY_NEW_FILTER_DEVICE, updated) }
        }
        return removed
    }

    override fun clear() {
        sharedPreferences.clear()
    }

}
