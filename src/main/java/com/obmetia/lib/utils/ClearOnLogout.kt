/*
 * Declares a single-method interface with a parameterless clear() contract.
 */
package com.obmetia.lib.utils

interface ClearOnLogout {
    fun clear()
}
