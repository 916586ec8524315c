/*
 * Persists one object of one class as a Gson JSON string in shared preferences. Failures to save
 * or read are logged and swallowed, so get returns null rather than throwing.
 */
package com.obmetia.a3m_filtrete_android.data.cache.base

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit
import com.obmetia.a3m_filtrete_android.shared.extensions.clear
import com.obmetia.lib.utils.extensions.logError
import com.google.gson.Gson

private const val KEY = "dataKey"

class SharedPrefsCache<T>
internal constructor(context: Context, private val ofClass: Class<T>) : SimpleCache<T> {
    /**
     * The preferences file takes its name from the class, so each stored type gets its own file
     * with one entry under KEY.
     */
    private val sharedPrefs: SharedPreferences = context.getSharedPreferences(ofClass.name, Context.MODE_PRIVATE)
    private val json: Gson = Gson()

    override fun set(data: T) {
        try {
            sharedPrefs.edit {
                putString(KEY, json.toJson(data))
            }
        } catch (e: Exception) {
            logError(e)
        }

    }

    override fun get(): T? {
        var savedData: T? = null
        try {
            // If nothing is stored, getString gives null and Gson returns null for null input.
            savedData = json.fromJson(sharedPrefs.getString(KEY, null), ofClass)
        } catch (e: Exception) {
            logError(e)
        }

        return savedData
    }

    override fun clear() = sharedPrefs.clear()
}
