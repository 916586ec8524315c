/*
 * Supplies a Gson with default settings through the GsonFactory contract.
 */
package com.obmetia.a3m_filtrete_android.data.factory

import com.google.gson.Gson

class DefaultDateParsingStrategyGsonFactory : GsonFactory {

    override fun createGson() = Gson()
}
