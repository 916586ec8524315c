/*
 * Declares a one-method interface whose implementers provide a parameterless clear().
 */
package com.obmetia.lib.utils

interface ClearOnAppUpdate {
    fun clear()
}
