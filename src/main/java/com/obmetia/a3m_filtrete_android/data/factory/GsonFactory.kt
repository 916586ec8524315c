/*
 * Abstracts building a configured Gson so callers can swap date parsing strategies.
 */
package com.obmetia.a3m_filtrete_android.data.factory

import com.google.gson.Gson

interface GsonFactory {
    fun createGson(): Gson
}
