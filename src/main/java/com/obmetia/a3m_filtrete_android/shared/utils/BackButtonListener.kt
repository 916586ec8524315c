/*
 * Lets a screen handle back presses and allow or block default behavior.
 */
package com.obmetia.a3m_filtrete_android.shared.utils

interface BackButtonListener {
    fun onBackPressed()
    fun allowBackPressedDefaultBehavior(): Boolean
}
