/*
 * Delays building a string until a Context is available: Simple returns its fixed text, while
 * Resource looks up its string resource and formats it with the stored arguments each time it
 * resolves.
 */
package com.obmetia.a3m_filtrete_android.shared.utils

import android.content.Context
import androidx.annotation.StringRes

interface Text {
    fun resolve(context: Context): String

    class Simple(
        private val text: String
    ) : Text {

        override fun resolve(context: Context): String {
            return text
        }
    }

    class Resource(
        @StringRes private val stringRes: Int,
        private vararg val formatArgs: Any
    ) : Text {

        override fun resolve(context: Context): String {
            return context.resources.getString(stringRes, *formatArgs)
        }
    }
}
