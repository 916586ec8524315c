/*
 * Declares a one-method interface requiring implementers to provide clear().
 */
package com.obmetia.lib.utils

interface ClearOnColdStart {
    fun clear()
}
